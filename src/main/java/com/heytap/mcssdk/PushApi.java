/*
 * Declares the operations the push SDK offers an app: registering and unregistering with the push
 * service, pausing and resuming it, limiting it to a weekly time window, querying and clearing
 * notifications, and installing listeners that receive results. Most operations come in pairs, one
 * taking a JSONObject of extra fields and one without it. In PushService the shorter form forwards
 * null as the extra. Results reach the app through listeners rather than return values, except for
 * getRegisterId.
 */
package com.heytap.mcssdk;

import android.content.Context;

import java.util.List;

import listener.PushCallback;
import app.listener.StatusListener;
import app.listener.ValueListener;

import org.json.JSONObject;

interface PushApi {

  /**
   * 暂停Push服务
   */
  void pausePush(JSONObject extra);

  @Deprecated
  void setPushTag(int dataType, JSONObject extra);

  /**
   * 恢复Push服务
   */
  void resumePush(JSONObject extra);

  @Deprecated
  void setPushStatus(JSONObject extra);

  void setPushCallback(ValueListener callback);

  void setStatusCallback(StatusListener callback);

  void queryNotification(JSONObject extra);

  void clearAllNotifications();

  void getNotificationStatus(JSONObject extra);

  void setNotificationCallback(ValueListener callback);

  /**
   * 获取通知栏状态
   */
  void getNotificationStatus();

  void pausePush();

  /**
   * 获取Push服务状态
   */
  void getPushStatus(JSONObject extra);

  String getRegisterId();

  /**
   * Forwards to the five-argument register with a null extra; that form sets the context and
   * credentials and stores the callback.
   */
  void register(Context context, String appKey, String appSecret, PushCallback callBack);

  void openNotificationSettings();

  /**
   * 设置Push工作时间
   */
  void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour, int endMin);

  void resumePush();

  void setRegisterId(String registerId);

  void register();

  void register(JSONObject extra);

  void sendUnRegister(JSONObject extra);

  @Deprecated
  void setPushStatus();

  @Deprecated
  void setPushTag(int status);

  /**
   * weekDays must be non-empty and the end time of day must not be earlier than the start, or
   * PushService throws IllegalArgumentException.
   */
  void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour, int endMin, JSONObject extra);

  void queryNotification();

  /**
   * 注册SDK
   */
  void register(Context context, String appKey, String appSecret, JSONObject extra,
      PushCallback callBack);

  /**
   * 注销SDK
   */
  void unRegister();
}
