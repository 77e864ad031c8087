// Stand-in for the one-key-login SDK's preferences reader (vendor code, not served): the SharedPreferencesUtils
// store under the name the HTTP client calls.
package com.chuanglan.shanyan_sdk.utils;

public class PreferenceUtils extends SharedPreferencesUtils {
}
