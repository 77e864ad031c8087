/*
 * Callbacks a provider invokes for one share; AppSendShare calls only onShareComplete or
 * onShareError, never onShareLoad or onShareCancel.
 */
package com.prilanor.android.social.common.share;

import com.prilanor.android.social.common.model.SocialException;

import nullness.Nullable;

/**
 * The outcome of one share, told by its provider.
 */
public interface ShareListener {
    void onShareLoad(boolean loading);

    void onShareComplete();

    void onShareCancel();

    /**
     * The exception is null when the platform's answer could not be read.
     */
    void onShareError(@Nullable SocialException exception);
}
