// Stand-in for the Flutter embedding (host program, not rebuilt): the legacy (v1) registrar that some plugins
// still offer registerWith for. The v2 engine here never hands one out.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

public interface PluginRegistry {
    /**
     * Keeps four of the Registrar's methods; Flutter's has more, such as the listener adders.
     */
    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();

        Registrar publish(Object value);
    }
}
