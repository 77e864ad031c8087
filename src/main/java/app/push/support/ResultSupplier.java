/*
 * Contract: get takes a Provider<T> and returns a T.
 */
package app.push.support;

import annotation.Keep;

@Keep
public interface ResultSupplier {
    <T> T get(ResultSupplier.Provider<T> provider);

    interface Provider<T> {
        T provide();
    }
}
