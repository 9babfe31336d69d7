/*
 * Pairs a set of classes with a Publisher, both kept in final fields set by the constructor.
 */
package com.google.firebase.components;

import com.google.firebase.events.Publisher;

import java.util.Set;

final class zzj$zza implements Publisher {
    private final Set<Class<?>> a;
    private final Publisher b;

    public zzj$zza(Set<Class<?>> set, Publisher publisher) {
        this.a = set;
        this.b = publisher;
    }

}
