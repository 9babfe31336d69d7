/*
 * Starts a payment without blocking the caller by running the PayTask call on a new thread. The
 * result arrives later through the callback.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.util.Log;

public class AlipayHandler {

    public static void pay(final Activity activity, final String orderInfo, final AlipayCallback callback) {
        Log.d("alipay", "orderInfo: " + orderInfo);
        Runnable payRunnable = new AlipayHandler$1(activity, orderInfo, callback);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
