/*
 * Keeps the types and values for a reflective call in two parallel lists, so index i in first
 * describes index i in second.
 */
package reflect;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter types (first) and values (second) for a reflective call, in matching order.
 */
public class ParamPair {
    public final List<Class<?>> first = new ArrayList<>();
    public final List<Object> second = new ArrayList<>();

    public ParamPair(Class<?> type, Object value) {
        first.add(type);
        second.add(value);
    }

    /**
     * The empty pair that merge starts from; the public constructor always holds one entry.
     */
    private ParamPair() {
    }

    /**
     * Joins the pairs in order into one pair of lists. Null gives empty lists.
     */
    public static ParamPair merge(ParamPair... pairs) {
        // Example: merging (int.class, 1) with (String.class, "a") gives first [int, String] and
        // second [1, "a"].
        ParamPair merged = new ParamPair();
        if (pairs != null) {
            for (ParamPair pair : pairs) {
                merged.first.addAll(pair.first);
                merged.second.addAll(pair.second);
            }
        }
        return merged;
    }
}
