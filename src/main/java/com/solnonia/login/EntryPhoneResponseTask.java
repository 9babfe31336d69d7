/*
 * Handles the server's reply to an ENTRY_PHONE request, on the thread that EntryPhoneActivity's
 * handler posts to. Before any check, it dismisses the progress dialog and enables the send button
 * again. It then checks the connection error, the JSON shape and the returnCode in that order,
 * stopping with an alert at the first failure. On success it opens VerifySmsActivity for a result,
 * and that answer reaches the activity's onActivityResult.
 */
package com.solnonia.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.constant.RequestCode;
import com.solnonia.login.constant.ReturnCode;
import com.solnonia.login.utils.EnumUtils;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class EntryPhoneResponseTask implements Runnable {
    final EntryPhoneActivity activity;
    final Response response;
    final Behavior behavior;

    EntryPhoneResponseTask(EntryPhoneActivity inActivity, Response inResponse, Behavior inBehavior) {
        this.activity = inActivity;
        this.response = inResponse;
        this.behavior = inBehavior;
    }

    @Override
    public void run() {
        try {
            if (this.activity.progress != null) {
                this.activity.progress.dismiss();
                this.activity.progress = null;
            }
            this.activity.sendSMSButton.setEnabled(true);
            this.activity.sendSMSButton.setTextColor(Color.parseColor("#363636"));
            // 檢查連線是否成功
            if (this.response.getError() != null) {
                LoginUtils.showAlert(this.activity, "Connection Error",
                        this.response.getError().getMessage());
                return;
            }
            RequestBehavior requestBehavior = (RequestBehavior) behavior;
            JSONObject jObject;
            Object result = null;
            try {
                // nextValue yields a JSONObject only for an object reply; an array, string or
                // number ends here with RETURN_INFO_FAIL.
                result = new JSONTokener(this.response.getRawResponse()).nextValue();
                if (result instanceof JSONObject) {
                    jObject = new JSONObject(result.toString());
                } else {
                    LoginUtils.showAlert(this.activity,
                            "Connection Error", ErrMsg.RETURN_INFO_FAIL);
                    return;
                }
                // A missing returnCode or returnDesc throws JSONException, which is handled below
                // with a format alert.
                ReturnCode code = EnumUtils.getEnumByValue(ReturnCode.class,
                        jObject.getString("returnCode"));
                if (code != ReturnCode.OK) {
                    LoginUtils.showAlert(this.activity, "簡訊錯誤",
                            jObject.getString("returnDesc"));
                    return;
                }
                // Defaults to false when the key is absent or holds JSON null.
                boolean allowKeyAuthCode = false;
                if (!jObject.isNull("allowKeyAuthCode")) {
                    allowKeyAuthCode = jObject.getBoolean("allowKeyAuthCode");
                }
                // Only ENTRY_PHONE is expected here. If behavior is of another type, the cast
                // above throws ClassCastException, which is caught and only logged.
                switch (requestBehavior) {
                    case ENTRY_PHONE:
                        Intent intent = new Intent(this.activity, VerifySmsActivity.class);
                        Bundle extras = new Bundle();
                        // The number that the request sent, whatever the field holds now.
                        extras.putString("phoneNumber", this.activity.sentPhoneNumber);
                        extras.putBoolean("allowKeyAuthCode", allowKeyAuthCode);
                        intent.putExtras(extras);
                        this.activity.startActivityForResult(intent, RequestCode.VERIFY_SMS.getRequestCode());
                        break;
                    default:
                        LoginUtils.showAlert(this.activity, "Connection Error", ErrMsg.RETURN_INFO_FAIL);
                        break;
                }
            } catch (JSONException exception) {
                L.e(exception.getMessage(), exception);
                LoginUtils.showAlert(this.activity, "格式錯誤",
                        exception.getMessage());
            }
        } catch (NullPointerException exception) {
            L.e(exception.getMessage(), exception);
        } catch (RuntimeException exception) {
            L.e(exception.getMessage(), exception);
        } catch (Exception exception) {
            L.e(exception.getMessage(), exception);
            LoginUtils.showAlert(this.activity, "Exception",
                    exception.getMessage());
        }
    }
}
