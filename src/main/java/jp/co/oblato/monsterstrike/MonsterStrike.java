/*
 * Hosts the native game engine and, in onCreate, stores itself in static fields and hands its
 * context to the Java helpers: notifications, web views, receivers, location, invitations,
 * contacts, beacons and Play Games. Each later lifecycle step goes first to the helpers that need
 * it and is then broadcast through GameLifecycleObservable. Activity and permission results are
 * passed to every helper in turn. The engine reads static state such as ins, mContext and the
 * tamper flags, and gets share, Tenpay and Alipay results through native callbacks.
 */
package jp.co.oblato.monsterstrike;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import jp.co.oblato.monsterstrike.googleplay.GameHelper;
import jp.co.oblato.monsterstrike.googleplay.MSGooglePlayUtils;
import jp.co.oblato.monsterstrike.googleplay.SafetyNetManager;
import jp.co.oblato.monsterstrike.beacon.BeaconHelper;
import jp.co.oblato.monsterstrike.contacts.ContactsHelper;
import jp.co.oblato.monsterstrike.invitation.MailInvitationHelper;
import jp.co.oblato.monsterstrike.location.LocationHelper;
import jp.co.oblato.monsterstrike.location.MonSpotSensorHelper;
import jp.co.oblato.monsterstrike.xflag.xflagBackup;

/**
 * The game's main activity: the native engine runs in it, and the Java helpers get their
 * context and wiring from it.
 */
public class MonsterStrike extends Cocos2dxActivity implements AlipayCallback {
    private static final String TAG = "MonsterStrike";
    /**
     * Null until onCreate runs; getInstance, getContext, execWebBrowser and WechatHandler all read
     * these statics.
     */
    public static MonsterStrike ins;
    public static Context mContext;
    /** The notification channel every notification of the game is posted on. */
    public static String FireBase_ChannelId = "monsterstrike_notification";
    private GameHelper mGameHelper;
    private MSGooglePlayUtils mGooglePlayUtils;

    // results handed to the engine
    public static native void shareSuccess();
    public static native void shareFailed();
    public static native void setTenpayStatus(int status);
    public static native void setAlipayStatus(int status);

    // emulator detection (TamperAction), read by the engine
    public static boolean eDetect;
    /**
     * Each flag only ever goes from false to true; nothing here clears it.
     */
    public static boolean eFlag;

    public static void setEDetect() {
        eDetect = true;
    }

    public static boolean isEFlag() {
        return eFlag;
    }

    public static void setEFlag() {
        eFlag = true;
    }

    private MailInvitationHelper mailInvitationHelper;
    private ContactsHelper contactsHelper;

    public static MonsterStrike getInstance() {
        return ins;
    }

    public static Context getContext() {
        return mContext;
    }

    /** This is the CN build: its R and wxapi live in jp.co.oblato.monsterstrikeCN. */
    public static boolean isCNRegion() {
        // Always true, so callers take their CN-only paths.
        return true;
    }

    public static void execWebBrowser(String url) {
        // ActivityNotFoundException escapes to the caller when no app can open the URL, and
        // mContext must already be set by onCreate.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /** The engine pays with AlipayHandler.pay(this activity, orderInfo, this activity): the result goes back to it. */
    @Override
    public void onPayResult(AlipayResult result) {
        // Passes the Alipay result status to the engine unchanged.
        setAlipayStatus(result.getResultStatus());
    }

    public GameHelper getGameHelper() {
        return mGameHelper;
    }

    public MSGooglePlayUtils getGooglePlayUtils() {
        return mGooglePlayUtils;
    }

    public int getStatusBarHeight() {
        // The status bar height is looked up by name among the platform's resources; an id of 0
        // means no such resource exists, and the height is then reported as 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set straight after super.onCreate so that helpers built below can already reach the
        // activity through the statics.
        ins = this;
        mContext = this;
        LogUtil.d(TAG, "onCreate");
        GameLifecycleObservable.getInstance().setActivity(this);
        // Notification channels exist only from API 26; the channel gets FireBase_ChannelId as its
        // id and the app's label as its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(FireBase_ChannelId,
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        LocalNotificationManager.setContext(this);
        LocalNotificationCharacterManager.setContext(this);
        Cocos2dxWebView.setContext(this);
        Cocos2dxWebLink.setContext(this);
        Cocos2dxWebLink.setInstance(this);
        RewordBroadcastReceiver.start(this);
        new xflagBackup(this);
        MonSpotSensorHelper.setContext(this);
        MonSpotSensorHelper.instance = new MonSpotSensorHelper();
        // Until this runs, LocationManagerHelper reports UNSUPPORTED and coordinates of 0.
        LocationManagerHelper.resistDispatcher(new LocationHelper(this));
        BatteryBroadcastReceiver.start(this);
        RecBroadcastReceiver.start(this);
        // onActivityResult and onRequestPermissionsResult dereference mailInvitationHelper and
        // contactsHelper, so they depend on these assignments.
        mailInvitationHelper = new MailInvitationHelper(this);
        Cocos2dxInvitation.setContext(this);
        Cocos2dxInvitation.setMailInvitationHelper(mailInvitationHelper);
        contactsHelper = new ContactsHelper(this);
        ContactsPermissionCheckHelper.resistDispatcher(contactsHelper);
        new BeaconHelper(this);
        // The GameHelper must exist first because MSGooglePlayUtils is given its API client.
        mGameHelper = new GameHelper(this);
        mGooglePlayUtils = new MSGooglePlayUtils(this, mGameHelper.getApiClient());
        // Observers hear OnCreate only after every helper above is wired.
        GameLifecycleObservable.getInstance().notifyObservers(GameLifecycleObservable.Lifecycle.OnCreate);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects Play Games unless the player signed out, which clears GameHelper's
        // connectOnStart.
        mGameHelper.onStart();
        GameLifecycleObservable.getInstance().notifyObservers(GameLifecycleObservable.Lifecycle.OnStart);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGameHelper.onStop();
        GameLifecycleObservable.getInstance().notifyObservers(GameLifecycleObservable.Lifecycle.OnStop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to each helper; MailInvitationHelper, for one, ignores any request
        // code other than REQUEST_PICK_PHONE (4002).
        MSGooglePlayUtils.onActivityResult(requestCode, resultCode, data);
        BeaconHelper.onActivityResult(requestCode, resultCode, data);
        mailInvitationHelper.onActivityResult(requestCode, resultCode, data);
        xflagBackup.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        xflagBackup.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BeaconHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        contactsHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BackgroundLooper is told about the return to the foreground before observers hear
        // OnResume.
        BackgroundLooper.onGameBackToForeground();
        SafetyNetManager.onResume();
        GameLifecycleObservable.getInstance().notifyObservers(GameLifecycleObservable.Lifecycle.OnResume);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BackgroundLooper.onGameToBackground();
        GameLifecycleObservable.getInstance().notifyObservers(GameLifecycleObservable.Lifecycle.OnPause);
    }

    @Override
    protected void onDestroy() {
        // The receivers are stopped and observers told before super.onDestroy tears the activity
        // down.
        BatteryBroadcastReceiver.stop(this);
        RecBroadcastReceiver.stop(this);
        RewordBroadcastReceiver.stop(this);
        GameLifecycleObservable.getInstance().notifyObservers(GameLifecycleObservable.Lifecycle.OnDestroy);
        super.onDestroy();
    }
}
