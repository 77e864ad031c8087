package com.example.ali_sls.logcat;

import annotation.NonNull;
import annotation.Nullable;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Description: logcat命令行生成器 <br/>
 */

final class LogMessageBuilder {
    private final String prefix;
    private List<KeyValuePair<String, String>> entries = new ArrayList<>();
    private static final String SPACE = " ";
    private static final String DASH = "-";

    private LogMessageBuilder(@NonNull String prefix) {
        this.prefix = prefix;
    }

    public static LogMessageBuilder create(@NonNull String prefix) {
        return new LogMessageBuilder(prefix);
    }

    public LogMessageBuilder add(@NonNull String prefix, @Nullable String value) {
        // The first argument is the key, written with a leading dash.
        this.entries.add(new KeyValuePair(prefix, value));
        return this;
    }

    public LogMessageBuilder addAll(@NonNull KeyValuePair<String, String>... pairs) {
        this.entries.addAll(Arrays.asList(pairs));
        return this;
    }

    public LogMessageBuilder clear() {
        this.entries.clear();
        return this;
    }

    /**
     * Empty or null keys and values are skipped. Example:
     * create("logcat").add("v","time").add("","*:E") gives "logcat -v time *:E".
     */
    public String toString() {
        StringBuilder message = new StringBuilder(this.prefix);
        Iterator iterator = this.entries.iterator();

        while (iterator.hasNext()) {
            KeyValuePair<String, String> arg = (KeyValuePair) iterator.next();
            if (!TextUtils.isEmpty(arg.key)) {
                message.append(SPACE).append(DASH).append(arg.key);
            }
            if (!TextUtils.isEmpty(arg.value)) {
                message.append(SPACE).append(arg.value);
            }
        }
        return message.toString();
    }
}
