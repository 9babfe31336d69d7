/*
 * Provider that runs the given factory against its container on the first a() call and caches the
 * result for all later calls.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class zzh<T> implements Provider<T> {

    private static final Object a = new Object();
    private volatile Object b = a;
    private volatile Provider<T> c;

    zzh(ComponentFactory<T> factory, ComponentContainer container) {
        this.c = () -> factory.a(container);
    }

    @Override
    public final T a() {
        Object t = b;
        if (t == a) {
            synchronized (this) {
                t = b;
                if (t == a) {
                    t = c.a();
                    b = t;
                    // Clearing the supplier releases the factory and container. Because b no
                    // longer holds the sentinel, c is never read again, even when the cached
                    // result is null.
                    c = null;
                }
            }
        }
        return (T) t;
    }
}
