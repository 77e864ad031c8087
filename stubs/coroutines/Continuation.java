// Stand-in for Kotlin's coroutine continuation (kotlin.coroutines.Continuation) under the package the share
// thumbnail interface names: only the type is used, so it declares nothing.
package coroutines;

public interface Continuation<T> {
}
