// Stand-in for ML Kit's model type enum (also reached as OooOO0O_2).
package com.google.mlkit.common.sdkinternal;

public enum ModelType implements OooOO0O_2 {
    UNKNOWN, BASE, CUSTOM
}
