/*
 * Implements the push API as a process-wide singleton that turns each call into an explicit Intent
 * for a system push service. Most commands are sent with startService; openNotificationSettings
 * instead binds and calls the service's remote process method. register, init or initContext must
 * set the application context first, and most commands also need a registerId from setRegisterId.
 * Otherwise they only log, or report -2 to a stored listener. The target package and action are
 * resolved once and cached in static fields. Every command first passes a per-command rate limiter
 * kept in commandLimits, and the handlers, dispatchers and listeners are exposed through getters.
 */
package com.heytap.mcssdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import handler.PrimaryServiceHandler;
import handler.SecondaryServiceHandler;
import handler.ServiceHandler;

import codec.CommandBuilder;

import app.push.dispatch.CallbackDispatcher;

import app.push.result.CallBackResult;
import app.push.result.RetryRecord;

import listener.PushCallback;
import app.listener.StatusListener;
import app.listener.ValueListener;

import app.push.message.EventMessage;

import util.Logger;
import util.StatisticsReporter;
import util.ProcessRunner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mcs 推送SDK服务
 */
public class PushService implements PushApi {

  /**
   * Keys for the Intent extras and the extra JSON that buildIntent writes, plus the meta-data name
   * that isPushSupported checks.
   */
  private static final String KEY_TYPE = "type";
  private static final String KEY_EXTRA = "extra";
  private static final String KEY_TASK_ID = "taskID";
  private static final String KEY_MESSAGE_TYPE = "messageType";
  private static final String KEY_APP_PACKAGE = "appPackage";
  private static final String KEY_GLOBAL_ID = "globalID";
  private static final String KEY_MESSAGE_ID = "messageID";
  private static final String KEY_EVENT_ID = "eventID";
  private static final String KEY_SUPPORT_OPEN_PUSH = "supportOpenPush";
  private static final String KEY_VERSION_NAME = "versionName";
  private static final String KEY_VERSION_CODE = "versionCode";
  private static final String KEY_PUSH_SDK_VERSION = "pushSdkVersion";

  /**
   * Character codes that ProcessRunner.fromCharCodes turns into the fallback service package when
   * no system push service is found.
   */
  private static final int[] fallbackPackageChars =
      new int[]{
          99, 111, 109, 46, 99, 111, 108, 111, 114, 111, 115, 46, 109, 99, 115
      };

  /**
   * Passed through CommandBuilder.decode on first use and cached in cachedAction. It is used both
   * to search for the service and as the Intent action when a system service was found.
   */
  private static final String encodedAction =
      "Y29tLm1jcy5hY3Rpb24uUkVDRUlWRV9TREtfTUVTU0FHRQ==";

  /**
   * Character codes for the action used with the fallback package; getServiceAction rebuilds the
   * string on each call while usingServicePackage is false.
   */
  private static final int[] fallbackActionChars =
      new int[]{
          99,
          111,
          109,
          46,
          99,
          111,
          108,
          111,
          114,
          111,
          115,
          46,
          109,
          99,
          115,
          115,
          100,
          107,
          46,
          97,
          99,
          116,
          105,
          111,
          110,
          46,
          82,
          69,
          67,
          69,
          73,
          86,
          69,
          95,
          83,
          68,
          75,
          95,
          77,
          69,
          83,
          83,
          65,
          71,
          69
      };

  private static final int HOUR_COUNT = 24;

  /**
   * setPushTime accepts end hours 0 to 23 and minutes 0 to 59.
   */
  private static final int MAX_HOUR = HOUR_COUNT - 1;
  private static final int MAX_MINUTE = 59;
  /**
   * isPushSupported rejects a service app whose version code is below this.
   */
  private static final int MIN_SUPPORTED_VERSION_CODE = 1019;

  /**
   * 两次调用之间最小间隔1秒
   */
  private static final int MIN_INTERVAL_MS = 1000;
  /**
   * 时间窗口内允许的最大调用次数
   */
  private static final int MAX_CALLS_PER_WINDOW = 2;
  /**
   * 标记是否找到了推送服务包名
   */
  private static boolean usingServicePackage = false;
  /**
   * 实例数量，保证单例
   */
  private static int instanceCount = 0;
  /**
   * 推送服务包名
   */
  private static String cachedPushPackage = null;
  /**
   * 缓存服务动作
   */
  private static String cachedAction = "";
  /**
   * callBack for register
   */
  private PushCallback registerCallback;
  /**
   * SDK 初始化的appKey
   */
  private String appKey;
  /**
   * registerId
   */
  private String registerId;
  /**
   * SDK 初始化的 appSecret
   */
  private String appSecret;

  /**
   * 推送与通知回调接口
   */
  private ValueListener pushStatusCallback;
  /**
   * Stored by setNotificationCallback only when a context exists; otherwise the old listener, if
   * any, is told -2.
   */
  private ValueListener notificationCallback;
  /**
   * 状态回调接口
   */
  private StatusListener statusListener;
  /**
   * 处理命令的集合
   */
  private List<CallbackDispatcher> commandHandlers = new ArrayList<>();
  /**
   * 处理数据的集合
   */
  private List<ServiceHandler> serviceHandlers = new ArrayList<>();
  /**
   * 限制命令的集合
   */
  private ConcurrentHashMap<Integer, RetryRecord> commandLimits;
  /**
   * Application context. register and isPushSupported set it only when it is still null; init,
   * initContext and reinitialize always replace it.
   */
  private Context context;

  /**
   * Private, so InstanceHolder is the only builder here. The counter check under the class lock
   * throws RuntimeException on any second construction.
   */
  private PushService() {
    synchronized (PushService.class) {
      if (instanceCount > 0) {
        throw new RuntimeException("PushService can't create again!");
      } else {
        instanceCount++;
      }
    }
    this.registerId = null;
    // Kept in insertion order, primary before secondary, in the lists returned by
    // getServiceHandlers and getCommandHandlers.
    this.addServiceHandler(new PrimaryServiceHandler());
    this.addServiceHandler(new SecondaryServiceHandler());
    this.addCommandHandler(new com.heytap.mcssdk.processor.PrimaryCallbackDispatcher());
    this.addCommandHandler(new com.heytap.mcssdk.processor.SecondaryCallbackDispatcher());
    this.commandLimits = new ConcurrentHashMap<>();
  }

  /**
   * 记录命令调用次数
   */
  private RetryRecord recordCommandCall(int commandId) {
    RetryRecord record;
    // A known command either starts a new window (count 1, timestamp now) once more than
    // MIN_INTERVAL_MS has passed since the window began, or just increments its count. The
    // timestamp does not move on increment, so the window is measured from its first call.
    if (commandLimits.containsKey(commandId)) {
      record = commandLimits.get(commandId);
      String message;
      if (checkTimeNeedUpdate(record)) {
        record.setRetryCount(1);
        record.setTimestamp(System.currentTimeMillis());
        message = "addCommandToMap : appLimitBean.setCount(1)";
      } else {
        record.setRetryCount(record.getRetryCount() + 1);
        message = "addCommandToMap :appLimitBean.getCount() + 1";
      }
      Logger.debug(message);
    } else {
      // First call for this command opens a window at the current time with count 1.
      record = new RetryRecord(System.currentTimeMillis(), 1);
      commandLimits.put(commandId, record);
      Logger.debug("addCommandToMap :appBean is null");
    }
    return record;
  }

  /**
   * Lets the anonymous ServiceConnection in sendBoundCommand unbind through this instance's stored
   * context.
   */
  public static Context contextOf(PushService pushService) {
    return pushService.context;
  }

  /**
   * Null handlers are ignored. Adds are synchronized on the instance because the list is a plain
   * ArrayList.
   */
  private synchronized void addServiceHandler(ServiceHandler serviceHandler) {
    if (serviceHandler != null) {
      serviceHandlers.add(serviceHandler);
    }
  }

  private synchronized void addCommandHandler(CallbackDispatcher commandHandler) {
    if (commandHandler != null) {
      commandHandlers.add(commandHandler);
    }
  }

  /**
   * Builds the explicit Intent for a command. The action and package come from the cached service
   * lookup, and type carries the command code. extra becomes a JSON string holding this app's
   * version name and code, with every key of the caller's extra copied over it. For example, an
   * extra of {"a":1} yields versionName, versionCode and a, and a caller key named versionCode
   * would replace the computed one.
   */
  private Intent buildIntent(int type, String params, JSONObject extra) {
    Intent serviceIntent = new Intent();
    serviceIntent.setAction(getServiceAction(context));
    serviceIntent.setPackage(getPushServicePackage(context));
    serviceIntent.putExtra(KEY_TYPE, type);
    JSONObject extraJson = new JSONObject();
    try {
      extraJson.putOpt(KEY_VERSION_NAME,
          ProcessRunner.getVersionName(context, context.getPackageName()));
      extraJson.putOpt(KEY_VERSION_CODE,
          ProcessRunner.getVersionCode(context, context.getPackageName()));
      if (extra != null) {
        Iterator<String> itKey = extra.keys();
        while (itKey.hasNext()) {
          String key = itKey.next();
          extraJson.putOpt(key, extra.get(key));
        }
      }
    } catch (Exception e) {
    } finally {
      // Any exception while copying leaves extraJson with the keys added so far, and this finally
      // still stores it.
      serviceIntent.putExtra(KEY_EXTRA, extraJson.toString());
    }
    // registerID is null until setRegisterId is called. appKey and appSecret come from register,
    // setAppCredentials or reinitialize.
    serviceIntent.putExtra("params", params);
    serviceIntent.putExtra(KEY_APP_PACKAGE, context.getPackageName());
    serviceIntent.putExtra("appKey", appKey);
    serviceIntent.putExtra("appSecret", appSecret);
    serviceIntent.putExtra("registerID", registerId);
    serviceIntent.putExtra("sdkVersion", getSdkVersion());
    return serviceIntent;
  }

  /**
   * 检查context是否已初始化
   */
  private boolean hasContext() {
    return context != null;
  }

  /**
   * Commands that act on an existing registration need both the context and a registerId.
   * register, unregister, resumePush, openNotificationSettings and the listener setters need only
   * the context.
   */
  private boolean isReady() {
    return hasContext() && hasRegisterId();
  }

  /**
   * 检查是否有registerId
   */
  private boolean hasRegisterId() {
    return registerId != null;
  }

  /**
   * 检查时间是否需要更新
   */
  private boolean checkTimeNeedUpdate(RetryRecord record) {
    long lastedTime = record.getTimestamp();
    long currentTime = System.currentTimeMillis();
    Logger.debug(
        "checkTimeNeedUpdate : lastedTime " + lastedTime + " currentTime:" + currentTime);
    // Strictly greater: a call exactly 1000 ms after the window start still counts in the same
    // window.
    return (currentTime - lastedTime) > MIN_INTERVAL_MS;
  }

  public static PushService getInstance() {
    // Returns the one instance created when InstanceHolder is first initialized.
    return InstanceHolder.getInstance();
  }

  @Deprecated
  private static void reportAppStart(Context context) {
    // Builds an app_start event carrying this app's package and hands it to StatisticsReporter.
    EventMessage message =
        new EventMessage(context.getPackageName(), "app_start", null);
    StatisticsReporter.report(context, message);
  }

  /**
   * 查找系统应用或系统签名的推送服务包名
   */
  private String findPushServicePackage(Context context) {
    // Queries services that answer the decoded action, including entries of uninstalled packages
    // through MATCH_UNINSTALLED_PACKAGES. Returns the first whose app has FLAG_SYSTEM or whose UID
    // equals that of the android package, else null.
    if (TextUtils.isEmpty(cachedAction)) {
      cachedAction = new String(CommandBuilder.decode(encodedAction));
    }
    Intent serviceIntent = new Intent(cachedAction);
    List<ResolveInfo> dataList = context.getPackageManager()
        .queryIntentServices(serviceIntent, PackageManager.MATCH_UNINSTALLED_PACKAGES);
    // getPackageUid(String, int) exists only from API 24. Below N no candidate is checked and null
    // is returned, which sends callers to the fallback package and action.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      for (ResolveInfo info : dataList) {
        String packageName = info.serviceInfo.packageName;
        // A package that disappears between the query and these lookups throws
        // NameNotFoundException and is skipped.
        try {
          int flags = context.getPackageManager()
              .getApplicationInfo(packageName, 0).flags;
          // FLAG_SYSTEM has the value 1, so comparing the masked flags with 1 tests that bit.
          boolean isSystemApp = (flags & ApplicationInfo.FLAG_SYSTEM) == 1;
          boolean sharesPlatformUid = context.getPackageManager()
              .getPackageUid(packageName, 0) == context.getPackageManager()
              .getPackageUid("android", 0);
          if (isSystemApp || sharesPlatformUid) {
            return packageName;
          }
        } catch (PackageManager.NameNotFoundException e) {
        }
      }
    }
    return null;
  }

  /**
   * 返回SDK 版本号
   */
  public static int getSdkVersionCode() {
    // Version code of this SDK itself; MIN_SUPPORTED_VERSION_CODE applies to the service app
    // instead.
    return 3000;
  }

  /**
   * 返回SDK 版本名
   */
  public static String getSdkVersion() {
    // Sent with every command as the sdkVersion extra.
    return "3.0.0";
  }

  private boolean isPushSupported(Context context) {
    // Sets the context if unset. It then requires the resolved package to be available, to have
    // version code 1019 or higher, and to enable the supportOpenPush meta-data, checked in that
    // order with short-circuiting.
    if (this.context == null) {
      this.context = context.getApplicationContext();
    }
    String packageName = getPushServicePackage(this.context);
    return ProcessRunner.isPackageAvailable(this.context, packageName)
        && ProcessRunner.getVersionCode(this.context, packageName) >= MIN_SUPPORTED_VERSION_CODE
        && ProcessRunner.isMetaDataEnabled(this.context, packageName, KEY_SUPPORT_OPEN_PUSH);
  }

  private void sendCommand(int command, String cmdContent, JSONObject extra) {
    // The call is counted even when refused. A refused command reports its mapped error code and
    // api_call_too_frequently to the register callback and sends nothing.
    if (isRateLimited(command)) {
      if (registerCallback != null) {
        registerCallback.onError(toErrorCode(command), "api_call_too_frequently");
      }
      return;
    }
    try {
      Intent serviceIntent = buildIntent(command, cmdContent, extra);
      // Failures from building or starting the Intent are only logged; no listener is told.
      context.startService(serviceIntent);
    } catch (Exception e) {
      Logger.error("startMcsService--Exception" + e.getMessage());
    }
  }

  private void sendSimpleCommand(int type, JSONObject extra) {
    // Commands without their own payload send an empty params string.
    sendCommand(type, "", extra);
  }

  @Override
  public void pausePush(JSONObject extra) {
    // Without a context or registerId the request is dropped with only a log line; no listener is
    // called.
    if (isReady()) {
      sendSimpleCommand(12310, extra);
    } else {
      Logger.logWithTag("mcssdk---", "please call the register first!");
    }
  }

  @Override
  public void setPushTag(int id, JSONObject extra) {
    if (isReady()) {
      // The tag id is sent as the params string, so 5 becomes "5".
      sendCommand(12307, id + "", extra);
    } else {
      Logger.logWithTag("mcssdk---", "please call the register first!");
    }
  }

  @Override
  public void resumePush(JSONObject extra) {
    // Unlike pausePush, needs only the context, so it can be sent before any registerId is set.
    if (hasContext()) {
      sendSimpleCommand(12311, extra);
    } else {
      Logger.logWithTag("mcssdk---", "please call the register first!");
    }
  }

  @Override
  public void setPushStatus(JSONObject extra) {
    if (isReady()) {
      sendSimpleCommand(12308, extra);
    } else {
      Logger.logWithTag("mcssdk---", "please call the register first!");
    }
  }

  @Override
  public void setPushCallback(ValueListener callback) {
    // The new listener is stored only when a context exists. Otherwise it is discarded and -2 goes
    // to the previously stored listener, if any.
    if (hasContext()) {
      this.pushStatusCallback = callback;
      sendSimpleCommand(12316, null);
    } else if (this.pushStatusCallback != null) {
      this.pushStatusCallback.onValue(-2);
    }
  }

  @Override
  public void setStatusCallback(StatusListener callback) {
    // Same rule as setPushCallback: without a context the new listener is dropped and the old one
    // gets -2 and 0.
    if (hasContext()) {
      this.statusListener = callback;
      sendSimpleCommand(12318, null);
    } else if (this.statusListener != null) {
      this.statusListener.onStatus(-2, 0);
    }
  }

  @Override
  public void queryNotification(JSONObject extra) {
    if (isReady()) {
      sendSimpleCommand(12300, extra);
    } else {
      Logger.logWithTag("mcssdk---", "please call the register first!");
    }
  }

  @Override
  public void clearAllNotifications() {
    if (isReady()) {
      sendSimpleCommand(12312, null);
    } else {
      Logger.logWithTag("mcssdk---", "please call the register first!");
    }
  }

  /**
   * * get notification status
   */
  @Override
  public void getNotificationStatus(JSONObject extra) {
    // Unlike most registration-bound queries, a missing context or registerId is reported to the
    // register callback with -2 and 0.
    if (isReady()) {
      sendSimpleCommand(12309, extra);
    } else if (getRegisterCallback() != null) {
      getRegisterCallback()
          .onGetNotificationStatus(-2, 0);
    }
  }

  /**
   * * set notification callback
   */
  @Override
  public void setNotificationCallback(ValueListener callback) {
    if (hasContext()) {
      this.notificationCallback = callback;
      sendSimpleCommand(12317, null);
    } else if (this.notificationCallback != null) {
      this.notificationCallback.onValue(-2);
    }
  }

  @Override
  public void getNotificationStatus() {
    getNotificationStatus(null);
  }

  @Override
  public void pausePush() {
    pausePush(null);
  }

  @Override
  public void getPushStatus(JSONObject extra) {
    if (isReady()) {
      sendSimpleCommand(12299, extra);
    } else {
      Logger.logWithTag("mcssdk---", "please call the register first!");
    }
  }

  @Override
  public String getRegisterId() {
    // Null until setRegisterId stores one; register itself does not set it.
    return registerId;
  }

  @Override
  public void register(Context context, String appKey, String appSecret, PushCallback callBack) {
    register(context, appKey, appSecret, null, callBack);
  }

  @Override
  public void openNotificationSettings() {
    if (hasContext()) {
      // Sent by binding rather than startService, and it needs only the context.
      sendBoundCommand(12313);
    } else {
      Logger.logWithTag("mcssdk---", "please call the register first!");
    }
  }

  @Override
  public void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour,
      int endMin) {
    setPushTime(weekDays, startHour, startMin, endHour, endMin, null);
  }

  @Override
  public void resumePush() {
    resumePush(null);
  }

  @Override
  public void setRegisterId(String registerId) {
    // Accepts null, which makes isReady false again.
    this.registerId = registerId;
  }

  @Override
  public void register() {
    register(null);
  }

  @Override
  public void register(JSONObject extra) {
    // Resends the register command using the credentials and callback stored by an earlier
    // register, without the appVersion fields that the five-argument form adds. Without a context,
    // reports -2 through the stored callback.
    if (hasContext()) {
      sendSimpleCommand(12289, extra);
    } else if (getRegisterCallback() != null) {
      getRegisterCallback().onRegister(-2, null);
    }
  }

  @Override
  public void sendUnRegister(JSONObject extra) {
    if (hasContext()) {
      // Needs only the context; stored credentials and registerId stay as they are after sending.
      sendSimpleCommand(12290, extra);
    } else if (getRegisterCallback() != null) {
      getRegisterCallback().onUnRegister(-2);
    }
  }

  @Override
  public void setPushStatus() {
    setPushStatus(null);
  }

  @Override
  public void setPushTag(int id) {
    setPushTag(id, null);
  }

  @Override
  public void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour,
      int endMin, JSONObject extra) {
    // Validation runs only after isReady passes. Without registration the register callback gets
    // -2 and a message, and nothing is thrown.
    if (isReady()) {
      // Rejects an empty or null weekDays and negative start values. Also rejects an end hour past
      // 23 or a minute past 59, and an end time of day before the start time.
      if (weekDays == null || weekDays.size() <= 0
          || startHour < 0 || startMin < 0 || startMin > MAX_MINUTE
          || endHour * 60 + endMin < startHour * 60 + startMin || endHour > MAX_HOUR
          || endMin > MAX_MINUTE) {
        // Example: 22:30 to 08:00 compares 480 with 1350 and throws, so a window cannot cross
        // midnight.
        throw new IllegalArgumentException("params are not all right,please check params");
      } else {
        try {
          JSONObject timeJson = new JSONObject();
          // weekDays is joined by CallBackResult.join, and the JSON object is sent as the params
          // string of the command.
          timeJson.put("weekDays", CallBackResult.join(weekDays));
          timeJson.put("startHour", startHour);
          timeJson.put("startMin", startMin);
          timeJson.put("endHour", endHour);
          timeJson.put("endMin", endMin);
          sendCommand(12298, timeJson.toString(), extra);
        } catch (JSONException e) {
          Logger.logWithTag("mcssdk---", e.getLocalizedMessage());
        }
      }
    } else {
      if (getRegisterCallback() != null) {
        getRegisterCallback().onSetPushTime(
            -2, "please call the register first!");
      }
    }
  }

  @Override
  public void queryNotification() {
    queryNotification(null);
  }

  @Override
  public void register(Context context, String appKey, String appSecret,
      JSONObject extra, PushCallback callBack) {
    // A null context, or a device failing ProcessRunner.isSupported, reports -2 and returns before
    // credentials or callback are stored.
    if (context == null) {
      if (callBack != null) {
        callBack.onRegister(-2, null);
      }
      return;
    }
    // An existing context is kept, so a later call with another Context does not replace it.
    if (this.context == null) {
      this.context = context.getApplicationContext();
    }
    if (!ProcessRunner.isSupported(this.context)) {
      if (callBack != null) {
        callBack.onRegister(-2, null);
      }
      return;
    }
    this.appKey = appKey;
    this.appSecret = appSecret;
    this.registerCallback = callBack;
    // A caller's JSONObject is modified in place: appVersionCode and appVersionName are added to
    // it before sending.
    if (extra == null) {
      extra = new JSONObject();
    }
    try {
      extra.putOpt("appVersionCode", ProcessRunner.getAppVersionCode(context));
      extra.putOpt("appVersionName", ProcessRunner.getAppVersionName(context));
    } catch (JSONException e) {
      Logger.error("register-Exception:" + e.getMessage());
    }
    sendSimpleCommand(12289, extra);
  }

  /**
   * 绑定推送服务并通过其接口发送命令
   */
  public void sendBoundCommand(int commandId) {
    // Rate limited like sendCommand, then binds with BIND_AUTO_CREATE. On connection the Intent's
    // extras are copied into a Bundle and passed to the remote process call.
    if (isRateLimited(commandId)) {
      if (registerCallback != null) {
        registerCallback.onError(toErrorCode(commandId), "api_call_too_frequently");
      }
      return;
    }
    final Intent intent = buildIntent(commandId, "", null);
    context.bindService(intent, new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        Bundle bundle = new Bundle();
        bundle.putAll(intent.getExtras());
        try {
          com.mcs.aidl.IMcsService.Stub.asInterface(service)
              .process(bundle);
        } catch (Exception e) {
          Logger.debug("bindMcsService exception:" + e);
        }
        // Unbinds right after the call, even when it threw, so each command uses its own one-shot
        // connection.
        contextOf(PushService.this).unbindService(this);
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
      }
    }, Context.BIND_AUTO_CREATE);
  }

  /**
   * 检查命令是否超过最大限制
   */
  public boolean isRateLimited(int commandId) {
    // Records the call first, so the exempt commands 12291 and 12312 are still counted but never
    // refused. Example: three calls of 12310 within one second give counts 1, 2 and 3, and the
    // third is refused. A call more than 1000 ms after the window start resets the count to 1.
    RetryRecord record = recordCommandCall(commandId);
    return commandId != 12291 &&
        commandId != 12312 &&
        record.getRetryCount() > MAX_CALLS_PER_WINDOW;
  }

  public Context getContext() {
    return context;
  }

  public Map<Integer, RetryRecord> getCommandLimits() {
    // Returns the live map, so changes made through it affect rate limiting.
    return commandLimits;
  }

  /**
   * 命令码转错误码
   */
  public int toErrorCode(int commandId) {
    // Maps a command code to the negative code passed to onError. For example, setPushTime's 12298
    // gives -11, and any code not listed gives 0.
    switch (commandId) {
      case 12289:
        return -1;
      case 12290: {
        return -2;
      }
      case 12291: {
        return -14;
      }
      case 12299: {
        return -3;
      }
      case 12300: {
        return -4;
      }
      case 12313: {
        return -12;
      }
      case 12309: {
        return -5;
      }
      case 12306: {
        return -10;
      }
      case 12307: {
        return -6;
      }
      case 12308: {
        return -7;
      }
      case 12310: {
        return -8;
      }
      case 12311: {
        return -9;
      }
      case 12298: {
        return -11;
      }
      case 12312: {
        return -13;
      }
      case 12316: {
        return -15;
      }
      case 12317: {
        return -16;
      }
      case 12318: {
        return -17;
      }
      default:
        return 0;
    }
  }

  public List<CallbackDispatcher> getCommandHandlers() {
    // Returns the live list filled by the constructor.
    return commandHandlers;
  }

  public String getPushServicePackage(Context context) {
    // Resolves once per process. The first result, found or fallback, is cached in static fields,
    // and later calls ignore the context argument. usingServicePackage records which case won, for
    // getServiceAction.
    if (cachedPushPackage == null) {
      String servicePackage = findPushServicePackage(context);
      if (servicePackage == null) {
        usingServicePackage = false;
        cachedPushPackage = ProcessRunner.fromCharCodes(fallbackPackageChars);
      } else {
        usingServicePackage = true;
        cachedPushPackage = servicePackage;
      }
    }
    return cachedPushPackage;
  }

  public List<ServiceHandler> getServiceHandlers() {
    return serviceHandlers;
  }

  public PushCallback getRegisterCallback() {
    return registerCallback;
  }

  public ValueListener getPushStatusCallback() {
    return pushStatusCallback;
  }

  public ValueListener getNotificationCallback() {
    return notificationCallback;
  }

  /**
   * Not part of PushApi and sends 12306. When unregistered, the register callback's
   * onGetPushStatus gets -2 and 0.
   */
  public void queryPushStatus() {
    if (isReady()) {
      sendSimpleCommand(12306, null);
    } else if (getRegisterCallback() != null) {
      getRegisterCallback().onGetPushStatus(-2, 0);
    }
  }

  public int getVersionCode() {
    // Version of the resolved service app, or 0 when no context is set.
    if (hasContext()) {
      return ProcessRunner.getVersionCode(context, getPushServicePackage(context));
    }
    return 0;
  }

  public String getVersionName() {
    if (hasContext()) {
      return ProcessRunner.getVersionName(context, getPushServicePackage(context));
    }
    // Empty when no context is set.
    return "";
  }

  public String getServiceAction(Context context) {
    // Forces the package lookup first, because usingServicePackage is meaningful only after it.
    if (cachedPushPackage == null) {
      getPushServicePackage(context);
    }
    // The action follows the package choice: the decoded action for a found system service,
    // otherwise the fallback action.
    if (usingServicePackage) {
      if (TextUtils.isEmpty(cachedAction)) {
        cachedAction = new String(CommandBuilder.decode(encodedAction));
      }
      return cachedAction;
    }
    return ProcessRunner.fromCharCodes(fallbackActionChars);
  }

  /**
   * 初始化
   */
  public PushService init(Context context, boolean isDebug) {
    if (context == null) {
      throw new IllegalArgumentException("context can't be null");
    }
    // Unlike register, always replaces the context.
    initContext(context);
    // Runs after initContext so that it receives the application context just stored.
    new InitHelper.Runner().run(this.context);
    Logger.setDebug(isDebug);
    return this;
  }

  /**
   * 初始化 具体实现
   */
  public void initContext(Context context) {
    // Repeats getPushServicePackage's lookup inline, so the cached package and usingServicePackage
    // are set here when this runs first.
    this.context = context.getApplicationContext();
    if (cachedPushPackage == null) {
      String servicePackage = findPushServicePackage(this.context);
      if (servicePackage == null) {
        usingServicePackage = false;
        cachedPushPackage = ProcessRunner.fromCharCodes(fallbackPackageChars);
      } else {
        usingServicePackage = true;
        cachedPushPackage = servicePackage;
      }
    }
  }

  /**
   * 检测SDK 是否支持推送
   */
  public boolean isSupported(Context context) {
    // Has the side effect of setting the context when none is stored yet.
    return isPushSupported(context);
  }

  public void setAppCredentials(String key, String secret) {
    // Stores credentials without sending anything; they go out in the next command's Intent.
    this.appKey = key;
    this.appSecret = secret;
  }

  public void setRegisterCallback(PushCallback callback) {
    this.registerCallback = callback;
  }

  public StatusListener getStatusListener() {
    return statusListener;
  }

  public void reinitialize(Context context, String appKey, String appSecret,
      JSONObject extra, PushCallback callback) {
    // Replaces credentials, context and callback unconditionally, then sends the unregister
    // command. The context must not be null, since getApplicationContext is called on it.
    this.appKey = appKey;
    this.appSecret = appSecret;
    this.context = context.getApplicationContext();
    this.registerCallback = callback;
    this.sendUnRegister(extra);
  }

  @Override
  public void unRegister() {
    // Sends unregister with no extra; stored credentials and registerId are left unchanged.
    sendUnRegister(null);
  }

  /**
   * 单例 PushService
   */
  public static class InstanceHolder {

    /**
     * Built when InstanceHolder is first initialized, which the JVM does once, so on this path the
     * constructor's counter reaches only 1.
     */
    private static final PushService Instance = new PushService();

    private InstanceHolder() {

    }

    public static PushService getInstance() {
      return Instance;
    }
  }
}
