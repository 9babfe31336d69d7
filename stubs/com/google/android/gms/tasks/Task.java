/*
 * Stand-in for Google Play services' Task (not served): an operation that has already ended with
 * a result, an exception or a cancellation. Listeners are called later on the main thread, as
 * the real ones are.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;
    private final boolean canceled;

    public Task(TResult result, Exception exception, boolean canceled) {
        this.result = result;
        this.exception = exception;
        this.canceled = canceled;
    }

    private static void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    public boolean isSuccessful() {
        return !canceled && exception == null;
    }

    /**
     * The activity argument is ignored in all four add methods; Play services removes such a
     * listener when that activity stops.
     */
    public Task<TResult> addOnSuccessListener(Activity activity, final OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) {
            post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(Activity activity, final OnFailureListener listener) {
        if (exception != null) {
            post(() -> listener.onFailure(exception));
        }
        return this;
    }

    public Task<TResult> addOnCanceledListener(Activity activity, final OnCanceledListener listener) {
        if (canceled) {
            post(listener::onCanceled);
        }
        return this;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        post(() -> listener.onComplete(this));
        return this;
    }
}
