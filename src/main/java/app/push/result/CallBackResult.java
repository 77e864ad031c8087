/*
 * Mutable result message that holds a command, a response code, identifiers, content and a package
 * name. It also has a static helper that joins list elements.
 */
package app.push.result;

import java.util.List;

import app.push.message.BaseMessage;

public class CallBackResult extends BaseMessage {
    /**
     * Starts at -2 and keeps that value until setResponseCode is called.
     */
    private int responseCode = -2;
    private int command;
    private String clientId;
    private String sdkVersion;
    private String content;
    private String appPackage;
    private String requestId;
    private static final String SEPARATOR = "&";
    private String registerId;

    public String getRegisterId() {
        return this.registerId;
    }

    @Override
    public int getType() {
        // A fixed type value for every instance, overriding the one in BaseMessage.
        return 4105;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setResponseCode(int errorCode) {
        this.responseCode = errorCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommand() {
        return this.command;
    }

    public String getContent() {
        return this.content;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    @Override
    public String toString() {
        // The output leaves out clientId and requestId.
        return "CallBackResult{, mRegisterID='" + this.registerId + '\'' + ", mSdkVersion='" + this.sdkVersion + '\'' + ", mCommand=" + this.command + "', mContent='" + this.content + '\'' + ", mAppPackage=" + this.appPackage + "', mResponseCode=" + this.responseCode + '}';
    }

    /**
     * Puts "&" after every element, the last one included, so an empty list gives "". A null
     * element is written as "null", and a null list throws NullPointerException.
     */
    public static <T> String join(List<T> array) {
        StringBuilder buffer = new StringBuilder();

        for(Object ele : array) {
            buffer.append(ele).append(SEPARATOR);
        }

        return buffer.toString();
    }
}
