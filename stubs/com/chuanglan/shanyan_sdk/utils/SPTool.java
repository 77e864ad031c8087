// Stand-in for the one-key-login SDK's preferences tool (vendor code, not served): the SharedPreferencesUtils store
// under the name ProcessLogger and OperatorHelper call.
package com.chuanglan.shanyan_sdk.utils;

public class SPTool extends SharedPreferencesUtils {
    /** Key of the operator name that OperatorHelper stores. */
    public static final String OPERATOR_KEY = "operatorName";
}
