// Stand-in for the dependency-injection Provider the ML Kit runtime uses (package `inject` in this tree).
package inject;

public interface Provider<T> {
    T get();
}
