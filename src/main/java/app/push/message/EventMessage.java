/*
 * Models one statistics event and converts it to and from a flat JSON object. Constructors chain
 * down to the eight-argument form, which stamps eventTime with the current clock and assigns every
 * field; forms without a type argument use 4096. toJson writes type and time, event id and package
 * when non-null, and the other fields only when non-empty. fromJson reads each key back with a
 * default, so an empty field and a missing key both come back as the same empty string.
 */
package app.push.message;

import android.text.TextUtils;

import app.push.util.Logger;

import org.json.JSONObject;

public class EventMessage {

    /**
     * These key names are shared by toJson and fromJson; changing one breaks reading JSON written
     * with the old name.
     */
    private static final String KEY_TASK_ID = "taskID";
    private static final String KEY_EVENT_ID = "eventID";
    private static final String KEY_APP_PACKAGE = "appPackage";
    private static final String KEY_MESSAGE_TYPE = "messageType";
    private static final String KEY_GLOBAL_ID = "globalID";
    private static final String KEY_EVENT_TIME = "eventTime";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_STATISTICS_EXTRA = "statistics_extra";
    private static final String KEY_DATA_EXTRA = "data_extra";

    //默认值
    private int messageType = 4096;

    private String taskId;
    private String eventId;
    private String appPackage;
    private String globalId;
    private long eventTime;
    private String property;
    private String statisticsExtra;
    private String dataExtra;

    /**
     * Only stamps the time; every other field stays null and the type stays at its 4096 default.
     * fromJson uses this and then overwrites all fields.
     */
    public EventMessage() {
        eventTime = System.currentTimeMillis();
    }

    /**
     * Global and task ids end up null, which toJson leaves out of the output.
     */
    public EventMessage(int messageType, String appPackage, String eventId, String property) {
        this(messageType, appPackage, null, null, eventId, property);
    }

    public EventMessage(int messageType, String appPackage, String globalId, String taskId, String eventId,
                        String property) {
        this(messageType, appPackage, globalId, taskId, eventId, property, "", "");
    }

    /**
     * The time is taken here at construction, not when toJson runs later.
     */
    public EventMessage(int messageType, String appPackage, String globalId, String taskId, String eventId,
                        String property, String statisticsExtra, String dataExtra) {
        this.eventTime = System.currentTimeMillis();
        setMessageType(messageType);
        setAppPackage(appPackage);
        setGlobalId(globalId);
        setTaskId(taskId);
        setEventId(eventId);
        setProperty(property);
        setStatisticsExtra(statisticsExtra);
        setDataExtra(dataExtra);
    }

    /**
     * Example: new EventMessage("p", "e") gets type 4096, null ids and empty property and extras,
     * so toJson emits only messageType 4096, eventID "e", appPackage "p" and eventTime.
     */
    public EventMessage(String appPackage, String eventId) {
        this(4096, appPackage, null, null, eventId, "");
    }

    public EventMessage(String appPackage, String eventId, String property) {
        this(4096, appPackage, null, null, eventId, property);
    }

    /**
     * Parses one JSON object produced by toJson or with the same keys; returns null instead of
     * throwing, so callers must check the result.
     */
    public static EventMessage fromJson(String json) {
        EventMessage messageModel = new EventMessage();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing type becomes 0 here, not the 4096 that the constructors use.
            messageModel.setMessageType(jsonObject.optInt(KEY_MESSAGE_TYPE, 0));
            // optString without a fallback still returns "" for an absent key, so package, event
            // id and extras are never null after a successful parse.
            messageModel.setAppPackage(jsonObject.optString(KEY_APP_PACKAGE));
            messageModel.setEventId(jsonObject.optString(KEY_EVENT_ID));
            messageModel.setGlobalId(jsonObject.optString(KEY_GLOBAL_ID, ""));
            messageModel.setTaskId(jsonObject.optString(KEY_TASK_ID, ""));
            messageModel.setProperty(jsonObject.optString(KEY_PROPERTY, ""));
            // Without an eventTime key the parse moment is used as the event time.
            messageModel.setEventTime(jsonObject.optLong(KEY_EVENT_TIME, System.currentTimeMillis()));
            messageModel.setStatisticsExtra(jsonObject.optString(KEY_STATISTICS_EXTRA));
            messageModel.setDataExtra(jsonObject.optString(KEY_DATA_EXTRA));
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
            return null;
        }
        return messageModel;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDataExtra() {
        return dataExtra;
    }

    public String getEventId() {
        return eventId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getProperty() {
        return property;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setDataExtra(String dataExtra) {
        this.dataExtra = dataExtra;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * Stores the decimal text of the number, e.g. 7 becomes "7".
     */
    public void setTaskId(int taskID) {
        this.taskId = taskID + "";
    }

    public void setStatisticsExtra(String statisticsExtra) {
        this.statisticsExtra = statisticsExtra;
    }

    public void setTaskId(String taskID) {
        this.taskId = taskID;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so a null eventId or appPackage simply has no key; the two
            // primitives are always written.
            jsonObject.putOpt(KEY_MESSAGE_TYPE, messageType);
            jsonObject.putOpt(KEY_EVENT_ID, eventId);
            jsonObject.putOpt(KEY_APP_PACKAGE, appPackage);
            jsonObject.putOpt(KEY_EVENT_TIME, eventTime);

            // TextUtils.isEmpty is true for both null and "", so either one keeps the key out of
            // the JSON.
            if (!TextUtils.isEmpty(globalId)) {
                jsonObject.putOpt(KEY_GLOBAL_ID, globalId);
            }
            if (!TextUtils.isEmpty(taskId)) {
                jsonObject.putOpt(KEY_TASK_ID, taskId);
            }
            if (!TextUtils.isEmpty(property)) {
                jsonObject.putOpt(KEY_PROPERTY, property);
            }
            if (!TextUtils.isEmpty(statisticsExtra)) {
                jsonObject.putOpt(KEY_STATISTICS_EXTRA, statisticsExtra);
            }
            if (!TextUtils.isEmpty(dataExtra)) {
                jsonObject.putOpt(KEY_DATA_EXTRA, dataExtra);
            }

        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
        return jsonObject.toString();
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
