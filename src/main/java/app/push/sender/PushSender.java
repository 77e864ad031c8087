/*
 * Turns event ids, optionally paired with data messages, into EventMessage lists tagged with the
 * calling app's package name. Each method then passes its list in one call to
 * StatisticsReporter.reportEvents and returns that result. Every call builds a fresh list, so
 * calls share no state.
 */
package app.push.sender;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.push.message.DataMessage;
import app.push.message.EventMessage;

import app.push.util.StatisticsReporter;

public class PushSender {

    public static boolean sendEvent(Context context, String eventId) {
        List<EventMessage> messageModels = new ArrayList<>();
        String packageName = context.getPackageName();
        messageModels.add(new EventMessage(packageName, eventId));
        return StatisticsReporter.reportEvents(context, messageModels);
    }

    /**
     * A null dataMessage gives a plain event; otherwise its type, ids and two extra fields are
     * copied, with property null so toJson omits it.
     */
    public static boolean sendEventWithData(Context context, String eventId, DataMessage dataMessage) {
        List<EventMessage> messageModels = new ArrayList<>();
        String packageName = context.getPackageName();
        if (dataMessage == null) {
            messageModels.add(new EventMessage(packageName, eventId));
        } else {
            messageModels.add(new EventMessage(dataMessage.getMessageType(), packageName,
                    dataMessage.getGlobalId(), dataMessage.getTaskId(), eventId, null,
                    dataMessage.getBigText(), dataMessage.getLargeIcon()));
        }
        return StatisticsReporter.reportEvents(context, messageModels);
    }

    /**
     * A null or empty list still reaches reportEvents, just with no events in it.
     */
    public static boolean sendEvents(Context context, List<String> eventIds) {
        List<EventMessage> messageModels = new ArrayList<>();
        String packageName = context.getPackageName();
        if (eventIds != null && eventIds.size() != 0) {
            for (String eventId : eventIds) {
                messageModels.add(new EventMessage(packageName, eventId));
            }
        }
        return StatisticsReporter.reportEvents(context, messageModels);
    }

    /**
     * A null map returns false without reporting. For each key, a null list adds one plain event,
     * an empty list adds none, and otherwise each message adds one event. For example, {"a": [m1,
     * m2], "b": null} gives three events, in the map's key order.
     */
    public static boolean sendDataMessages(Context context, Map<String, List<DataMessage>> messages) {
        if (messages == null) {
            return false;
        }
        String packageName = context.getPackageName();
        List<EventMessage> messageModels = new ArrayList<>();
        Set<String> keys = messages.keySet();
        for (String eventId : keys) {
            List<DataMessage> messageDetails = messages.get(eventId);
            if (messageDetails != null) {
                for (DataMessage messageDetail : messageDetails) {
                    messageModels.add(new EventMessage(messageDetail.getMessageType(), packageName,
                            messageDetail.getGlobalId(), messageDetail.getTaskId(), eventId, null,
                            messageDetail.getBigText(), messageDetail.getLargeIcon()));
                }
            } else {
                messageModels.add(new EventMessage(packageName, eventId));
            }
        }
        return StatisticsReporter.reportEvents(context, messageModels);
    }
}
