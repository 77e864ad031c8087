/*
 * Front end for the SDK's init, number pre-fetch, login token and local-number authentication
 * requests. Each request method logs, passes DeviceInfo.checkProcess with its own request number,
 * queues the caller's listener in one of four lists and starts the matching task singleton. The
 * tasks later call the matching notify method, which on the main thread hands the result to every
 * queued listener, reports it through ProcessRunner and empties the list. initialize should run
 * first: it stores the context that the other requests pass to checkProcess and that
 * getPreInitStatus reads, and it builds the executor InitTask uses. The remaining methods reset
 * cached pre-fetch state or set SdkConfig switches.
 */
package com.chuanglan.shanyan_sdk.process;

import android.content.Context;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.tool.AuthTokenTask;
import com.chuanglan.shanyan_sdk.tool.InitTask;
import com.chuanglan.shanyan_sdk.tool.LoginTokenTask;
import com.chuanglan.shanyan_sdk.tool.PhoneInfoTask;
import com.chuanglan.shanyan_sdk.tool.ProcessRunner;
import com.chuanglan.shanyan_sdk.utils.CacheDisk;
import com.chuanglan.shanyan_sdk.utils.SPTool;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.sdk.base.api.ToolUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.util.DeviceInfo;
import app.util.FenroNiaLog;

import config.SdkConfig;

import callback.AuthTokenListener;
import callback.LoginTokenListener;
import callback.InitListener;
import callback.PhoneInfoListener;

import network.PackageUtils;

public class ProcessLogger {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static ProcessLogger instance = null;
    private ExecutorService executor;
    /**
     * Set only by initialize. Before that it is null wherever the other request methods and
     * getPreInitStatus use it.
     */
    private Context context;
    /**
     * Each list holds listeners between a request and its result. The notify methods clear the
     * list after delivery, so a listener gets at most one result.
     */
    private volatile ArrayList<InitListener> initCallbacks = new ArrayList<>();
    private volatile ArrayList<PhoneInfoListener> phoneInfoCallbacks = new ArrayList<>();
    private volatile ArrayList<LoginTokenListener> loginTokenCallbacks = new ArrayList<>();
    private volatile ArrayList<AuthTokenListener> authCallbacks = new ArrayList<>();

    private ProcessLogger() {

    }

    /**
     * 静态工厂方法
     */
    public static ProcessLogger getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ProcessLogger.class) {
                if (instance == null) {
                    instance = new ProcessLogger();
                }
            }
        }
        return instance;
    }

    /**
     * app调用初始化接口
     */
    public void initialize(final int isActivity, Context context, final String appId, InitListener listener) {
        try {
            FenroNiaLog.logDebug("ProcessFenroNiaLogger", "initialization");
            // When checkProcess rejects the call, nothing is stored or started and the listener is
            // never called.
            if (DeviceInfo.checkProcess(1, context)) {
                this.context = context;
                SdkConfig.activityFlag = isActivity;
                initCallbacks.add(listener);
                FenroNiaLog.logDebug("ProcessFenroNiaLogger", "initialization version", "2.4.4.0", "appId", appId,
                        "packageSign", PackageUtils.getPackageSign(context), "packageName", PackageUtils.getPackageName(context));
                //初始化
                if (executor == null || executor.isShutdown()) {
                    // Built once and reused by later initialize calls, and rebuilt only after a
                    // shutdown. The LinkedBlockingDeque is unbounded and the core size is one.
                    // ThreadPoolExecutor only adds threads when the queue refuses a task, so the
                    // pool stays at one thread and tasks run one at a time in submission order.
                    // The 120-second keep-alive applies only to threads above the core, so it
                    // never ends that thread.
                    executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 120L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
                }
                // init hands the task its context, appId and executor, so it must come before
                // start.
                InitTask.getInstance().init(context, appId, executor);
                InitTask.getInstance().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FenroNiaLog.logWarn("ExceptionFenroNiaTask", "initialization Exception", e);
        }
    }

    /**
     * 开始登录预取号
     */
    public void getPhoneInfo(PhoneInfoListener listener) {
        try {
            FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getPhoneInfo");
            if (DeviceInfo.checkProcess(2, context)) {
                // The listener is queued before the task starts so the result callback finds it.
                // Repeated calls before a result queue more listeners, and all of them get the
                // same result. A call during a delivery waits for it, and gets the next result.
                synchronized (phoneInfoCallbacks) {
                    phoneInfoCallbacks.add(listener);
                }
                // The wall-clock start and an uptime reading are taken here. Uptime is read again
                // for the last argument, so the two uptime values differ by the time spent in
                // between.
                long startTime = System.currentTimeMillis();
                long startUptime = SystemClock.uptimeMillis();
                PhoneInfoTask.getInstance().start(2, null, startTime, startUptime, SystemClock.uptimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
            FenroNiaLog.logWarn("ExceptionFenroNiaTask", "getPhoneInfo Exception", e);
        }
    }

    /**
     * 开始登录鉴权
     */
    public void loginAuth(LoginTokenListener listener) {
        try {
            FenroNiaLog.logDebug("ProcessFenroNiaLogger", "loginAuth");
            if (DeviceInfo.checkProcess(4, context)) {
                // The listener is added before the task starts. It is dropped only when
                // notifyLoginTokenCallbacks delivers a result.
                loginTokenCallbacks.add(listener);
                long startTime = System.currentTimeMillis();
                long startUptime = SystemClock.uptimeMillis();
                LoginTokenTask.getInstance().start(4, startTime, startUptime, SystemClock.uptimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
            FenroNiaLog.logWarn("ExceptionFenroNiaTask", "loginAuth Exception", e);
        }
    }

    /**
     * 一键登录鉴权,本机校验
     */
    public void startAuthentication(AuthTokenListener listener) {
        try {
            FenroNiaLog.logDebug("ProcessFenroNiaLogger", "startAuthentication");
            if (DeviceInfo.checkProcess(11, context)) {
                authCallbacks.add(listener);
                long startTime = System.currentTimeMillis();
                long startUptime = SystemClock.uptimeMillis();
                AuthTokenTask.getInstance().start(11, startTime, startUptime, SystemClock.uptimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
            FenroNiaLog.logWarn("ExceptionFenroNiaTask", "startAuthentication Exception", e);
        }
    }

    /**
     * 清除SDK内部预取号和取号的缓存
     */
    public void clearScripCache(Context context) {
        try {
            FenroNiaLog.logDebug("ProcessFenroNiaLogger", "clearScripCache");
            //清除内部缓存
            GenAuthnHelper.getInstance(context).delScrip();
            ToolUtils.clearCache(context);
            SPTool.putBoolean(context, "preInitStatus", false);
            SPTool.putString(context, "number", "");
            SPTool.putString(context, "telecom", "");
            SPTool.putLong(context, "timeend", 0L);
            SdkConfig.scripCacheStatus.set(SdkConfig.SCRIP_CACHE_CLEARED);
        } catch (Exception e) {
            e.printStackTrace();
            FenroNiaLog.logWarn("ExceptionFenroNiaTask", "clearScripCache Exception", e);
        }
    }

    /**
     * 清除内部预取号状态
     */
    public void innerClearScripCache(Context context) {
        try {
            FenroNiaLog.logDebug("ProcessFenroNiaLogger", "innerClearScripCache");
            // Unlike clearScripCache, this resets only the pre-fetch flag, the timeend value and
            // the cache status. The stored number, telecom, scrip and ToolUtils cache stay as they
            // are.
            SPTool.putBoolean(context, "preInitStatus", false);
            SPTool.putLong(context, "timeend", 0L);
            SdkConfig.scripCacheStatus.set(SdkConfig.SCRIP_CACHE_CLEARED);
        } catch (Exception e) {
            e.printStackTrace();
            FenroNiaLog.logWarn("ExceptionFenroNiaTask", "clearScripCache Exception=", e);
        }
    }

    /**
     * 初始化结果回调函数
     */
    public void notifyInitCallbacks(final int code, final int businessType, final String result, final String resultV2, final String operator, final int processName, final int task, final int interfaceType, final long reqTime, final long startTime, final long elapsed) {
        // Listeners are called, and the list is read and cleared, on the main thread.
        DeviceInfo.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isAdd = false;
                    for (final InitListener listener : initCallbacks) {
                        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "initCallBack code", code, "processName", processName, "result", result, "operator", operator);
                        listener.writeNote(code, result);
                        // isAdd turns true before the first report whenever several listeners are
                        // queued. With two listeners both reports carry true; with one listener
                        // its single report carries false.
                        if (initCallbacks.size() > 1) {
                            isAdd = true;
                        }
                        ProcessRunner.getInstance().reportResult(code, businessType, result, resultV2, operator, processName, task, interfaceType, reqTime, startTime, elapsed, isAdd, 1);
                    }
                    // Clearing after the loop means the next init result goes only to listeners
                    // registered after this delivery.
                    initCallbacks.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    FenroNiaLog.logWarn("ExceptionFenroNiaTask", "initCallBack Exception", e);
                }
            }
        });
    }

    /**
     * 预取号结果回调函数
     */
    public void notifyPhoneInfoCallbacks(final int code, final int businessType, final String result, final String resultV2, final String operator, final int processName, final int task, final int interfaceType, final long reqTime, final long startTime, final long elapsed) {
        DeviceInfo.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isAdd = false;
                    // Holding the same monitor that getPhoneInfo uses keeps new listeners out of
                    // the list while it is walked and cleared.
                    synchronized (phoneInfoCallbacks) {
                        for (final PhoneInfoListener listener : phoneInfoCallbacks) {
                            // This log line runs before isAdd is updated, so the first listener's
                            // log always shows false even when its report carries true.
                            FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getPhoneInfoCallBack code", code, "processName", processName, "result", result, "operator", operator, "isAdd", isAdd);
                            listener.writeTag(code, result);
                            if (phoneInfoCallbacks.size() > 1) {
                                isAdd = true;
                            }
                            ProcessRunner.getInstance().reportResult(code, businessType, result, resultV2, operator, processName, task, interfaceType, reqTime, startTime, elapsed, isAdd, 1);
                        }
                        phoneInfoCallbacks.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FenroNiaLog.logWarn("ExceptionFenroNiaTask", "getPhoneInfoCallBack Exception", e);
                }
            }
        });
    }

    /**
     * 本机校验结果回调函数
     */
    public void notifyAuthTokenCallbacks(final int code, final int businessType, final String result, final String resultV2, final String operator, final int processName, final int task, final int interfaceType, final long reqTime, final long startTime, final long elapsed) {
        DeviceInfo.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = result;
                    boolean isAdd = false;
                    for (final AuthTokenListener listener : authCallbacks) {
                        // Listeners always receive the original result. Only the logged and
                        // reported message becomes the fixed success text, and only when code is
                        // 2000.
                        if (2000 == code) {
                            msg = "本机认证成功";
                        }
                        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getAuthTokenCallBack code", code, "processName", processName, "msg", msg, "operator", operator, "isAdd", isAdd);
                        listener.writeText(code, result);
                        if (authCallbacks.size() > 1) {
                            isAdd = true;
                        }
                        ProcessRunner.getInstance().reportResult(code, businessType, msg, resultV2, operator, processName, task, interfaceType, reqTime, startTime, elapsed, isAdd, 1);
                    }
                    authCallbacks.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    FenroNiaLog.logWarn("ExceptionFenroNiaTask", "getAuthTokenCallBack Exception", e);
                }
            }
        });
    }

    /**
     * 登录鉴权结果回调函数
     */
    public void notifyLoginTokenCallbacks(final int code, final int businessType, final String result, final String resultV2, final String operator, final int processName, final int task, final int interfaceType, final long reqTime, final long startTime, final long elapsed) {
        DeviceInfo.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = result;
                    // This runs on every login result, success or failure, before any listener is
                    // called.
                    CacheDisk.clearPreInitInfoStatus();
                    for (final LoginTokenListener listener : loginTokenCallbacks) {
                        if (1000 == code) {
                            msg = "获取token成功";
                        }
                        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getLoginTokenCallBack code", code, "processName", processName, "result", result, "operator", operator);
                        listener.writeLine(code, result);
                    }
                    // Unlike the other notify methods, this one reports once after the loop, with
                    // isAdd false and the listener count. Three queued listeners give one report
                    // with count 3; the other methods send three reports, each with count 1.
                    ProcessRunner.getInstance().reportResult(code, businessType, msg, resultV2, operator, processName, task, interfaceType, reqTime, startTime, elapsed, false, loginTokenCallbacks.size());
                    loginTokenCallbacks.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    FenroNiaLog.logWarn("ExceptionFenroNiaTask", "getLoginTokenCallBack Exception", e);
                }
            }
        });
    }

    /**
     * 预取号状态
     */
    public boolean getPreInitStatus() {
        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getPreIntStatus");
        // Defaults to false when the flag was never written. Both clear methods also write false.
        return SPTool.getBoolean(context, "preInitStatus", false);
    }

    /**
     * 设置开关
     */
    public void setCheckProcessesEnable(boolean check) {
        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "checkProcessesEnable", check);
        // Each of these setters only stores its flag in SdkConfig. Nothing already started is
        // changed by it.
        SdkConfig.checkProcessesEnable = check;
    }

    /**
     * 设置是否开启运行进程检测
     */
    public void setRunningAppProcessesEnable(boolean check) {
        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "setRunningAppProcessesEnable", check);
        SdkConfig.runningAppProcessesEnable = check;
    }

    /**
     * 设置是否开启Imei检测
     */
    public void setImeiEnable(boolean check) {
        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getImeiEnable", check);
        SdkConfig.imeiEnabled = check;
    }
    /**
     * 设置是否开启Oaid检测
     */
    public void setOaidEnable(boolean check) {
        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getOaidEnable", check);
        SdkConfig.oaidEnable = check;
    }

    /**
     * 设置是否开启IP检测
     */
    public void setIpEnable(boolean check){
        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getIpEnable", check);
        SdkConfig.localIpEnabled = check;
    }

    /**
     * 设置是否开启Mac检测
     */
    public void setMacEnable(boolean check){
        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getMacEnable", check);
        SdkConfig.macEnabled = check;
    }

    /**
     * 设置是否开启Si检测
     */
    public void setSiEnable(boolean check){
        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getSiEnable", check);
        // This sets SdkConfig.imsiEnabled, and setSinbEnable below sets simSerialEnabled. The log
        // tags use "get" names for these setters.
        SdkConfig.imsiEnabled = check;
    }

    /**
     * 设置是否开启Sinb检测
     */
    public void setSinbEnable(boolean check){
        FenroNiaLog.logDebug("ProcessFenroNiaLogger", "getSinbEnable", check);
        SdkConfig.simSerialEnabled = check;
    }
}
