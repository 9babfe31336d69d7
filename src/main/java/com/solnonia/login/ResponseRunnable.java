/*
 * Handles the reply to a request sent from LoginActivity. It first closes the progress dialog,
 * then either alerts the user or continues the login. A transport error gives a connection alert.
 * Otherwise the raw body must parse as a JSON object whose returnCode is OK; for an IS_NET_IN
 * reply its isTWM flag decides whether loginWithTWM runs in auto mode, and any other behavior gets
 * a plain login.
 */
package com.solnonia.login;

import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.constant.ReturnCode;
import com.solnonia.login.utils.EnumUtils;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

class ResponseRunnable implements Runnable {
    final LoginActivity activity;
    final Response response;
    final Behavior behavior;
    
    ResponseRunnable(final LoginActivity activity,
            final Response response, final Behavior behavior) {
        this.activity = activity;
        this.response = response;
        this.behavior = behavior;
    }
    
    @Override
    public void run() {
        try {
            // The dialog is closed before any branch, so it never outlives the reply, whatever the
            // outcome.
            if (activity.progress != null) {
                activity.progress.dismiss();
                activity.progress = null;
            }
            
            if (this.response.getError() != null) {
                L.d("requestCallBack - runLoginCallBackError - "
                    + ErrMsg.SOCKET_TIME_OUT);
                LoginUtils.showAlert(
                    activity,
                    ErrMsg.SOCKET_TIME_OUT,
                    ErrMsg.CHECK_CONNECTION_STATUS);
            } else {
                RequestBehavior requestBehavior =
                    ((RequestBehavior) behavior);
                JSONTokener tokener =
                    new JSONTokener(response
                        .getRawResponse());
                Object responseObject =
                    tokener.nextValue();
                // nextValue may also yield an array, string or number. Only an object is accepted,
                // so a body of [] takes the format-error branch.
                if (responseObject instanceof JSONObject) {
                    JSONObject json =
                        new JSONObject(
                            responseObject
                                .toString());
                    // A missing returnCode makes getString throw JSONException, which reaches the
                    // last catch and shows the format alert.
                    ReturnCode returnCode = EnumUtils.getEnumByValue(ReturnCode.class,
                            json.getString("returnCode"));
                    if (returnCode ==
                        ReturnCode.OK) {
                        switch (requestBehavior) {
                        case IS_NET_IN:
                            // isTWM "Y" gives autoLogin true; any other value, such as "N", gives
                            // false. A missing isTWM throws JSONException.
                            activity
                                .loginWithTWM("Y".equals(json.getString("isTWM")));
                            break;
                        default:
                            activity
                                .loginWithTWM(false);
                            break;
                        }
                    } else {
                        L.d("requestCallBack - runLoginCallBackError - "
                            + returnCode
                            + json
                                .getString("returnDesc"));
                        LoginUtils
                            .showAlert(
                                    activity,
                                "錯誤",
                                json
                                    .getString("returnDesc"));
                    }
                } else {
                    L.d("requestCallBack - runLoginCallBackError - 伺服器回傳格式錯誤");
                    LoginUtils.showAlert(
                        activity,
                        "格式錯誤",
                        "伺服器回傳格式錯誤");
                }
            }
        } catch (NullPointerException ex) {
            L.e(ex.getMessage(), ex);
        } catch (RuntimeException ex) {
            L.e(ex.getMessage(), ex);
        } catch (Exception ex) {
            L.e(ex.getMessage(), ex);
            LoginUtils.showAlert(
                activity,
                "格式錯誤",
                "伺服器回傳格式錯誤");
        }
    }

}
