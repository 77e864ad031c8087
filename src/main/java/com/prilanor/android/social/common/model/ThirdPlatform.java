/*
 * Four plain constants with no extra data, in declaration order.
 */
package com.prilanor.android.social.common.model;

/**
 * The platforms ShareManager maps to a share provider.
 */
public enum ThirdPlatform {
    SnapChat,
    DouYin,
    Kuaishou,
    Facebook
}
