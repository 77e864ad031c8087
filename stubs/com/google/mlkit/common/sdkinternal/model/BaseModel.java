// Stand-in for ML Kit's enum of bundled base models; no base model is served in this build.
package com.google.mlkit.common.sdkinternal.model;

public enum BaseModel {
}
