/*
 * Component factory that ignores the container and returns Component.a applied to the object
 * captured at construction.
 */
package com.google.firebase.components;

final class zzb implements ComponentFactory {
    private final Object a;

    zzb(Object obj) {
        this.a = obj;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object a(ComponentContainer componentContainer) {
        return Component.a(a);
    }
}
