/*
 * Abstract 3D float point: from builds the package's immutable implementation, and callers read
 * coordinates through the three getters that every implementation provides.
 */
package com.google.mlkit.vision.common;

import nullness.NonNull;

/** A float point in 3D coordinate space. */
public abstract class PointF3D {

  /**
   * Points with bit-identical coordinates are equal.
   */
  @NonNull
  public static PointF3D from(float x, float y, float z) {
    return new PointF3DImpl(x, y, z);
  }

  /** The X coordinate component. */
  public abstract float getX();

  /** The Y coordinate component. */
  public abstract float getY();

  /** The Z coordinate component. */
  public abstract float getZ();
}
