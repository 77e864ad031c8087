package com.google.mlkit.vision.common;

import android.media.Image;
import android.media.Image.Plane;
import android.os.Build.VERSION_CODES;

import androidx.annotation.RequiresApi;

/** Holds a media image and gives access to its planes. */
final class OooO0o_2 {

  /**
   * Held by reference. Once the caller closes the image, the planes returned here are no longer
   * usable.
   */
  private final Image OooO00o;

  public OooO0o_2(Image image) {
    this.OooO00o = image;
  }

  @RequiresApi(VERSION_CODES.KITKAT)
  public final Plane[] OooO0O0() {
    // The planes are not cached; each call asks the image again.
    return OooO00o.getPlanes();
  }

  public final Image OooO00o() {
    return OooO00o;
  }
}
