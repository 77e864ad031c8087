// Stand-in for ML Kit's model type enum.
package com.google.mlkit.common.sdkinternal;

public enum ModelType {
    UNKNOWN, BASE, CUSTOM
}
