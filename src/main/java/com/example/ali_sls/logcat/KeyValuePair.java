/*
 * Holds one key and one value in public final fields, so a pair cannot be re-pointed after it is
 * built; it is serializable, and toString prints both.
 */
package com.example.ali_sls.logcat;

import java.io.Serializable;

class KeyValuePair<Key, Value> implements Serializable {
    private static final long serialVersionUID = 6568687317562779553L;

    public final Key key;

    public final Value value;

    public KeyValuePair(Key key, Value value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "KeyValuePair{" +
                "key=" + key +
                ", value=" + value +
                '}';
    }
}
