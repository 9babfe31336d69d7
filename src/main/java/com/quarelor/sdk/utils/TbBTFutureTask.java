package com.quarelor.sdk.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask that hands its result to the onSuccess function, or its error (the callable's own
 * exception, or the cancellation) to the onFailure function, on the thread that ran it.
 */
public class TbBTFutureTask<T> extends FutureTask<T> {
    private SingleArgFunction<T> success;
    private SingleArgFunction<Throwable> failure;

    public TbBTFutureTask(Callable<T> callable) {
        super(callable);
    }

    /**
     * Set both callbacks before the task runs, because done() reads them once it finishes.
     */
    public TbBTFutureTask<T> onSuccess(SingleArgFunction<T> success) {
        this.success = success;
        return this;
    }

    public TbBTFutureTask<T> onFailure(SingleArgFunction<Throwable> failure) {
        this.failure = failure;
        return this;
    }

    @Override
    protected void done() {
        T result;
        try {
            // get() does not block here: done() runs only after the task has completed or been
            // cancelled.
            result = get();
        } catch (ExecutionException e) {
            // Unwrapped, so the callback sees the callable's own exception and not the
            // ExecutionException.
            if (failure != null) failure.apply(e.getCause());
            return;
        } catch (Exception e) {
            if (failure != null) failure.apply(e);
            return;
        }
        // A null result from the callable still goes to onSuccess.
        if (success != null) success.apply(result);
    }
}
