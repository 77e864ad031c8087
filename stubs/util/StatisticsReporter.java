// Stand-in for the HeyTap push SDK's statistics reporter (the push service's statistics are not reached): each
// event is logged as its JSON under the tag "mcssdk"; it answers whether any event was reported.
package util;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import app.push.message.EventMessage;

public class StatisticsReporter {
    public static boolean report(Context context, EventMessage event) {
        return reportEvents(context, Collections.singletonList(event));
    }

    public static boolean reportEvents(Context context, List<EventMessage> events) {
        if (events == null || events.isEmpty()) {
            return false;
        }
        for (EventMessage event : events) {
            Log.i("mcssdk", "report " + event.toJson());
        }
        return true;
    }
}
