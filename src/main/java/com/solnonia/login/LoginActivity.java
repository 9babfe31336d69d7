/*
 * Hosts a login screen built in code and routes the user to one of two logins: a TWM SSO login
 * through TWMAuth, or a Facebook OAuth web dialog. onCreate finishes at once when the active
 * TWMSession has no pending request; otherwise it builds the view and may start the login matching
 * the request's verify type. Clicks, network replies and SSO errors are wrapped in helper
 * runnables that go through LoginUtils.runWithHandler with mHandler and reach back into this
 * activity's package-private fields. SsoListener and WebLoginListener save the token, set
 * loginCompleted and finish; onDestroy reports a cancel when loginCompleted is still false.
 */
package com.solnonia.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnonia.android.ssoutil.TWMAuth;
import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.constant.Translator;
import com.solnonia.login.model.AccessToken;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

public class LoginActivity extends Activity {

	private Button twmLoginButton;
    private Button faceLoginButton;
    /**
     * Created on the first loginWithTWM call and reused afterwards, so the staging setup runs at
     * most once per activity.
     */
    private TWMAuth twmsso;
	/**
	 * Shared state: CheckNetRunnable shows it before the IS_NET_IN request, and ResponseRunnable
	 * and onDestroy dismiss it and reset it; null means no dialog is showing.
	 */
	ProgressDialog progress;
	/**
	 * Stays null when initView found a Wi-Fi connection. When created it is checked by default.
	 */
	CheckBox agreeBox;
    /**
     * Set by OpenWebDialogRunnable each time the Facebook dialog is opened.
     */
    WebDialog loginDialog;
	/**
	 * Created in onCreate before the view or any login starts, because every helper runnable is
	 * handed to runWithHandler with this handler.
	 */
	Handler mHandler;
    /**
     * When false, onDestroy reports the login as cancelled.
     */
    boolean loginCompleted = false;

    /**
     * Fixed ids that serve only as RelativeLayout anchors (BELOW, LEFT_OF, RIGHT_OF, ALIGN_TOP)
     * among the views built in initView, so each must stay distinct within the layout.
     */
    private int toolBarId = 1;
    private int contentLayoutId = 2;
    private int loginViewId = 3;
    private int twmLoginButtonId = 4;
    private int faceLoginButtonId = 5;
    private int orloginViewId = 6;
    private int agreeBoxId = 7;

    // UI listener
	android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(final View v) {
		    // A new Handler is made on the clicking thread and checkNetInAndLogin is posted to it
		    // rather than run inside onClick. Any exception is logged.
		    Handler handler = new Handler();
			handler.post(new Runnable(){
                @Override
                public void run() {
                    try {
                        checkNetInAndLogin();
                    } catch (Exception ex) {
                        L.e(ex.getMessage(), ex);
                    }
                }
			});
		}

	};
	android.view.View.OnClickListener onFacebookClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(final View v) {

		    // Same deferral as the TWM button, here for opening the Facebook dialog.
		    Handler handler = new Handler();
            handler.post(new Runnable(){
                @Override
                public void run() {
                    try {
                        openWebDialog();
                    } catch (Exception ex) {
                        L.e(ex.getMessage(), ex);
                    }
                }
            });
		}
	};
	/**
	 * Receives the reply to the IS_NET_IN request sent by CheckNetRunnable and passes it with its
	 * behavior to ResponseRunnable through mHandler. Throwable is caught, so a failure here is
	 * only logged.
	 */
	Request.Callback requestCallBack = new Request.Callback() {

        @Override
        public void onCompleted(final Response response, final Behavior behavior) {
            try {
                ResponseRunnable runnable =
                    new ResponseRunnable(
                        LoginActivity.this, response, behavior);
                LoginUtils.runWithHandler(mHandler, runnable);
            } catch (Throwable ex) { // SUPPRESS CHECKSTYLE
                L.e(ex.getMessage(), ex);
            }
        }
      };
    /**
     * Built with this activity at field initialisation; OpenWebDialogRunnable passes it to every
     * WebDialog it opens.
     */
    WebDialog.OnCompleteListener webDialogListener = new WebLoginListener(this);

    /**
     * Called from the TWM button and, for TWM requests, from onCreate. The choice between a
     * network check and a direct login is made in CheckNetRunnable.
     */
    final void checkNetInAndLogin() {
        CheckNetRunnable runnable = new CheckNetRunnable(LoginActivity.this);
        LoginUtils.runWithHandler(mHandler, runnable);
    }

    /**
     * The screen is a ScrollView holding a RelativeLayout, with the toolbar on top and a content
     * box below it. The Wi-Fi state is read once here and fixes the layout. Without Wi-Fi, the
     * agree box sits between the intro text and the TWM button. With Wi-Fi, the box is left out
     * and the button moves up under the intro text with a 20dp top margin.
     */
    private void initView() {
        // Must run before setContentView at the end of this method, as the platform rejects window
        // features once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean useWifi = LoginUtils.isWifiConnected(this);
		ScrollView scrollView = Translator.createScrollView(this);
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		        LayoutParams.MATCH_PARENT));
		scrollView.addView(mainLayout);
		mainLayout.addView(Translator.createToolBarView(this, "會員登入",
                this.toolBarId));
		RelativeLayout.LayoutParams contentParams =
		    new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
		        LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.BELOW, this.toolBarId);
        RelativeLayout contentLayout = new RelativeLayout(this);
        contentLayout.setId(this.contentLayoutId);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentParams.setMargins(Translator.dptopx(20), Translator.dptopx(40),
                Translator.dptopx(20), 0);
		contentLayout.setLayoutParams(contentParams);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setPadding(0, Translator.dptopx(20), 0, Translator.dptopx(20));
        contentLayout.setBackgroundDrawable(
                Translator.getButtonDraw(true,
                        Color.parseColor("#F4F4F4"), Color.parseColor("#F4F4F4")));
        mainLayout.addView(contentLayout);
        RelativeLayout.LayoutParams loginParams =
            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        loginParams.setMargins(Translator.dptopx(20), 0, Translator.dptopx(20), 0);
        TextView loginView = new TextView(this);
        loginView.setId(this.loginViewId);
        loginView.setLayoutParams(loginParams);
        loginView.setTextColor(Color.parseColor("#2c2c2c"));
        loginView.setText("免註冊快速登入,以台哥大門號享電信帳單折抵!");
        loginView.setLineSpacing(0, 1.2F);
        loginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentLayout.addView(loginView);

		if (!useWifi) {
            RelativeLayout.LayoutParams agreeParams =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            agreeParams.addRule(RelativeLayout.BELOW, this.loginViewId);
            agreeParams.setMargins(Translator.dptopx(20), 0, Translator.dptopx(20), 0);
		    this.agreeBox = new CheckBox(this);
		    this.agreeBox.setChecked(true);
		    this.agreeBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		    this.agreeBox.setTextColor(Color.parseColor("#2c2c2c"));
		    this.agreeBox.setText("使用目前的電話號碼自動登入");
		    this.agreeBox.setId(this.agreeBoxId);
		    this.agreeBox.setLayoutParams(agreeParams);
		    contentLayout.addView(this.agreeBox);
		}

		RelativeLayout.LayoutParams twmLoginParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        // The anchor follows useWifi because agreeBoxId is only present in the layout when the box
        // was added.
        twmLoginParams.addRule(RelativeLayout.BELOW, useWifi ? this.loginViewId : agreeBoxId);
        twmLoginParams.setMargins(Translator.dptopx(20), useWifi ? Translator.dptopx(20) : 0,
                Translator.dptopx(20), 0);
		this.twmLoginButton = Translator.createButton(this, "台灣大哥大門號登入", twmLoginParams,
		        this.twmLoginButtonId, Color.parseColor("#ff9900"), Color.parseColor("#ff8600"));
		this.twmLoginButton.setOnClickListener(this.onClickListener);
		contentLayout.addView(this.twmLoginButton);
	    // The centred label's id anchors the two 1dp divider lines on either side of it.
	    RelativeLayout.LayoutParams orloginParams =
            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
	    orloginParams.addRule(RelativeLayout.BELOW, this.twmLoginButtonId);
	    orloginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    orloginParams.setMargins(0, Translator.dptopx(20), 0, 0);
        TextView orLoginView = new TextView(this);
        orLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        orLoginView.setLayoutParams(orloginParams);
        orLoginView.setId(this.orloginViewId);
        orLoginView.setTextColor(Color.parseColor("#2c2c2c"));
        orLoginView.setText("或您也可以用以下的身份登入！");
        contentLayout.addView(orLoginView);

        android.widget.RelativeLayout.LayoutParams leftHeadLineLayoutParams =
            new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                Translator.dptopx(1));
        leftHeadLineLayoutParams.addRule(RelativeLayout.LEFT_OF, this.orloginViewId);
        leftHeadLineLayoutParams.addRule(RelativeLayout.ALIGN_TOP, this.orloginViewId);
        // A top margin of half the label's line height lines the divider up with the label's
        // middle; for example, a 40px line height gives a 20px offset from ALIGN_TOP.
        leftHeadLineLayoutParams.setMargins(0, orLoginView.getLineHeight() / 2,
                Translator.dptopx(5), 0);
        RelativeLayout leftLine = new RelativeLayout(this);
        leftLine.setLayoutParams(leftHeadLineLayoutParams);
        leftLine.setBackgroundDrawable(
                Translator.getButtonDraw(false, Color.parseColor("#595959"),
                        Color.parseColor("#595959")));
        contentLayout.addView(leftLine);
        android.widget.RelativeLayout.LayoutParams
            rightHeadLineLayoutParams =
                new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Translator.dptopx(1));
        // Mirror of the left divider, with the 5dp gap on the label side.
        rightHeadLineLayoutParams.addRule(RelativeLayout.RIGHT_OF, this.orloginViewId);
        rightHeadLineLayoutParams.addRule(RelativeLayout.ALIGN_TOP, this.orloginViewId);
        rightHeadLineLayoutParams.setMargins(Translator.dptopx(5), orLoginView.getLineHeight() / 2,
                0, 0);
        RelativeLayout rightLine = new RelativeLayout(this);
        rightLine.setLayoutParams(rightHeadLineLayoutParams);
        rightLine.setBackgroundDrawable(
                Translator.getButtonDraw(false, Color.parseColor("#595959"),
                        Color.parseColor("#595959")));
        contentLayout.addView(rightLine);

        RelativeLayout.LayoutParams facebookLoginParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        facebookLoginParams.addRule(RelativeLayout.BELOW, this.orloginViewId);
        facebookLoginParams.setMargins(Translator.dptopx(20), Translator.dptopx(20),
                Translator.dptopx(20), 0);
		this.faceLoginButton = Translator.createButton(this, "Facebook 登入",
		        facebookLoginParams, this.faceLoginButtonId, Color.parseColor("#f7e235"),
                Color.parseColor("#eebd2c"));
		this.faceLoginButton.setOnClickListener(this.onFacebookClickListener);
		contentLayout.addView(this.faceLoginButton);

		this.setContentView(scrollView);
    }

    /**
     * The last argument is "0" when autoLogin is true and "1" otherwise. ResponseRunnable passes
     * true only when the IS_NET_IN reply has isTWM equal to "Y"; every other caller passes false.
     * The result arrives through a new SsoListener made on each call.
     */
    final void loginWithTWM(final boolean autoLogin) {
        if (twmsso == null) {
            twmsso = new TWMAuth(0);
            // This call runs only when the TWMAuth instance is first created, and only if the
            // session is in staging.
            if (TWMSession.getActiveSession().isStaging()) {
                twmsso.a(this, "Staging");
            }
        }
        twmsso.a(this, new SsoListener(this), autoLogin ? "0" : "1");
    }

    final void openWebDialog() {
        OpenWebDialogRunnable runnable = new OpenWebDialogRunnable(LoginActivity.this);
        LoginUtils.runWithHandler(mHandler, runnable);
    }

    /**
     * Called by SsoListener and WebLoginListener on success with the SSO_LOGIN or FB_LOGIN request
     * code and a null Intent. The token is saved through the session's caching operator before
     * reloadToken, and the codes are then forwarded to session.onActivityResult.
     */
    final void setToken(final AccessToken acToken, final int reqCode, final int resultCode,
            final Intent data) {
        TWMSession session = TWMSession.getActiveSession();
        session.getTokenCachingOperator().save(acToken.toCacheBundle());
        session.reloadToken();
        session.onActivityResult(this, reqCode, resultCode, data);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Orientation and mHandler are set before any branch, so a login started directly from
	    // here can already use the handler.
	    this.setRequestedOrientation(
                LoginUtils.getScreenOrientation(this));

	    this.mHandler = new Handler();

	    if (TWMSession.getActiveSession().getPendingARequest() == null) {
	        // Finishing here still reaches onDestroy with loginCompleted false, so the session
	        // also gets a cancel report in this case.
	        this.finish();
	    } else {
	        this.initView();
            IdentityType idType = TWMSession.getActiveSession()
                    .getPendingARequest().getVerifyType();
            // FB and TWM start their login without a tap; any other verify type waits for the user
            // to press a button.
            if (idType == IdentityType.FB) {
                L.d("verifyCode - " + TWMSession.getActiveSession()
                    .getPendingARequest().getVerifyType().name());
                this.openWebDialog();
            } else if (idType == IdentityType.TWM) {
                this.checkNetInAndLogin();
            }
	    }

	}

	@Override
    public void onDestroy() {
        try {
            // The dialog may still be showing if the activity ends while an IS_NET_IN reply is
            // pending. The field is cleared even when dismiss throws.
            if (this.progress != null) {
                this.progress.dismiss();
                this.progress = null;
            }
        } catch (Exception ex) {
            L.e(ex.getMessage(), ex);
            this.progress = null;
        }

        super.onDestroy();

        // Login did not complete here, so report it as cancelled
        if (!this.loginCompleted) {
            TWMSession.getActiveSession().runLoginCancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
