/*
 * Turns a finished connection into callbacks: onSuccess with the whole body for a 2xx status, or
 * onError with the HTTP status or with code 1007 and an exception class name. Subclasses implement
 * only those two methods. The private onResponseInfo and onFinish hooks are empty, and onFinish
 * runs last on every path.
 */
package com.chuanglan.shanyan_sdk.network;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpResponseHandler {

    /**
     * Reads the stream to its end in 2048-byte chunks and keeps it all in memory. The caller still
     * owns `in` and closes it. A read error, such as a connection dropped partway, is thrown to it.
     */
    private byte[] readStream(InputStream in) throws IOException {
        byte[] responseBytes = null;

        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream();

            byte[] tmpBytes = new byte[2048];

            int readCount = -1;
            while ((readCount = in.read(tmpBytes, 0, tmpBytes.length)) != -1) {
                bos.write(tmpBytes, 0, readCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (bos != null) {
            responseBytes = bos.toByteArray();
        }

        return responseBytes;
    }

    // 需要子类实现的方法，错误被调用
    public abstract void onError(int errorCode, String description);

    // 需要子类实现的方法，请求成功被调用
    public abstract void onSuccess(byte[] resp);

    private void onResponseInfo(ResponseInfo responseInfo) {

    }

    private void onFinish() {

    }

    public void handleResponse(HttpURLConnection connection) {
        BufferedInputStream bis = null;

        try {

            // Any status below 200 or at 300 and above is an error, passed both as code and as
            // text; for example 404 gives onError(404, "404"). A 3xx that the connection did not
            // follow also lands here.
            if (connection.getResponseCode() < HttpURLConnection.HTTP_OK
                    || connection.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                onError(connection.getResponseCode(), connection.getResponseCode() + "");
                return;
            }

            String contentType = connection.getContentType();
            int contentLength = connection.getContentLength();

            // 触发第一个回调
            onResponseInfo(new ResponseInfo(contentType, contentLength));

            bis = new BufferedInputStream(connection.getInputStream());

            // The full body is buffered before onSuccess runs. An exception thrown by onSuccess
            // itself is caught below and also produces onError(1007, ...).
            onSuccess(readStream(bis));
        } catch (Exception e) {
            onError(1007, e.getClass().getSimpleName());
        } finally {
            if (bis != null) {
                try {
                    bis.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Runs after success, after an error and after the early status return alike.
            onFinish();
        }
    }

    /**
     * Same flow as handleResponse, but only IOException is caught here. Other exceptions,
     * including one from onSuccess, propagate to doHttpsRequest, which also reports them as
     * onError(1007, ...).
     */
    public void handleHttpsResponse(HttpsURLConnection connection) {
        BufferedInputStream bis = null;

        try {

            if (connection.getResponseCode() < HttpURLConnection.HTTP_OK
                    || connection.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                onError(connection.getResponseCode(), connection.getResponseCode() + "");
                return;
            }

            String contentType = connection.getContentType();
            int contentLength = connection.getContentLength();

            // 触发第一个回调
            onResponseInfo(new ResponseInfo(contentType, contentLength));

            bis = new BufferedInputStream(connection.getInputStream());

            onSuccess(readStream(bis));
        } catch (IOException e) {
            onError(1007, e.getClass().getSimpleName());
        } finally {
            if (bis != null) {
                try {
                    bis.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            onFinish();
        }
    }

}
