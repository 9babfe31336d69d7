/*
 * Collects a phone number for SMS verification during login. initView builds the whole screen in
 * code: a country picker, a number field with the country prefix already filled in, a terms
 * checkbox and link, and a send button. Sending posts the number as an ENTRY_PHONE request on the
 * active TWMSession, and the callback hands the response through mHandler to
 * EntryPhoneResponseTask, which opens VerifySmsActivity. Answers from the country list and the
 * verification screen come back through onActivityResult. That method either finishes with
 * RESULT_OK and starts the session's first-login step, or updates the chosen country. If the
 * activity is destroyed before verification, onDestroy reports back to the session with no verify
 * type.
 */
package com.solnonia.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.solnonia.login.Request.Callback;
import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.CountryCode;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.constant.RequestCode;
import com.solnonia.login.constant.Translator;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

import java.util.Locale;

public class EntryPhoneActivity extends Activity {
    /**
     * View ids for the views built in initView. RelativeLayout rules such as BELOW and RIGHT_OF
     * find siblings by these ids, so each must stay distinct within the layout and non-zero, since
     * a rule value of 0 means no anchor.
     */
    private int nameTextId = 1;
    private int entryTextId = 2;
    private int phoneEditId = 3;
    private int contentLayoutId = 4;
    private int agreeTextId = 5;
    private int agreeBoxId = 6;
    private int sendSMSId = 7;
    private int toolBarId = 8;
    private int bonusTextId = 9;
    private int taiwanTextId = 10;
    private int countryCodeId = 11;
    EditText phoneText;
    private CheckBox agreeBox;
    /**
     * Set only when the verification screen returns RESULT_OK; while it is false, onDestroy tells
     * the session the login ended unverified.
     */
    private boolean verified = false;
    /**
     * Stays null until the device locale matches a country or the user picks one; the send button
     * refuses to send while it is null.
     */
    CountryCode countryCode;
    /** The number the last SMS request sent, handed on to the verification screen. */
    String sentPhoneNumber;
    Button countryCodeButton;
    /**
     * Length of the selected country's prefix placed in the number field; the DEL key listener
     * uses it to stop that prefix being deleted.
     */
    int prefixedPhoneLength = 0;
    WebDialog agreeDialog;
    ProgressDialog progress;
    Handler mHandler;
    private TextView linkText;
    Button sendSMSButton;
    /**
     * Posts an EntryPhoneResponseTask to mHandler, so the response is handled on the thread that
     * created mHandler in onCreate, where the views and the progress dialog are touched.
     */
    Callback requestCallBack = new Callback() {

        @Override
        public void onCompleted(Response response, Behavior behavior) {
            mHandler.post(new EntryPhoneResponseTask(EntryPhoneActivity.this, response, behavior));
        }
    };

    /**
     * Builds the view tree in code and sets it as content; onCreate calls it only when the session
     * has a pending request. It reads a userName extra from the launching intent and colours that
     * name in the greeting.
     */
    private void initView() {
        // Must come before setContentView at the end of this method, because window features can
        // only be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        String username = intent.getStringExtra("userName");
        ScrollView scrollView = Translator.createScrollView(this);
        // root layout
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        scrollView.addView(relativeLayout);

        /** Add toolBar **/
        View view = Translator.createToolBarView(this, "驗證門號", toolBarId);
        // The toolbar gets toolBarId so that the greeting below can be placed under it.
        relativeLayout.addView(view);
        // Layout Setting
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.ALIGN_LEFT);
        rParams.addRule(RelativeLayout.BELOW, toolBarId);
        rParams.setMargins(Translator.dptopx(20), Translator.dptopx(20), Translator.dptopx(20), 0);
        // Text Property
        TextView textName = new TextView(this);
        textName.setLayoutParams(rParams);
        textName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textName.setId(nameTextId);
        textName.setTextColor(Color.parseColor("#2c2c2c"));
        textName.setText(username + " 您好，", BufferType.SPANNABLE);
        Spannable highlightText = (Spannable) textName.getText();
        int nameLen = username.length();
        // The span runs from character 0 to the name's length, so for a 5-character name only
        // those 5 characters turn blue and the rest of the greeting keeps the dark colour.
        highlightText.setSpan(new ForegroundColorSpan(Color.parseColor("#3578ff")), 0, nameLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        relativeLayout.addView(textName);

        rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.ALIGN_LEFT);
        rParams.addRule(RelativeLayout.BELOW, nameTextId);
        rParams.setMargins(Translator.dptopx(20), 0, Translator.dptopx(20), 0);
        // Text Property
        TextView bonusString = new TextView(this);
        bonusString.setLayoutParams(rParams);
        bonusString.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bonusString.setId(bonusTextId);
        bonusString.setTextColor(Color.parseColor("#2c2c2c"));
        bonusString.setLineSpacing(0.0f, 1.2f);
        bonusString.setText("輸入您的門號，系統將以簡訊發送驗證碼，註冊成功，即可獲得紅利。", BufferType.SPANNABLE);
        relativeLayout.addView(bonusString);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.BELOW, bonusTextId);
        RelativeLayout contentPanel = new RelativeLayout(this);
        contentPanel.setId(contentLayoutId);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentParams.setMargins(Translator.dptopx(20),Translator.dptopx(20), Translator.dptopx(20), 0);
        contentPanel.setLayoutParams(contentParams);
        contentPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        contentPanel.setPadding(Translator.dptopx(20), Translator.dptopx(20), Translator.dptopx(20),
                Translator.dptopx(20));
        contentPanel.setFocusable(true);
        contentPanel.setFocusableInTouchMode(true);
        contentPanel.setBackgroundDrawable(Translator.getButtonDraw(true, Color.parseColor("#F4F4F4"),
                Color.parseColor("#F4F4F4")));
        relativeLayout.addView(contentPanel);
        /** Add country code button **/
        RelativeLayout.LayoutParams countryBtnParam = new RelativeLayout.LayoutParams(Translator.dptopx(100),
                Translator.dptopx(55));
        String defaultCode = "請選擇";
        // Only a positive index picks a default, and the index is one-based: an index of 3 selects
        // element 2 of the list from getCountryCodes(false). With no match, the button shows the
        // choose prompt and countryCode stays null.
        int countryCodeIndex = CountryCode.getCountryIndex(Locale.getDefault().getCountry());
        if (countryCodeIndex > 0) {
            countryCode = CountryCode.getCountryCodes(false).get(countryCodeIndex - 1);
            defaultCode = countryCode.getName() + "\n" + countryCode.getDialCode();
        }
        this.countryCodeButton = Translator.createButton(this, defaultCode, countryBtnParam, countryCodeId,
                Color.parseColor("#f7e235"), Color.parseColor("#eebd2c"));
        // The button is made unclickable while the country list is open, so a second tap cannot
        // launch another list; onActivityResult makes it clickable again after handling the
        // result.
        countryCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // re-enabled when the country list returns
                countryCodeButton.setClickable(false);
                Intent intent = new Intent(EntryPhoneActivity.this, CountriesActivity.class);
                startActivityForResult(intent, RequestCode.COUNTRY_CODE.getRequestCode());
            }
        });
        contentPanel.addView(countryCodeButton);
        /** add phone area **/
        RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Translator.sptopx(55));
        phoneParams.addRule(RelativeLayout.RIGHT_OF, countryCodeId);
        phoneText = new EditText(this);
        // Set Cursor Color
        phoneText.setCursorVisible(true);
        phoneText.setId(phoneEditId);
        Translator.setCursorDrawableColor(phoneText, Color.BLACK);
        phoneText.setBackgroundDrawable(Translator.getEditTextDraw(true));
        phoneText.setLayoutParams(phoneParams);
        phoneText.setTextColor(Color.parseColor("#363636"));
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        phoneText.setHint("請輸入電話號碼");
        phoneText.setHintTextColor(Color.parseColor("#A7A7A7"));
        phoneText.setPadding(Translator.dptopx(5), 0, 0, 0);
        phoneText.setIncludeFontPadding(false);
        phoneText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
        // Caps the field at the country's limit length, and the cap counts the prefix because the
        // prefix is part of the field's text. A limit of zero or less leaves the field without a
        // length filter.
        if (countryCode != null && countryCode.getLimitLength() > 0) {
            phoneText.setFilters(new InputFilter[] { new LengthFilter(countryCode
                    .getLimitLength()) });
        }
        // Replaces the input type reported to the keyboard with number-decimal, while keeping the
        // key listener that setInputType installed.
        phoneText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        phoneText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes DEL whenever the text is no longer than the prefix, so the prefix
                // cannot be erased this way. With a prefix of "09" (length 2), DEL on "091" is
                // passed on but DEL on "09" is swallowed. Other keys are never consumed.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return prefixedPhoneLength >= phoneText.getText().length();
                }
                return false;
            }
        });
        contentPanel.addView(phoneText);
        // Pre-fills the field with the prefix so typing starts after it; prefixedPhoneLength must
        // match this text for the DEL guard to work.
        if (countryCode != null) {
            phoneText.setText(countryCode.getPrefix());
            prefixedPhoneLength = countryCode.getPrefix().length();
        }

        /** Add reminder text **/
        rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.BELOW, phoneEditId);
        rParams.setMargins(0, Translator.dptopx(20), 0, 0);
        // Text Property
        TextView reminderString = new TextView(this);
        reminderString.setLayoutParams(rParams);
        reminderString.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        reminderString.setId(entryTextId);
        reminderString.setTextColor(Color.parseColor("#2c2c2c"));
        reminderString.setText("★貼心小提醒");
        contentPanel.addView(reminderString);
        /** Add Taiwan exception text **/
        rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.BELOW, entryTextId);
        rParams.setMargins(0, 0, 0, 0);
        // Text Property
        TextView taiwanExceptionString = new TextView(this);
        taiwanExceptionString.setLayoutParams(rParams);
        taiwanExceptionString.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        taiwanExceptionString.setId(taiwanTextId);
        taiwanExceptionString.setTextColor(Color.parseColor("#2c2c2c"));
        taiwanExceptionString.setLineSpacing(0.0f, 1.2f);
        taiwanExceptionString.setText(
                "一門號僅能綁定一次天天賺會員，若您有台灣大哥大門號建議回上一頁，"
                        + "請以<台灣大哥大>登入，才能享電信帳單折抵！", BufferType.SPANNABLE);
        Spannable taiwanHighlightText = (Spannable) taiwanExceptionString.getText();
        // The span length is taken from the first sentence alone, so only that part gets the
        // span's colour.
        int taiwanLen = "一門號僅能綁定一次天天賺會員，若您有台灣大哥大門號建議回上一頁，".length();
        taiwanHighlightText.setSpan(new ForegroundColorSpan(Color.parseColor("#2c2c2c")), 0, taiwanLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentPanel.addView(taiwanExceptionString);

        rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.BELOW, taiwanTextId);
        agreeBox = new CheckBox(this);
        agreeBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        agreeBox.setTextColor(Color.parseColor("#2c2c2c"));
        agreeBox.setText("我同意本服務");
        // default select agree
        agreeBox.setChecked(true);
        agreeBox.setId(agreeBoxId);
        agreeBox.setLayoutParams(rParams);
        // Keeps the send button's enabled state and text colour in step with the checkbox.
        // sendSMSButton is assigned later in initView, but before any click can arrive.
        agreeBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    sendSMSButton.setEnabled(true);
                    sendSMSButton.setTextColor(Color.parseColor("#363636"));
                } else {
                    sendSMSButton.setEnabled(false);
                    sendSMSButton.setTextColor(Color.parseColor("#A7A7A7"));
                }
            }
        });
        contentPanel.addView(agreeBox);

        // add agree dialog textview
        RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        linkParams.addRule(RelativeLayout.RIGHT_OF, agreeBoxId);
        linkParams.addRule(RelativeLayout.ALIGN_BASELINE, agreeBoxId);
        linkParams.setMargins(Translator.dptopx(1), 0, 0, 0);
        this.linkText = new TextView(this);
        linkText.setLayoutParams(linkParams);
        linkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        linkText.setId(agreeTextId);
        linkText.setTextColor(Color.parseColor("#3578ff"));
        linkText.setText(Html.fromHtml("<u>使用條款與隱私政策</u>"));
        linkText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 開啟WebView
                openWebDialog();
            }
        });
        contentPanel.addView(linkText);

        /** add sendSMS button **/
        RelativeLayout.LayoutParams btnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParam.addRule(RelativeLayout.BELOW, agreeBoxId);
        btnParam.setMargins(0, Translator.dptopx(20), 0, 0);

        sendSMSButton = Translator.createButton(this, "送出", btnParam, sendSMSId, Color.parseColor("#f7e235"),
                Color.parseColor("#eebd2c"));
        sendSMSButton.setEnabled(true);
        sendSMSButton.setTextColor(Color.parseColor("#363636"));
        sendSMSButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A country is required because both the dial code and the length limit come from
                // it.
                if (countryCode == null) {
                    LoginUtils.showAlert(EntryPhoneActivity.this, "輸入錯誤", ErrMsg.CHECK_COUNTRY_CODE);
                    return;
                }
                String phoneNum = phoneText.getText().toString();
                // Accepts only numbers longer than 5 characters that also reach the country's
                // limit length, prefix included. With a limit of 10, "091234567" (9 characters) is
                // rejected and "0912345678" is sent. A limit of 0 leaves only the more-than-5
                // rule.
                if (phoneNum.length() > 5 && phoneNum.length() >= countryCode.getLimitLength()) {
                    // A dialog that is still set is reused; EntryPhoneResponseTask dismisses it
                    // and clears the field.
                    if (progress == null) {
                        progress = ProgressDialog.show(EntryPhoneActivity.this, "", "Wait", true);
                    }
                    // Stays disabled until the response arrives, so the number cannot be sent
                    // twice; EntryPhoneResponseTask enables it again.
                    sendSMSButton.setEnabled(false);
                    TWMSession session = TWMSession.getActiveSession();
                    Request request = Request.newPostRequest(session, session.getServerUrl(),
                            RequestBehavior.ENTRY_PHONE, requestCallBack);
                    Bundle parameters = new Bundle();
                    // Joins the dial code to the typed number, then removes every "+886" in the
                    // result. For example, "+886" with "0912345678" sends "0912345678", while
                    // "+81" with "9012345678" sends "+819012345678".
                    sentPhoneNumber = (countryCode.getDialCode() + phoneNum).replace("+886", "");
                    parameters.putString("phoneNumber", sentPhoneNumber);
                    request.setParameters(parameters);
                    request.startRequest();
                } else {
                    LoginUtils.showAlert(EntryPhoneActivity.this, "輸入錯誤", ErrMsg.ENTRY_CORRECT_NUMBER);
                }
            }
        });
        contentPanel.addView(sendSMSButton);
        setContentView(scrollView);
    }

    /**
     * Builds and shows a WebDialog for the server's "info/service" page, using the session's
     * staging flag and allowing the back key. The work is wrapped in a Runnable and handed,
     * together with mHandler, to LoginUtils.runWithHandler. Any exception while building or
     * showing the dialog is logged, not thrown.
     */
    final void openWebDialog(){
        Runnable r = new Runnable() {
            public void run() {
                try {
                    agreeDialog = new WebDialog(EntryPhoneActivity.this,
                            TWMSession.getActiveSession().getServerUrl(), "info/service", null,
                            TWMSession.getActiveSession().isStaging(),
                            android.R.style.Theme_Translucent_NoTitleBar, null);
                    agreeDialog.setAllowBack(true);
                    agreeDialog.show();
                } catch (NullPointerException exception) {
                    L.e(exception.getMessage(), exception);
                } catch (RuntimeException exception) {
                    L.e(exception.getMessage(), exception);
                } catch (Exception exception) {
                    L.e(exception.getMessage(), exception);
                }
            }
        };

        LoginUtils.runWithHandler(this.mHandler, r);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                verified = true;
                L.d("Login verify success!!!");
                setResult(Activity.RESULT_OK);
                finish();
                TWMSession.getActiveSession().runFirstLoginSuccess();
            } else if (resultCode == RequestCode.COUNTRY_CODE.getRequestCode()) {
                L.d("back from activity!!!");
                Bundle bundle = data.getExtras();
                // The picked country arrives as a Serializable extra under "countryCode".
                countryCode = (CountryCode) bundle.getSerializable("countryCode");
                countryCodeButton.setText(countryCode.getName() + "\n" + countryCode.getDialCode());
                // Switching country replaces the whole number with the new prefix and puts the
                // cursor after it, so a number typed for the old country is dropped.
                phoneText.setText(countryCode.getPrefix());
                prefixedPhoneLength = countryCode.getPrefix().length();
                phoneText.setSelection(prefixedPhoneLength);
                // The filters are replaced, not added to; the empty array removes the old
                // country's cap when the new country has no limit.
                if (countryCode != null && countryCode.getLimitLength() > 0) {
                    phoneText.setFilters(new InputFilter[] { new LengthFilter(countryCode
                            .getLimitLength()) });
                } else {
                    phoneText.setFilters(new InputFilter[0]);
                }
            } else {
                L.d("Login verify Cancel!!!");
                phoneText.setText(countryCode == null || countryCode.getPrefix().isEmpty() ? ""
                        : countryCode.getPrefix());
            }
            countryCodeButton.setClickable(true);
        } catch (NullPointerException exception) {
            L.e(exception.getMessage(), exception);
        } catch (Exception exception) {
            L.e(exception.getMessage(), exception);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(LoginUtils.getScreenOrientation(this));
        mHandler = new Handler();
        if (TWMSession.getActiveSession().getPendingARequest() == null) {
            finish();
        } else {
            initView();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (progress != null) {
                progress.dismiss();
                progress = null;
            }
        } catch (Exception exception) {
            L.e(exception.getMessage(), exception);
            progress = null;
        }
        super.onDestroy();
        if (!verified) {
            if (TWMSession.getActiveSession().getPendingARequest() != null)
                TWMSession.getActiveSession().getPendingARequest()
                        .setVerifyType(IdentityType.NONE);
            TWMSession.getActiveSession().onActivityResult(this, RequestCode.LOGIN.getRequestCode(),
                    Activity.RESULT_OK, null);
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
