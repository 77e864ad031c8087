package com.google.mlkit.vision.common;

/** A float 3D point. */
final class OooO0OO_2 extends OooO0O0_2 {

  // X coordinate.
  private final float OooO00o;
  // Y coordinate.
  private final float OooO0O0;
  // Z coordinate.
  private final float OooO0OO;

  @Override
  public final boolean equals(Object o) {
    // Any subtype of the abstract point can compare equal, because its coordinates are read
    // through the accessors.
    if (o == this) {
      return true;
    }
    if (o instanceof OooO0O0_2) {
      OooO0O0_2 point = (OooO0O0_2) o;
      // Compares raw float bits, so NaN equals NaN while 0.0 and -0.0 differ.
      return Float.floatToIntBits(OooO00o) == Float.floatToIntBits(point.OooO0O0()) && Float.floatToIntBits(OooO0O0) == Float.floatToIntBits(point.OooO0OO()) && Float.floatToIntBits(OooO0OO) == Float.floatToIntBits(point.OooO0Oo());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Hashes the same bit patterns that equals compares, keeping the two consistent.
    return ((Float.floatToIntBits(OooO00o) ^ 1000003) * 1000003 ^ Float.floatToIntBits(OooO0O0)) * 1000003 ^ Float.floatToIntBits(OooO0OO);
  }

  @Override
  public final String toString() {
    float x = OooO00o;
    float y = OooO0O0;
    float z = OooO0OO;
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

  public OooO0OO_2(float x, float y, float z) {
    this.OooO00o = x;
    this.OooO0O0 = y;
    this.OooO0OO = z;
  }

  @Override
  public final float OooO0O0() {
    return this.OooO00o;
  }

  @Override
  public final float OooO0OO() {
    return this.OooO0O0;
  }

  @Override
  public final float OooO0Oo() {
    return this.OooO0OO;
  }
}
