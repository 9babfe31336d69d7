/*
 * Stand-in for the operator's single sign-on library (com.solnonia.android.ssoutil, not served):
 * a sign-in service, which is not rebuilt. It signs the user in at once, without the operator's
 * app or page, and hands the listener a fresh token (status "0") on the main thread.
 */
package com.solnonia.android.ssoutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TWMAuth {

    public TWMAuth(int mode) {
    }

    /** Picks the operator's environment ("Staging"); the stand-in has only one. */
    public void a(Activity activity, String environment) {
    }

    /** Signs in; autoLogin "0" would use the current number, "1" would ask for one. */
    public void a(Activity activity, final TWMAuthListener listener, String autoLogin) {
        final Map<String, String> data = new HashMap<String, String>();
        data.put("token", UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new LoginData("0", data));
            }
        });
    }
}
