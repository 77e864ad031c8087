// Stand-in for the Firebase component runtime's container: the instance of a type, or every instance
// contributed to a set of that type.
package components;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> Set<T> setOf(Class<T> type);
}
