package com.google.mlkit.vision.common;

import nullness.NonNull;

/** A float point in 3D coordinate space. */
public abstract class OooO0O0_2 {

  /**
   * Points with bit-identical coordinates are equal.
   */
  @NonNull
  public static OooO0O0_2 OooO00o(float x, float y, float z) {
    return new OooO0OO_2(x, y, z);
  }

  /** The X coordinate component. */
  public abstract float OooO0O0();

  /** The Y coordinate component. */
  public abstract float OooO0OO();

  /** The Z coordinate component. */
  public abstract float OooO0Oo();
}
