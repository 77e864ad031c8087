/*
 * Converts loosely typed channel values into typed Java lists.
 */
package io.flutter.plugins.videoplayer.utils;

import java.util.ArrayList;
import java.util.List;

public final class CommonKits {

    /** The items of a channel list that are of type clazz, in order; null when obj is no list. */
    public static <T> List<T> objToList(Object obj, Class<T> clazz) {
        // A null or a map gives null; an empty list gives an empty list.
        if (!(obj instanceof List)) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (Object item : (List<?>) obj) {
            // isInstance is false for null, so nulls are dropped too: [1, "a", null, 2] with
            // Integer.class gives [1, 2].
            if (clazz.isInstance(item)) {
                result.add(clazz.cast(item));
            }
        }
        return result;
    }
}
