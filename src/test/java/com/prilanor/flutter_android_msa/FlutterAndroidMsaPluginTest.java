/*
 * Tests the MSA plugin's method channel the way Dart calls it, through the engine of a fully
 * set-up main activity. Each test reads the identifiers the plugin answers and compares them with
 * values kept in the app's shared preferences files. It edits those files between calls to steer
 * which source answers.
 */
package com.prilanor.flutter_android_msa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirenor.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngine;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class FlutterAndroidMsaPluginTest {
    private FlutterEngine engine;

    @Before
    public void setUp() {
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
    }

    /**
     * Asserts success before unwrapping, so an error or notImplemented reply fails here rather
     * than later as a cast or null error.
     */
    private Object call(String method) {
        Dart.Reply reply = Dart.call(engine, "flutter_android_msa", method, null);
        assertEquals("success", reply.kind);
        return reply.value;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void initSdkAnswersTrue() {
        assertEquals(true, call("initSdk"));
    }

    @Test
    public void getOaidTakesMsaThenHmsAndHidesZeros() {
        String msa = (String) call("getOAID");
        assertFalse(msa.isEmpty());
        assertEquals(prefs("msa_mdid").getString("oaid", null), msa);

        // An empty stored MSA OAID makes the plugin fall through to the HMS file's value, which
        // must differ from the MSA one.
        prefs("msa_mdid").edit().putString("oaid", "").commit();
        String hms = (String) call("getOAID");
        assertEquals(prefs("hms_ads_identifier").getString("oaid", null), hms);
        assertNotEquals(msa, hms);

        // An all-zero OAID counts as no OAID, and the answer is an empty string, not the HMS
        // value.
        prefs("msa_mdid").edit().putString("oaid", "00000000-0000-0000-0000-000000000000").commit();
        assertEquals("", call("getOAID"));

        // The MSA SDK's init call throws (its stored OAID is no string): the HMS OAID answers.
        prefs("msa_mdid").edit().putInt("oaid", 1).commit();
        // The same fallback holds when the stored OAID has the wrong type.
        assertEquals(hms, call("getOAID"));
    }

    @Test
    public void getAdidAnswersTheAdvertisingIdAndKeepsIt() {
        String adid = (String) call("getADID");
        assertTrue(adid.length() > 0);
        // After the file is cleared the second answer must still equal the first, so the
        // advertising ID is held somewhere other than that file.
        prefs("gms_ads_identifier").edit().clear().commit();
        assertEquals(adid, call("getADID"));
    }
}
