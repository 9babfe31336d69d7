/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app; the real one needs the Alipay app or its web cashier, neither of
 * which is here). It answers unpaid: every payment comes back as cancelled by the user (6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={no Alipay app or cashier here};result={}";
    }
}
