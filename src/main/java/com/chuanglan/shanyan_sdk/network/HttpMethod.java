/*
 * Chooses whether HttpClient sends a bodiless GET or a POST with a body.
 */
package com.chuanglan.shanyan_sdk.network;

public enum HttpMethod {
    GET,
    POST
}
