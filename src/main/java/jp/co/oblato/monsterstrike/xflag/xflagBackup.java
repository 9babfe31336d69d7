/*
 * Bridges native game code to a library for account login, cloud backup and game connection.
 * Native methods supply configuration such as the client id, secret, environment and invitation
 * id. The static Java methods start login, upload, download, session and connection requests, and
 * their callbacks report back through the native finishedWith... methods. Construction must come
 * first, since it stores the context, handler and account provider in static fields that later
 * static calls read. Success is reported with error code 0, and failures pass the library
 * exception's code and, where there is a message parameter, its message.
 */
package jp.co.oblato.monsterstrike.xflag;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garnevo.skewer.account.XflagAccount;
import com.garnevo.skewer.account.XflagAccountProvider;
import com.garnevo.skewer.account.XflagAccountProvider$AuthenticatorCallback;
import com.garnevo.skewer.account.XflagAccountProvider$ClientInfo;
import com.garnevo.skewer.backup.Backup;
import com.garnevo.skewer.backup.DownloadCallback;
import com.garnevo.skewer.backup.NotifyCompletedCallback;
import com.garnevo.skewer.backup.UploadCallback;
import com.garnevo.skewer.connect.Connect;
import com.garnevo.skewer.connect.ConnectCallback;
import com.garnevo.skewer.connect.CreateSessionCallback;
import com.garnevo.skewer.connect.FindConnectedGamesCallback;
import com.garnevo.skewer.connect.entity.ConnectedGame;
import com.garnevo.skewer.exception.XflagException;
import com.garnevo.skewer.net.Environment;
import com.garnevo.skewer.net.Environment$Endpoint;
import com.garnevo.skewer.token.XflagTokenException;

import jp.co.oblato.monsterstrike.LogUtil;
import jp.co.oblato.monsterstrike.MonsterStrike;

import permissions.dispatcher.NeedsPermission;

public class xflagBackup {
    static String GAME_ID = "monster-strike.jp";
    private static final String TAG = "XflagBackup";

    static final int SAVE_OPEN = 1;
    /**
     * SAVE_LOAD_SUCCESS and SAVE_LOAD_UNNOWN go into the offset argument of the upload and
     * download callbacks: 0 on upload success, 99 on any upload or download failure.
     */
    static final int SAVE_LOAD_SUCCESS = 0;
    static final int SAVE_COMMIT_AND_CLOSE = 2;
    static final int SAVE_POST_EXECUTE = 3;
    static final int SAVE_LOAD_UNNOWN = 99;

    static final int LOAD_OPEN = 4;
    static final int LOAD_NODATA = 5;
    static final int LOAD_EXCEPTION = 6;

    /**
     * Sent as the errorCode of finishedWithAuth when login is cancelled; a real login failure
     * sends the exception's code instead.
     */
    static final int DUMMY_ERROR_CODE_CANCEL = -100;
    static final int DUMMY_ERROR_CODE_NO_ACCUNT = -101;
    /**
     * Request code for the interactive login flow; the cached-account flow used for sessions
     * passes REQUEST_CODE instead.
     */
    static final int REQUEST_RESOLVE_XFLAG_LOGIN = 7000;
    static final int REQUEST_RESOLVE_XFLAG_BACUP = 7001;

    private static final int REQUEST_CODE = 100;

    /**
     * Static state written by each construction, so a second instance replaces the context and
     * handler that every static method sees.
     */
    private static Context mContext;
    private static xflagBackup mClass;
    static Handler mHandler;
    /**
     * Native hooks: the get... methods supply configuration to Java, and the finished... methods
     * carry each request's outcome back to native code.
     */
    public native static String getinvitationId();
    public native static String makeSnapshotName();
    public native static void xflagGameConnector();
    public native static boolean isUseingSavedGames();

    public native static int getXFPEnvironment();
    public native static String getClientId();
    public native static byte[] getXFPSecret();
    public native static String getRedirectUrl();
    public native static void finishedWithAuth(boolean result, String data, int errorCode);
    public native static void finishedConnect(int errorCode);
    public native static void finishedCreateSession(int errorCode, String sesseionId);
    public native static void finishedWithDownload(boolean end, byte[] sdata, int offset, int errorCode, String message);
    public native static void finishedWithUpload(boolean end, int offset, int errorCode, String message);
    public native static void finishedWithDelete(int saveId);

    static XflagAccountProvider accountProvider;

    public xflagBackup(Context context) {
        mContext = context;
        mClass = this;
        // Handler() binds to the constructing thread's Looper, so construction must happen on a
        // thread that has one.
        mHandler = new Handler();

        LogUtil.d(TAG, "getXFPEnvironment string = " + String.valueOf(getXFPEnvironment()));
        LogUtil.d(TAG, "getClientId string = " + String.valueOf(getClientId()));
        LogUtil.d(TAG, "getRedirectUrl string = " + String.valueOf(getRedirectUrl()));
        LogUtil.d(TAG, "getXFPSecret byte = " + getXFPSecret().toString());

        // An environment value of 1 selects staging and any other value production; the
        // China-region flag then picks the China variant, so 1 in China gives CHINA_STAGING and 0
        // outside it gives PRODUCTION.
        Environment$Endpoint ep = 1 == getXFPEnvironment()
                ?  (MonsterStrike.isCNRegion() ? Environment$Endpoint.CHINA_STAGING : Environment$Endpoint.STAGING)
                :  (MonsterStrike.isCNRegion() ? Environment$Endpoint.CHINA_PRODUCTION : Environment$Endpoint.PRODUCTION);
        // The endpoint is set globally before the provider is initialised, ahead of every request
        // this class makes.
        Environment.setEndpoint(ep);


        // Client id and secret both come from native code; the provider singleton fetched next is
        // the one every login, logout and activity-result call uses.
        XflagAccountProvider.init(mContext, new XflagAccountProvider$ClientInfo(getClientId(), getXFPSecret()));
        accountProvider = XflagAccountProvider.getInstance();

    }

    // Logged in while the provider holds an account.
    public static boolean isLogin() {
        // Throws NullPointerException if called before any instance is constructed, since
        // accountProvider is still null then.
        return accountProvider.getCurrentAccount() != null;
    }

    static void backup(final byte[] data) {

        // The invitation id from native code goes with the upload; notifyBackupCompleted fetches
        // it again the same way.
        String invitationId = getinvitationId();

        LogUtil.d(TAG, "data length = " + data.length);
        LogUtil.d(TAG, "data string = " + data.toString());

        // Success reports end=true, offset 0 and error 0 with an empty message; failure reports
        // end=false with the exception's code and message.
        new Backup(30, 30).upload(data, invitationId, new UploadCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "upload success");

                finishedWithUpload(true,SAVE_LOAD_SUCCESS,0,"");
            }

            @Override
            public void onFail(XflagException e) {
                Log.i(TAG, "upload failed: " + e.getCode());

                finishedWithUpload(false,SAVE_LOAD_UNNOWN,e.getCode(),e.getMessage());
            }
        });
    }

    static void restore() {
        new Backup(30, 30).download(new DownloadCallback() {
            @Override
            public void onSuccess(@NonNull final byte[] data) {
                Log.i(TAG, "download success");

                LogUtil.d(TAG, "data length = " + data.length);
                LogUtil.d(TAG, "data string = " + data.toString());

                // Only this success path is posted to the main looper; the failure callback below
                // calls finishedWithDownload directly on whatever thread the library calls it on.
                android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

                // Hand the downloaded data to the native side on the main thread
                handler.post(new Runnable() {
                    public void run() {
                        LogUtil.d(TAG, "call run data length = " + data.length);
                        LogUtil.d(TAG, "call run data string = " + data.toString());

                        // The whole payload goes over in one call, so end is true and offset is 0.
                        finishedWithDownload(true,data,0,0,"");
                    }
                });

            }

            @Override
            public void onFail(XflagException e) {
                Log.i(TAG, "download failed: " + e.getCode());

                // Failure still passes a non-null, empty byte array, together with end=false and
                // the exception's code and message.
                finishedWithDownload(false,"".getBytes(),SAVE_LOAD_UNNOWN,e.getCode(),e.getMessage());
            }
        });
    }

    /**
     * The stored context is cast to Activity, so the constructor must have been given an Activity
     * or this throws ClassCastException. Success sends true and a token, the refresh token in the
     * China region and the access token elsewhere, with code 0; failure sends false, an empty
     * string and the exception code; cancel sends false with -100.
     */
    @NeedsPermission(Manifest.permission.INTERNET)
    public static void login() {
        LogUtil.d(TAG, "start login\n");
        accountProvider.login2((Activity) mContext, REQUEST_RESOLVE_XFLAG_LOGIN, new XflagAccountProvider$AuthenticatorCallback() {
            @Override
            public void onSuccess(XflagAccount account) {
                LogUtil.d(TAG, "login success");
                finishedWithAuth(true, MonsterStrike.isCNRegion() ? account.getRefreshToken() : account.getAccessToken(), 0);
            }

            @Override
            public void onFail(XflagTokenException e) {
                LogUtil.d(TAG, "login fail:" + e.getCode(), e);
                finishedWithAuth(false, "", e.getCode());
            }

            @Override
            public void onCancel() {
                LogUtil.d(TAG, "login cancel");
                finishedWithAuth(false,"",DUMMY_ERROR_CODE_CANCEL);
            }
        });
    }

    static void logout()
    {
        // No native callback follows a logout.
        accountProvider.logout();
    }

    public static void getLoginEmail() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }
    //////////////////////////////////////////////////////////////////////////////////
    // クラウドセーブ処理
    //////////////////////////////////////////////////////////////////////////////////


    /**
     * ゲーム対応付け処理
     */
    static void connect(String interactionToken) {
        // Success reports 0 and drops the returned access token and account id; failure reports
        // the exception code.
        new Connect().connect(interactionToken, true, new ConnectCallback() {
            @Override
            public void onSuccess(String accessToken, String accountId) {
                Log.e(TAG, "success to connect game");
                finishedConnect(0);
            }

            @Override
            public void onFail(XflagException e) {
                Log.e(TAG, "failed to connect: " + e.getCode());

                finishedConnect(e.getCode());
            }
        });
    }

    /**
     * Two steps in sequence: sign in with the cached account, then create a session for GAME_ID;
     * each path below ends in exactly one finishedCreateSession call.
     */
    @NeedsPermission(Manifest.permission.INTERNET)
    static void createSessionWithGetAccount() {
        accountProvider.loginWithCachedAccount((Activity) mContext, REQUEST_CODE, new XflagAccountProvider$AuthenticatorCallback() {
            @Override
            public void onSuccess(XflagAccount account) {
                LogUtil.d(TAG, "call start createSession");
                // Reached only after the cached login succeeds, so a session is never requested
                // without an account.
                new Connect().createSession(GAME_ID, new CreateSessionCallback() {
                    @Override
                    public void onSuccess(String sessionId) {
                        LogUtil.d(TAG, "success to connect: " + sessionId);

                        finishedCreateSession(0,sessionId);

                        LogUtil.d(TAG, "success to connect end" );
                    }

                    @Override
                    public void onFail(XflagException e) {
                        LogUtil.d(TAG, "failed to connect: " + e.getCode());
                        finishedCreateSession(e.getCode(),"");
                    }
                });
            }

            @Override
            public void onFail(XflagTokenException e) {
                Log.e(TAG, "get account fail");
                // A login failure reports its code with an empty session id, the same shape as a
                // session-creation failure.
                finishedCreateSession(e.getCode(),"");
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "get account cancel");
                // Cancel reports the fixed code 0xffff (65535) with an empty session id, unlike
                // login's -100.
                finishedCreateSession(0xffff,"");
            }
        });
    }

    /**
     * 紐付いているゲームのリストを取得
     */
    static void findConnectedGames() {
        // Results are only logged, one line per connected game; nothing is reported to native code
        // on either path.
        new Connect().findConnectedGames(new FindConnectedGamesCallback() {
            @Override
            public void onSuccess(@NonNull ConnectedGame[] connectedGames) {
                Log.e(TAG, "success to findConnectedGames  count = " + connectedGames.length);

                for (int ii = 0; ii < connectedGames.length; ii++) {
                    Log.e(TAG, " gameId = " + connectedGames[ii].getGameId() + " gameUserId = " + connectedGames[ii].getGameUserId() + " connectedAt = " + connectedGames[ii].getConnectedAt());
                }

                Log.e(TAG, "end to findConnectedGames");
            }

            @Override
            public void onFail(XflagException e) {
                Log.e(TAG, "failed to findConnectedGames = " + e.getCode());
            }
        });
    }

    static void notifyBackupCompleted() {

        String invitationId = getinvitationId();

        // Uses the same invitation id as the upload; the outcome is only logged, with no native
        // callback.
        new Backup(30, 30).notifyCompleted(invitationId, new NotifyCompletedCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "failed to notifyBackupCompleted =" + result );
            }

            @Override
            public void onFail(XflagException e) {
                Log.e(TAG, "failed to notifyBackupCompleted = " + e.getCode());
            }
        });
    }

    static void notifyRestoreCompleted() {
        String invitationId = getinvitationId();
        // Calls notifyFailed with the invitation id; as above, the result is only logged.
        new Backup(30, 30).notifyFailed(invitationId, new NotifyCompletedCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "failed to notifyBackupCompleted =" + result );
            }

            @Override

            public void onFail(XflagException e) {
                Log.e(TAG, "failed to notifyBackupCompleted = " + e.getCode());
            }
        });
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the provider whatever the request code, casting the
        // stored context to Activity here too.
        accountProvider.onActivityResult((Activity)mContext,requestCode,resultCode,data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }
}
