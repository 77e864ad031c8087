/*
 * A mutable width-and-height pair of ints. Its constructors and setters copy dimensions from a
 * Rect, RectF, Bitmap or another Size, and float sources are truncated toward zero. The setters
 * and scale change this instance and return it, so calls can be chained.
 */
package com.example.media_util.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class Size implements Cloneable, Serializable {
    private static final long serialVersionUID = -4066733450179746418L;
    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Casting truncates toward zero, so 2.9 f becomes 2.
     */
    public Size(float width, float height) {
        this.width = (int) width;
        this.height = (int) height;
    }

    public Size(Size other) {
        this.width = other.getWidth();
        this.height = other.getHeight();
    }

    public Size(Rect other) {
        this.width = other.width();
        this.height = other.height();
    }

    public Size(Bitmap other) {
        this.width = other.getWidth();
        this.height = other.getHeight();
    }

    public Size(RectF other) {
        this.width = (int) other.width();
        this.height = (int) other.height();
    }

    public Size setFromBitmap(Bitmap other) {
        this.width = other.getWidth();
        this.height = other.getHeight();
        return this;
    }

    /**
     * Size implements Cloneable, so super.clone normally succeeds; the catch builds an equal copy
     * instead.
     */
    @Override
    public Size clone() {
        try {
            return (Size) super.clone();
        } catch (Exception e) {
            return new Size(this.width, this.height);
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Float division is used, so 1920 x 1080 gives about 1.778, and a height of 0 gives Infinity
     * or NaN rather than an exception.
     */
    public float getAspectRatio() {
        return this.width * 1f / this.height;
    }

    /**
     * Changes this instance. Example: 1920 x 1080 scaled by 0.33 gives 633 x 356 because both
     * results are truncated; a rate of zero throws, but negative rates are accepted.
     */
    public Size scale(float rate) {
        if (rate == 0) {
            throw new IllegalArgumentException("can not be zero");
        } else {
            this.width = (int) (width * rate);
            this.height = (int) (height * rate);
        }
        return this;
    }

    /**
     * Returns this so that calls such as new Size(0, 0).setSize(w, h) can be chained.
     */
    public Size setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Size setFromRect(Rect other) {
        this.width = other.width();
        this.height = other.height();
        return this;
    }

    public Size setFromSize(Size other) {
        this.width = other.getWidth();
        this.height = other.getHeight();
        return this;
    }
}
