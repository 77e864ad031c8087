/*
 * Starts MainActivity under Robolectric with the manifest's content providers created first, then
 * reads standard input line by line, each line a method call or message sent as if from Dart.
 * Arguments are JSON turned into the Map, List and scalar types Flutter's codec gives, and replies
 * as well as whatever the app sends towards Dart are printed back one line each. Every call waits
 * up to TIMEOUT milliseconds while idling the main looper.
 */
package start;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.prirenor.app.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The start's console (run by ./start.sh through Console): the app under Robolectric, then one line of standard
 * input a call from the Dart side. Images are drawn and encoded for real, as on a device (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsoleRun {
    /**
     * Milliseconds, taken from the console.timeout system property, or 5000 if it is unset.
     */
    static final long TIMEOUT = Long.getLong("console.timeout", 5000);

    @Test
    public void run() throws Exception {
        // Standard output itself: Console points System.out at standard error.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        // The host creates the manifest's content providers at start, as Android does; Robolectric leaves them out.
        Context app = RuntimeEnvironment.getApplication();
        // Each provider class is loaded by name from the installed package's manifest entry and
        // created with its ProviderInfo before the activity starts.
        for (ProviderInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        // Every call the app sends towards Dart is printed as "channel <= method arguments"; its
        // result is never answered.
        engine.getDartExecutor().setDartSide((channel, call, result) ->
                out.println(channel + " <= " + call.method + " " + json(call.arguments)));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so an input file can carry
            // comments.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("message ")) {
                message(engine, out, line.substring(8).trim());
                continue;
            }
            // At most three parts, so the JSON may hold spaces: social_share_plugin
            // shareToKuaiShou {"link": "x"} gives the channel, the method and {"link": "x"} whole.
            // A line with only a channel calls the empty method name with null arguments.
            String[] parts = line.split("\\s+", 3);
            String head = parts[0] + " " + (parts.length > 1 ? parts[1] : "");
            Object arguments;
            try {
                // A malformed JSON tail prints the error and moves on to the next line without
                // calling anything.
                arguments = parts.length > 2 ? decode(new JSONTokener(parts[2]).nextValue()) : null;
            } catch (Exception e) {
                out.println(head + " -> bad arguments: " + e.getMessage());
                continue;
            }
            Dart.Reply reply = Dart.call(engine, parts[0], parts.length > 1 ? parts[1] : "", arguments, TIMEOUT);
            // A null kind means no reply came within TIMEOUT.
            if (reply.kind == null) {
                out.println(head + " -> no reply");
            } else if (reply.kind.equals("success")) {
                out.println(head + " -> success " + json(reply.value));
            } else if (reply.kind.equals("error")) {
                out.println(head + " -> error " + reply.code + " " + reply.message + " " + json(reply.details));
            } else {
                out.println(head + " -> notImplemented");
            }
        }
    }

    /** "message CHANNEL [JSON]": a message on a message channel; prints "CHANNEL -> reply JSON" or "-> no reply". */
    static void message(FlutterEngine engine, PrintStream out, String line) {
        String[] parts = line.split("\\s+", 2);
        Object message;
        try {
            message = parts.length > 1 ? decode(new JSONTokener(parts[1]).nextValue()) : null;
        } catch (Exception e) {
            out.println(parts[0] + " -> bad message: " + e.getMessage());
            return;
        }
        CompletableFuture<Object> reply = Dart.message(engine, parts[0], message, TIMEOUT);
        // getNow(null) only runs once the future is done, so it never blocks; a reply of null
        // prints as "reply null".
        out.println(parts[0] + (reply.isDone() ? " -> reply " + json(reply.getNow(null)) : " -> no reply"));
    }

    /** JSON as Flutter's codec gives it: HashMap, ArrayList, String, Integer or Long, Double, Boolean, null. */
    static Object decode(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, decode(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(decode(array.get(i)));
            }
            return list;
        }
        // Numbers pass through as JSONTokener produced them, so 3 stays an Integer and 3.5 a
        // Double.
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Hand-built so that byte arrays, object arrays and any collection print too; a byte[] of 3
     * shows as "<3 bytes>" rather than its contents, and map entries follow the map's own
     * iteration order.
     */
    static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof byte[]) {
            return JSONObject.quote("<" + ((byte[]) value).length + " bytes>");
        }
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // A length above 1 means something follows the opening brace, so a comma goes
                // before every entry but the first.
                sb.append(sb.length() > 1 ? "," : "").append(JSONObject.quote(String.valueOf(e.getKey())))
                        .append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof Iterable || value instanceof Object[]) {
            Iterable<?> items = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Iterable<?>) value;
            StringBuilder sb = new StringBuilder("[");
            for (Object item : items) {
                sb.append(sb.length() > 1 ? "," : "").append(json(item));
            }
            return sb.append(']').toString();
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return JSONObject.quote(String.valueOf(value));
    }
}
