package com.prilanor.android.push.common;

public final class R {

    private R() {
    }
}
