/*
 * Three plain constants with lowercase names and no extra data.
 */
package com.prilanor.android.social.common.model;

/**
 * What a ShareEntity carries: a link (text and url) or a local image or video file at url.
 */
public enum ShareType {
    link,
    localImage,
    localVideo
}
