package com.quarelor.sdk.utils;

/**
 * A callback with one argument, as the future tasks hand on their result or error.
 */
public interface SingleArgFunction<T> {
    /**
     * Called with the task's result, or with the cause of its failure.
     */
    void apply(T arg);
}
