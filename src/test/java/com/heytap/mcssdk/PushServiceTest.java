/*
 * Tests how PushService builds the service intents it starts for push commands, along with its
 * call rate limit, the push-time window check, and PushSender's event reporting. Each test gets a
 * PushService from getInstance initialised with the application. sent pops the next service intent
 * Robolectric recorded, or null when none was started.
 */
package com.heytap.mcssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.push.sender.PushSender;
import listener.PushCallback;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    final PushService service = PushService.getInstance().init(app, false);
    final List<String> errors = new ArrayList<>();

    Intent sent() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void commandIntentCarriesTypeAndExtrasAndIsRateLimited() throws Exception {
        service.setRegisterCallback(new PushCallback() {
            public void onRegister(int code, String id) {
            }

            public void onUnRegister(int code) {
            }

            public void onGetPushStatus(int code, int status) {
            }

            public void onGetNotificationStatus(int code, int status) {
            }

            public void onSetPushTime(int code, String result) {
            }

            // Rate-limit refusals arrive here and are recorded as "code message".
            public void onError(int code, String message) {
                errors.add(code + " " + message);
            }
        });
        // The key and register id set here are copied into each command intent.
        service.setAppCredentials("key", "secret");
        service.setRegisterId("rid");
        service.pausePush(new JSONObject().put("from", "test"));
        Intent intent = sent();
        // pausePush sends type 12310, and its extra merges the caller's JSON with the SDK's
        // version fields.
        assertEquals(12310, intent.getIntExtra("type", 0));
        JSONObject extra = new JSONObject(intent.getStringExtra("extra"));
        assertEquals("2.0.2", extra.getString("versionName"));
        assertEquals(200020, extra.getInt("versionCode"));
        assertEquals("test", extra.getString("from"));
        assertEquals("com.face.aixiu", intent.getStringExtra("appPackage"));
        assertEquals("key", intent.getStringExtra("appKey"));
        assertEquals("rid", intent.getStringExtra("registerID"));
        assertEquals("3.0.0", intent.getStringExtra("sdkVersion"));

        // Two more pauses follow right after the first; the second of them starts no service and
        // reports -8 instead.
        service.pausePush();
        service.pausePush();
        assertEquals(12310, sent().getIntExtra("type", 0));
        assertNull(sent());
        assertEquals(List.of("-8 api_call_too_frequently"), errors);

        // A different command is still sent straight after the refusal.
        service.clearAllNotifications();
        assertEquals(12312, sent().getIntExtra("type", 0));
    }

    @Test
    public void pushTimeWindowIsComparedAsTimeOfDay() throws Exception {
        service.setRegisterId("rid");
        // Days 1 and 3, from 8:30 to 9:00.
        service.setPushTime(List.of(1, 3), 8, 30, 9, 0);
        Intent intent = sent();
        assertEquals(12298, intent.getIntExtra("type", 0));
        JSONObject params = new JSONObject(intent.getStringExtra("params"));
        // Each day is followed by '&'.
        assertEquals("1&3&", params.getString("weekDays"));
        assertEquals(30, params.getInt("startMin"));
        assertEquals(9, params.getInt("endHour"));
        // An end of 8:30 falls before a start of 9:00, since times compare by hour and then
        // minute, so the window is refused.
        assertThrows(IllegalArgumentException.class, () -> service.setPushTime(List.of(1), 9, 0, 8, 30));
    }

    @Test
    public void pushSenderReportsEventsThroughStatisticsReporter() {
        // Each event is logged under tag "mcssdk" as JSON holding the app package and its eventID,
        // one entry per event.
        assertTrue(PushSender.sendEvents(app, List.of("push_show", "push_click")));
        assertEquals(2, ShadowLog.getLogsForTag("mcssdk").stream()
                .filter(item -> item.msg.contains("\"appPackage\":\"com.face.aixiu\"")
                        && item.msg.matches(".*\"eventID\":\"push_(show|click)\".*")).count());
    }
}
