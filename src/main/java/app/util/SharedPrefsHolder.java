/*
 * Holds one lazily created SharedPreferences file, opened in private mode, and one shared Editor
 * for the whole process. The first getInstance call stores its context and opens the file. Later
 * calls return the same instance and ignore the context they pass.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHolder {
    /**
     * This is volatile so the unsynchronized first null check in getInstance sees the published
     * instance.
     */
    private static volatile SharedPrefsHolder instance;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static final String PREFS_NAME = "fenronia_share_data";
    private static Context appContext;

    private SharedPrefsHolder() {
    }

    public static SharedPrefsHolder getInstance(Context context) {
        if(instance == null) {
            synchronized(SharedPrefsHolder.class) {
                if(instance == null) {
                    appContext = context;
                    instance = new SharedPrefsHolder();
                    // The static preferences and editor are assigned only here, once per process.
                    preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    editor = preferences.edit();
                }
            }
        }

        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences == null ? appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : preferences;
    }

    public SharedPreferences.Editor getEditor() {
        // Every caller gets the same Editor, so edits from different callers collect in one
        // pending batch until it is applied or committed.
        return editor == null ? preferences.edit() : editor;
    }
}
