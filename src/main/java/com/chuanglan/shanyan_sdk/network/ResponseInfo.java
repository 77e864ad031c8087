/*
 * Holds the content type and length of a successful response; contentLength is -1 when the server
 * sends no length.
 */
package com.chuanglan.shanyan_sdk.network;

class ResponseInfo {

    private String contentType;
    private int contentLength;

    public ResponseInfo(String contentType, int contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

}
