/*
 * Fetches the OAID from the MSA SDK entirely through reflection and turns the SDK's asynchronous
 * callback into a blocking call. getOaid builds a dynamic proxy for the SDK's listener interface
 * with this object as the handler, starts the SDK through MdidSdkHelper.InitSdk, then waits on a
 * one-slot queue. invoke runs when the SDK calls the proxy and puts the OAID, or an empty string,
 * into that queue. getOaid returns an empty string when setup fails and null when nothing arrives
 * before the timeout.
 */
package com.prilanor.flutter_android_msa;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MsaOaid implements InvocationHandler {
    private static String TAG = "MsaOaid";

    private Context context = null;
    /**
     * Recreated by every getOaid call and filled from the SDK callback. With capacity one, a
     * second offer made before the value is taken is dropped.
     */
    public BlockingQueue<String> oaidHolder = null;

    /**
     * Result codes from InitSdk that getOaid logs by name; any other code is logged only as a
     * number.
     */
    public class MsaErrorCode {
        public static final int INIT_ERROR_BEGIN = 1008610;
        public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
        public static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;
        public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
        public static final int INIT_ERROR_RESULT_DELAY = 1008614;
        public static final int INIT_HELPER_CALL_ERROR = 1008615;
    }

    public MsaOaid(Context context) {
        // Keeps the application context, so the instance does not hold on to a caller's activity.
        this.context = context.getApplicationContext();
    }

    private Class mdidSdkHelperClass() {
        return Reflection.forName("com.bun.miitmdid.core.MdidSdkHelper");
    }

    private Object createOaidProxyListener(Class listenerClass) {
        Object proxy = null;

        try {
            // Every method called on the proxy is routed to invoke on this object. Errors from
            // newProxyInstance are printed and yield null, which getOaid treats as failure.
            proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return proxy;
    }

    private Class getOaidListenerClass() {
        return Reflection.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
    }

    /*
     Initialize the MsaSdk with the given listener
    */
    private Object initMsaSdk(Class listenerClass, Object listener) {
        Object resp = null;
        // With a missing class or listener, or any failure inside the reflective call, null comes
        // back and getOaid returns early.
        if (listenerClass != null && listener != null) {
            try {
                resp = Reflection.runStaticMethod("com.bun.miitmdid.core.MdidSdkHelper",
                        "InitSdk",
                        new Class[]{
                                Context.class,
                                Boolean.TYPE,
                                listenerClass
                        },
                        this.context,
                        true,
                        listener);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resp;
    }

    // attempt to retrieve that OAID
    public String getOaid(long timeoutMillis) throws InterruptedException {
        this.oaidHolder = new LinkedBlockingQueue(1);

        // retrieve the class proxy
        Class listenerClass = this.getOaidListenerClass();
        if (listenerClass == null) return "";

        // retrieve the proxy
        Object proxy = this.createOaidProxyListener(listenerClass);
        if (proxy == null) return "";

        // kick off the oaid request; a failed init call gives null and no callback follows
        Object resp = this.initMsaSdk(listenerClass, proxy);
        if (resp == null) return "";
        int errorCode = (Integer) resp;

        // The switch only logs. Whatever the code, getOaid still waits for the callback, so an
        // error code with no callback costs the full timeout.
        switch (errorCode) {
            case MsaErrorCode.INIT_ERROR_BEGIN:
                Log.d(TAG, "MSA Error - INIT_ERROR_BEGIN");
                break;
            case MsaErrorCode.INIT_ERROR_DEVICE_NOSUPPORT:
                Log.d(TAG, "MSA Error - INIT_ERROR_DEVICE_NOSUPPORT");
                break;
            case MsaErrorCode.INIT_ERROR_LOAD_CONFIGFILE:
                Log.d(TAG, "MSA Error - INIT_ERROR_LOAD_CONFIGFILE");
                break;
            case MsaErrorCode.INIT_ERROR_MANUFACTURER_NOSUPPORT:
                Log.d(TAG, "MSA Error - INIT_ERROR_MANUFACTURER_NOSUPPORT");
                break;
            case MsaErrorCode.INIT_HELPER_CALL_ERROR:
                Log.d(TAG, "MSA Error - INIT_HELPER_CALL_ERROR");
                break;
            case MsaErrorCode.INIT_ERROR_RESULT_DELAY:
                Log.d(TAG, "MSA Error - INIT_ERROR_RESULT_DELAY");
        }

        Log.d(TAG, "MSA Response: " + errorCode);
        // poll yields null on timeout. For example, getOaid(3000) with no OnSupport call within
        // 3000 ms returns null, not an empty string.
        return this.oaidHolder.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Handles every call made on the proxy; only OnSupport does any work, and every method returns
     * null.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // simple argument verification
        if(method == null) return null;
        String methodName = method.getName();
        if(methodName == null) return null;
        if(args == null) args = new Object[0];

        // this is the proxy callback function from the IIdentifierListener interface
        if(methodName.equals("OnSupport")) {
            // The first argument must be a Boolean before the second is read. Its value is not
            // checked, so a false flag still reads the id.
            if(!(args[0] instanceof Boolean)) {
                Log.d(TAG, "OnSupport isSupport is not Boolean");
                return null;
            }

            /*
             args[1] holds the id supplier; its getOAID method returns the OAID
            */
            Object oaidValue = Reflection.runInstanceMethod(args[1], "getOAID", null);

            // Offering an empty string for a null id wakes the waiting poll at once instead of
            // leaving it to time out.
            if(oaidValue == null) oaidHolder.offer("");
            else {
                Log.d(TAG, "MSA OAID: " + oaidValue);
                oaidHolder.offer((String)oaidValue);
            }
        }
        return null;
    }
}
