/*
 * Connects the game's invitation features to Android. A helper, set beforehand through
 * setMailInvitationHelper, does the mail, SMS and phone-contact work, while LINE and WhatsApp
 * messages go out through view intents. Constructing an instance blocks the caller until the
 * helper reports whether its invitation view was shown; the answer is kept in hasPermission, which
 * later gates StartPhoneSelectAtInvitateUser. Every intent is started from the context passed to
 * setContext, and postMessageToWhatsApp also needs that context to be an Activity.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.co.oblato.monsterstrike.invitation.MailInvitationHelper;

public class Cocos2dxInvitation {
    static final String TAG = "Cocos2dxInvitation";

    private static final String MARKET_SCHEME = "market://details";

    private static final Uri LINE_SEND_URI = Uri.parse("line://msg/text/");
    private static final Uri LINE_INSTALL_URI = Uri.parse(MARKET_SCHEME).buildUpon()
            .appendQueryParameter("id", "jp.naver.line.android")
            .build();
    private static final Uri WHATSAPP_SEND_URI = Uri.parse("whatsapp://send");

    static private Context sContext;
    static private MailInvitationHelper mailInvitationHelper;
    private static Cocos2dxInvitation inv = null;
    /**
     * Written by the view callback and read by StartPhoneSelectAtInvitateUser; it stays false
     * until a view has been shown.
     */
    static boolean hasPermission = false;

    public Cocos2dxInvitation(){
        LogUtil.d(TAG, "Cocos2dxInvitation call");
        // The instance is published before the helper check, so getInstance returns it even when
        // no helper is set and nothing was shown.
        inv = this;
        if(mailInvitationHelper == null) {
            Log.w(TAG, "mailInvitationHelper is null");
            return;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        // 招待Viewの結果が返るまで待つ
        mailInvitationHelper.createInvitationView(new Cocos2dxInvitation$1(this, latch));
        try {
            // Blocks until the callback counts the latch down. If the thread is interrupted, the
            // wait ends and hasPermission keeps its earlier value.
            latch.await();
        } catch (InterruptedException e) {
            // do nothing
        } catch (Exception e) {
            Log.v(TAG, "invitation view create error", e);
        }
        LogUtil.d(TAG, "Cocos2dxInvitation end");
    }

    /**
     * Afterwards, setContext and setMailInvitationHelper must be called again before a new
     * instance or any message call can do its work.
     */
    public static void destroy() {
        sContext = null;
        mailInvitationHelper = null;
        inv =null;
    }

    public static Cocos2dxInvitation getInstance(){
        return inv;
    }
    public static native void setInvitateSelectedUserData(String inviteUserId,String senderId);
    public static native void cancelInvitateSelected();
    public static native void setInvitateCampagin(String inviteUserId,String extraInfo);
    public native void sendSMSResult(boolean result);

    public static void setMailInvitationHelper(MailInvitationHelper helper){
        mailInvitationHelper = helper;
    }

    public static void setContext(Context context){
        sContext = context;
    }

    public void displayMailComposerSheet(String toUserID,String accessCode){
        if(mailInvitationHelper == null){
            return;
        }
    	mailInvitationHelper.displayMailComposerSheet(
    			toUserID, accessCode);
    }

    public void displaySMSComposerSheet(String toUserID,String accessCode){
        if(mailInvitationHelper == null){
            return;
        }
    	mailInvitationHelper.displaySMSComposerSheet(toUserID, accessCode);
    }

    public native void noAppInvitateSelected();
    public native void noUserInvitateSelected();

    public int StartPhoneSelectAtInvitateUser(boolean sameWithPhoneNumber)
    {
        // Both refusals tell the native side that the selection was cancelled and return 0;
        // otherwise the helper's result is passed back.
        if (!hasPermission) {
            Cocos2dxInvitation.cancelInvitateSelected();
            return 0;
        }
        if (mailInvitationHelper == null) {
            Cocos2dxInvitation.cancelInvitateSelected();
            return 0;
        }
    	return mailInvitationHelper.startPhoneSelect(sameWithPhoneNumber);
    }

    public static boolean isIntentAvailable(@NonNull Context context, @NonNull Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that declare the default category, which is
        // what startActivity needs for an implicit intent.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static boolean isInstallPackage(@NonNull Context context, @NonNull String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // A package with a launcher entry yields a launch intent; a missing package, or one
        // without such an entry, yields null.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        return (intent != null);
    }

    public static void postMessageToLINE(@NonNull String message) {
        LogUtil.d(TAG, "postMessageToLINE : " + message);
        RequestLINE_Message(message);
    }

    public static void RequestLINE_Message(@NonNull String message) {
        Uri launchUri = LINE_SEND_URI.buildUpon().appendPath(message).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, launchUri);
        if (isIntentAvailable(sContext, intent)) {
            sContext.startActivity(intent);
        } else {
            // When nothing handles the send link, the store page for the LINE package is opened
            // instead, and any failure to start it is ignored.
            intent = new Intent(Intent.ACTION_VIEW, LINE_INSTALL_URI);
            try {
                sContext.startActivity(intent);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    public static void postMessageToWhatsApp(@NonNull String message) {
        LogUtil.d(TAG, "postMessageToWhatsApp : " + message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(WHATSAPP_SEND_URI.buildUpon().appendQueryParameter("text", message).build());

        if (isIntentAvailable(sContext, intent)) {
            ((Activity)sContext).startActivityForResult(intent, 0);
        } else {
            // When nothing handles the send link, the WhatsApp website is opened instead, and any
            // failure is ignored.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.whatsapp.com/"));
            try {
                sContext.startActivity(intent);
            } catch (Exception e) {
                // do nothing
            }
        }
    }
}
