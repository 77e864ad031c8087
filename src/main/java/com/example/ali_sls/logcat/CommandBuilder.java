/*
 * Assembles a command line as one string: the prefix, then, for each queued pair in the order
 * added, a dash-prefixed key and a value, separated by spaces. Entries build up through add and
 * addAll until clear, and toString renders them fresh on each call, so the builder can be reused.
 */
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

final class CommandBuilder {
    private final String prefix;
    /**
     * The order added is the output order; a duplicate key is kept and written each time.
     */
    private List<KeyValuePair<String, String>> entries = new ArrayList<>();
    private static final String SPACE = " ";
    private static final String DASH = "-";

    private CommandBuilder(@NonNull String prefix) {
        this.prefix = prefix;
    }

    public static CommandBuilder create(@NonNull String prefix) {
        return new CommandBuilder(prefix);
    }

    public CommandBuilder add(@NonNull String key, @Nullable String value) {
        // The key is written with a leading dash.
        this.entries.add(new KeyValuePair(key, value));
        return this;
    }

    public CommandBuilder addAll(@NonNull KeyValuePair<String, String>... pairs) {
        // The pairs keep their given order, after any already added.
        this.entries.addAll(Arrays.asList(pairs));
        return this;
    }

    public CommandBuilder clear() {
        // The prefix stays; only the arguments are removed.
        this.entries.clear();
        return this;
    }

    /**
     * Empty or null keys and values are skipped. Example:
     * create("logcat").add("v","time").add("","*:E") gives "logcat -v time *:E".
     */
    public String toString() {
        StringBuilder command = new StringBuilder(this.prefix);
        Iterator iterator = this.entries.iterator();

        while (iterator.hasNext()) {
            KeyValuePair<String, String> arg = (KeyValuePair) iterator.next();
            if (!TextUtils.isEmpty(arg.key)) {
                command.append(SPACE).append(DASH).append(arg.key);
            }
            if (!TextUtils.isEmpty(arg.value)) {
                command.append(SPACE).append(arg.value);
            }
        }
        return command.toString();
    }
}
