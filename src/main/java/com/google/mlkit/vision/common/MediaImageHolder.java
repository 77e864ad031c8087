/*
 * Wraps one android.media.Image and exposes the image and its planes. The holder keeps no copy, so
 * everything it returns reads from the wrapped image.
 */
package com.google.mlkit.vision.common;

import android.media.Image;
import android.media.Image.Plane;
import android.os.Build.VERSION_CODES;

import androidx.annotation.RequiresApi;

/** Holds a media image and gives access to its planes. */
final class MediaImageHolder {

  /**
   * Held by reference. Once the caller closes the image, the planes returned here are no longer
   * usable.
   */
  private final Image image;

  /**
   * The image is stored as given, with no null check.
   */
  public MediaImageHolder(Image image) {
    this.image = image;
  }

  @RequiresApi(VERSION_CODES.KITKAT)
  public final Plane[] getPlanes() {
    // The planes are not cached; each call asks the image again.
    return image.getPlanes();
  }

  public final Image getImage() {
    return image;
  }
}
