/*
 * Empty package-private marker type that serves as the options constructor's last parameter type.
 */
package com.google.mlkit.vision.face;

final class OptionsConstructorTag {
}
