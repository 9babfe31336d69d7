/*
 * Process-wide singleton that holds the signed-in XflagAccount, persists it through
 * AccountPreferences and runs login through LoginActivity. An init overload must run before
 * getInstance, which otherwise throws IllegalStateException, and each init reloads the stored
 * account. Login takes two steps: login2 or loginWithCachedAccount starts the activity and records
 * one pending callback and request code, then the host activity must pass its result to
 * onActivityResult, which parses, saves and reports the account. The provider also builds its own
 * OkHttpClient from the shared one, with full-body logging when debuggable.
 */
package com.garnevo.skewer.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.garnevo.skewer.XflagEnvironment;
import com.garnevo.skewer.account.internal.AccountPreferences;
import com.garnevo.skewer.account.internal.LoginActivity;
import com.garnevo.skewer.annotation.InitializeMethod;
import com.garnevo.skewer.net.HttpClientProvider;
import com.garnevo.skewer.token.XflagTokenException;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

// singleton provider to provide current account state
@Keep
public class XflagAccountProvider {
    private static final String TAG = XflagAccountProvider.class.getSimpleName();

    private static XflagAccountProvider instance;

    private static int initCount = 0;

    private Locale locale;

    private final Context appContext;
    private final XflagAccountProvider$ClientInfo clientInfo;
    private final String appName;

    @VisibleForTesting
    AccountPreferences preferences;
    XflagAccount currentAccount;
    private final OkHttpClient httpClient;

    /**
     * This is -1 until a login starts. It is not reset after a result, so a later result with the
     * same code is still claimed, with no callback to notify.
     */
    private int pendingRequestCode = -1;
    /**
     * Non-null only while a login is outstanding; startLogin uses it to refuse a second login.
     */
    private XflagAccountProvider$AuthenticatorCallback pendingCallback;

    @VisibleForTesting
    XflagAccountProvider(@NonNull Context appContext, @NonNull String appName, @NonNull XflagAccountProvider$ClientInfo clientInfo, boolean debuggable){
        this.appContext = appContext.getApplicationContext();
        this.clientInfo = clientInfo;
        this.preferences = new AccountPreferences(appContext);
        this.appName = appName;
        // newBuilder copies the shared client's settings, so the logging interceptor is added only
        // to this provider's client.
        OkHttpClient.Builder builder = HttpClientProvider.getSharedHttpClient().newBuilder();
        if (debuggable){
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        this.httpClient = builder.build();
    }


    private void startLogin(Activity activity, int requestCode, XflagAccountProvider$AuthenticatorCallback callback){
        // A second login while one is pending fails at once with code 124, and the pending login
        // is left running.
        if (pendingCallback != null){
            callback.onFail(new XflagTokenException(124, "do not call login() concurrently"));
            return;
        }
        pendingCallback = callback;
        pendingRequestCode = requestCode;
        activity.startActivityForResult(LoginActivity.createLoginIntent(activity, clientInfo.getClientId(), appName), requestCode);
    }

    /**
     * @throws IllegalStateException when XflagAccountProvider is not initialized
     */
    @NonNull
    public static XflagAccountProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException("XflagAccountProvider is not initialize");
        }

        return instance;
    }

    /**
     * Initialize from an XflagEnvironment.
     */
    @InitializeMethod
    public static void init(@NonNull Application application, XflagEnvironment xflagEnvironment){
        // The environment's host serves as the client id, passed along with its key bytes.
        init(application, new XflagAccountProvider$ClientInfo(xflagEnvironment.getHost(), xflagEnvironment.getKeyBytes()), xflagEnvironment.isDebuggable());
    }

    /**
     * Initialize with the given client info.
     * By default log is omitted and app name is initialized with resource string.
     */
    public static void init(@NonNull Context appContext, @NonNull XflagAccountProvider$ClientInfo clientInfo){
        init(appContext, appContext.getString(R$string.defaultNameRes), clientInfo, false);
    }

    /**
     * Initialize with the given client info.
     * App name is initialized with resource string.
     */
    public static void init(@NonNull Context appContext, @NonNull XflagAccountProvider$ClientInfo clientInfo, boolean debuggable){
        init(appContext, appContext.getString(R$string.defaultNameRes), clientInfo, debuggable);
    }

    public static void init(@NonNull Context appContext, @NonNull String appName, @NonNull XflagAccountProvider$ClientInfo clientInfo, boolean debuggable){
        // Only the first call creates the instance. Later calls keep the first context, name and
        // client info, but they still reload the stored account.
        if(instance == null) {
            instance = new XflagAccountProvider(appContext, appName, clientInfo, debuggable);
        }
        instance.loadAccount();
    }

    public XflagAccountProvider$ClientInfo getClientInfo() {
        return clientInfo;
    }

    // always login, then callback
    public void login2(Activity activity, int requestCode, XflagAccountProvider$AuthenticatorCallback callback) {
        // Shows the login screen even when an account is already stored.
        startLogin(activity, requestCode, new XflagAccountProvider$AccountProviderCallback(this, callback));
    }

    @VisibleForTesting
    void saveAccount(XflagAccount account){
        preferences.saveAccount(account);
        currentAccount = account;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (pendingRequestCode != requestCode){
            return false;
        }
        Log.v(TAG, "result code:" + resultCode);

        XflagAccountProvider$AuthenticatorCallback callback = pendingCallback;
        // Cleared before dispatch, so the callback may start a new login right away.
        pendingCallback = null;
        if (resultCode == Activity.RESULT_OK){

            // The account arrives as JSON in the authState extra, and it is saved before the
            // callback is told.
            if (data.hasExtra("authState")) {
                currentAccount = XflagAccount.fromJson(data.getStringExtra("authState"));
                saveAccount(currentAccount);
                if (callback != null) {
                    callback.onSuccess(currentAccount);
                }
            }else{
                if (callback != null){
                    callback.onFail(new XflagTokenException(125, "response null"));
                }
            }
        }else if (resultCode == Activity.RESULT_CANCELED){
            if (callback != null){
                callback.onCancel();
            }
        }else{
            if (callback != null){
                // error_code defaults to 1 when it is missing, and the message is null when
                // absent.
                int errorCode = data.getIntExtra("error_code", 1);
                String message = data.getStringExtra("error_message");

                callback.onFail(new XflagTokenException(errorCode, message));
            }
        }

        return true;
    }

    @VisibleForTesting
    void loadAccount(){
        // With no stored token, currentAccount is left as it is, so a reload never clears an
        // in-memory account.
        if(preferences.hasToken()){
            currentAccount = preferences.getAccount();
        }
    }

    // use the stored account if there is one, otherwise login, then callback
    public void loginWithCachedAccount(Activity activity, int requestCode, XflagAccountProvider$AuthenticatorCallback callback) {
        XflagAccountProvider$AuthenticatorCallback accountCallback = new XflagAccountProvider$AccountProviderCallback(this, callback);
        // A stored account succeeds at once, read fresh from preferences, and the wrapper makes it
        // current; in that case activity and requestCode go unused.
        if(preferences.hasToken()){
            accountCallback.onSuccess(preferences.getAccount());
        }else {
            startLogin(activity, requestCode, accountCallback);
        }
    }

    public XflagAccount getCurrentAccount() {
        return currentAccount;
    }

    public void logout() {
        clearAccount();
    }

    /**
     * Clears both memory and storage; ManagedAccountApiCallback calls this on auth error 104.
     */
    void clearAccount() {
        currentAccount = null;
        preferences.clearToken();
    }

    public OkHttpClient getHttpClient(){
        return httpClient;
    }

    public Locale getLocale() {
        // Falls back to the device default locale while none is set.
        if (locale == null){
            return Locale.getDefault();
        }
        return locale;
    }
}
