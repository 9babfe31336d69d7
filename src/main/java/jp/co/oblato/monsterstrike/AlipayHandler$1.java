/*
 * Performs one blocking Alipay payment on a worker thread. PayTask.pay runs with the order string,
 * and the raw result text is logged and parsed into an AlipayResult. That result goes to the
 * callback on the same thread, not on the UI thread.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

final class AlipayHandler$1 implements Runnable {
    final Activity activity;
    final String orderInfo;
    final jp.co.oblato.monsterstrike.AlipayCallback callback;

    AlipayHandler$1(Activity activity, String orderInfo, AlipayCallback callback) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    @Override
    public void run () {
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(orderInfo, true);
        Log.d("alipay", "result: " + result);
        AlipayResult payResult = new AlipayResult(result);
        callback.onPayResult(payResult);
    }
}
