/*
 * Immutable value point behind PointF3D.from: the constructor stores three floats and the getters
 * return them. Equals, hashCode and toString all work from those same fields, so equal points hash
 * alike in sets and maps.
 */
package com.google.mlkit.vision.common;

/** A float 3D point. */
final class PointF3DImpl extends PointF3D {

  // X coordinate.
  private final float x;
  // Y coordinate.
  private final float y;
  // Z coordinate.
  private final float z;

  @Override
  public final boolean equals(Object o) {
    // Any subtype of the abstract point can compare equal, because its coordinates are read
    // through the accessors.
    if (o == this) {
      return true;
    }
    if (o instanceof PointF3D) {
      PointF3D point = (PointF3D) o;
      // Compares raw float bits, so NaN equals NaN while 0.0 and -0.0 differ.
      return Float.floatToIntBits(x) == Float.floatToIntBits(point.getX()) && Float.floatToIntBits(y) == Float.floatToIntBits(point.getY()) && Float.floatToIntBits(z) == Float.floatToIntBits(point.getZ());
    }
    return false;
  }

  /**
   * Folds x, then y, then z by XOR and multiplication with 1000003, so order matters and swapping
   * two coordinates usually changes the hash.
   */
  @Override
  public final int hashCode() {
    // Hashes the same bit patterns that equals compares, keeping the two consistent.
    return ((Float.floatToIntBits(x) ^ 1000003) * 1000003 ^ Float.floatToIntBits(y)) * 1000003 ^ Float.floatToIntBits(z);
  }

  @Override
  public final String toString() {
    // 65 is only an initial capacity; longer output still works.
    StringBuilder sb = new StringBuilder(65);
    sb.append("PointF3D{x=");
    sb.append(x);
    sb.append(", y=");
    sb.append(y);
    sb.append(", z=");
    sb.append(z);
    sb.append("}");
    return sb.toString();
  }

  /**
   * Stores the values unchanged; NaN and infinities are accepted and are compared in equals by
   * their bit patterns.
   */
  public PointF3DImpl(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public final float getX() {
    return this.x;
  }

  @Override
  public final float getY() {
    return this.y;
  }

  @Override
  public final float getZ() {
    return this.z;
  }
}
