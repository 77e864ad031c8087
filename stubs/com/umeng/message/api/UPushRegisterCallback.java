// Stand-in for Umeng's push SDK: the outcome of registering with the push service.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
