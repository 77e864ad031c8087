// Stand-in for a class of an outside Flutter plugin (key-value storage): it hands out the app's Flutter
// preferences, where the Dart side keeps its "flutter."-prefixed keys.
package com.bigbug.mmkvflutter;

import android.content.Context;
import android.content.SharedPreferences;

public final class CommandBuilder {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }
}
