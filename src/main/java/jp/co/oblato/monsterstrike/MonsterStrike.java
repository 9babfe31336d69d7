package jp.co.oblato.monsterstrike;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import jp.co.oblato.monsterstrike.xflag.xflagBackup;

/**
 * The game's main activity: the native engine runs in it, and the Java helpers get their
 * context and wiring from it.
 */
public class MonsterStrike extends Cocos2dxActivity {
    private static final String TAG = "MonsterStrike";
    public static MonsterStrike ins;
    public static Context mContext;
    /** The notification channel every notification of the game is posted on. */
    public static String FireBase_ChannelId = "monsterstrike_notification";

    // results handed to the engine
    public static native void shareSuccess();
    public static native void shareFailed();
    public static native void setTenpayStatus(int status);

    public static MonsterStrike getInstance() {
        return ins;
    }

    public static Context getContext() {
        return mContext;
    }

    /** This is the CN build: its R and wxapi live in jp.co.oblato.monsterstrikeCN. */
    public static boolean isCNRegion() {
        return true;
    }

    public static void execWebBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ins = this;
        mContext = this;
        LogUtil.d(TAG, "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(FireBase_ChannelId,
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        new xflagBackup(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        xflagBackup.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        xflagBackup.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
