// Stand-in for ML Kit's model type, under the second name the code uses for it: every ModelType is one.
package com.google.mlkit.common.sdkinternal;

public interface OooOO0O_2 {
    OooOO0O_2 UNKNOWN = ModelType.UNKNOWN;
}
