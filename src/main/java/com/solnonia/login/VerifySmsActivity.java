/*
 * Builds a screen in code with the target number, a numeric code field and a verify button. The
 * button posts the number and code as VERIFY_SMS through the active session; the answer is passed
 * to the main thread, where onVerified closes the spinner, turns the button back on, and either
 * finishes with RESULT_OK or shows an alert.
 */
package com.solnonia.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnonia.login.Request.Callback;
import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.constant.ReturnCode;
import com.solnonia.login.constant.Translator;
import com.solnonia.login.utils.EnumUtils;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the code the session server sent by SMS to the extra "phoneNumber" and has the server
 * check it; finishes with RESULT_OK once it is verified. The code can be keyed in only when the
 * extra "allowKeyAuthCode" is true.
 */
public class VerifySmsActivity extends Activity {
    /**
     * These ids only need to differ within this screen; the BELOW rules refer to them to stack the
     * views.
     */
    private int toolBarId = 1;
    private int phoneTextId = 2;
    private int codeEditId = 3;
    private int verifyId = 4;
    EditText codeText;
    Button verifyButton;
    ProgressDialog progress;
    Handler mHandler;
    private String phoneNumber;

    /**
     * The request calls back on OkHttp's thread, so the response is posted to mHandler before any
     * view is touched.
     */
    Callback requestCallBack = new Callback() {
        @Override
        public void onCompleted(final Response response, Behavior behavior) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onVerified(response);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(LoginUtils.getScreenOrientation(this));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Made in onCreate on the main thread, so the callback's posts run there; it must exist
        // before any click can send a request.
        mHandler = new Handler();
        phoneNumber = getIntent().getStringExtra("phoneNumber");

        ScrollView scrollView = Translator.createScrollView(this);
        RelativeLayout layout = new RelativeLayout(this);
        scrollView.addView(layout);
        layout.addView(Translator.createToolBarView(this, "簡訊驗證", toolBarId));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, toolBarId);
        params.setMargins(Translator.dptopx(20), Translator.dptopx(20), Translator.dptopx(20), 0);
        TextView phoneView = new TextView(this);
        phoneView.setId(phoneTextId);
        phoneView.setLayoutParams(params);
        phoneView.setTextColor(Color.parseColor("#2c2c2c"));
        phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        phoneView.setText("驗證碼已傳送至 " + phoneNumber);
        layout.addView(phoneView);

        // The field's height is in sp, so it grows with the user's font scale.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Translator.sptopx(55));
        params.addRule(RelativeLayout.BELOW, phoneTextId);
        params.setMargins(Translator.dptopx(20), Translator.dptopx(20), Translator.dptopx(20), 0);
        codeText = new EditText(this);
        codeText.setId(codeEditId);
        codeText.setLayoutParams(params);
        codeText.setBackgroundDrawable(Translator.getEditTextDraw(true));
        codeText.setHint("請輸入簡訊驗證碼");
        codeText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Without the extra the field stays disabled, so nothing can be typed and the button only
        // meets the empty-code alert.
        codeText.setEnabled(getIntent().getBooleanExtra("allowKeyAuthCode", false));
        layout.addView(codeText);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, codeEditId);
        params.setMargins(Translator.dptopx(20), Translator.dptopx(20), Translator.dptopx(20), 0);
        verifyButton = Translator.createButton(this, "驗證", params, verifyId, Color.parseColor("#f7e235"),
                Color.parseColor("#eebd2c"));
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeText.getText().toString();
                if (code.length() == 0) {
                    LoginUtils.showAlert(VerifySmsActivity.this, "輸入錯誤", "請輸入簡訊驗證碼");
                    return;
                }
                // The null check keeps a second dialog from opening over one already showing.
                if (progress == null) {
                    progress = ProgressDialog.show(VerifySmsActivity.this, "", "Wait", true);
                }
                // Disabling the button keeps a second request from starting until onVerified turns
                // it back on.
                verifyButton.setEnabled(false);
                Bundle parameters = new Bundle();
                parameters.putString("phoneNumber", phoneNumber);
                parameters.putString("authCode", code);
                // Needs TWMSession.setActiveSession to have been called before this screen opens.
                TWMSession.getActiveSession().doRequest(RequestBehavior.VERIFY_SMS, requestCallBack, parameters);
            }
        });
        layout.addView(verifyButton);
        setContentView(scrollView);
    }

    final void onVerified(Response response) {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
        // Re-enabled on every outcome, so the user can retry after a network error or a wrong
        // code.
        verifyButton.setEnabled(true);
        // A network failure or non-2xx status arrives as the error, with no body to parse.
        if (response.getError() != null) {
            LoginUtils.showAlert(this, "Connection Error", response.getError().getMessage());
            return;
        }
        try {
            JSONObject json = new JSONObject(response.getRawResponse());
            // The returnCode string is looked up as a ReturnCode; only OK finishes the screen, and
            // any other code shows the server's returnDesc.
            if (EnumUtils.getEnumByValue(ReturnCode.class, json.getString("returnCode")) == ReturnCode.OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                LoginUtils.showAlert(this, "簡訊錯誤", json.getString("returnDesc"));
            }
        } catch (JSONException exception) {
            // A body that is not JSON, or lacks returnCode or returnDesc, ends here with a fixed
            // format alert.
            L.e(exception.getMessage(), exception);
            LoginUtils.showAlert(this, "格式錯誤", ErrMsg.RETURN_INFO_FAIL);
        }
    }
}
