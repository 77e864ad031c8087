// Stand-in for the HeyTap push SDK's statistics reporter under its second package: the same as util.StatisticsReporter.
package app.push.util;

import android.content.Context;

import java.util.List;

import app.push.message.EventMessage;

public class StatisticsReporter {
    public static boolean reportEvents(Context context, List<EventMessage> events) {
        return util.StatisticsReporter.reportEvents(context, events);
    }
}
