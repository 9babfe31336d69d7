/*
 * Covers the invitation and sharing paths that report back to the engine: contact picking, mail
 * and SMS, LINE and WhatsApp posting, the contacts-permission check, and WeChat share and pay
 * replies. Shadows replace the engine entry points on Cocos2dxInvitation and MonsterStrike. Each
 * one appends a short text to the static engine list, so tests assert the exact calls and their
 * order. A content provider registered under the contacts authority answers the phone lookup.
 * WeChat replies go through the SDK's own message channel into the entry activities.
 */
package jp.co.oblato.monsterstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.oblato.monsterstrike.contacts.ContactsHelper;
import jp.co.oblato.monsterstrike.invitation.MailInvitationHelper;
import jp.co.oblato.monsterstrikeCN.wxapi.WXEntryActivity;
import jp.co.oblato.monsterstrikeCN.wxapi.WXPayEntryActivity;

/**
 * Registering both shadow classes makes every engine callback below land in the engine list
 * instead of the real code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InvitationTest.EngineInvitation.class, InvitationTest.EngineResults.class})
public class InvitationTest {
    /** What the engine was handed. */
    static final List<String> engine = new ArrayList<>();

    // Static callbacks are shadowed as static methods and sendSMSResult as an instance method,
    // matching how the real class declares them.
    @Implements(Cocos2dxInvitation.class)
    public static class EngineInvitation {
        @Implementation
        protected static void setInvitateSelectedUserData(String inviteUserId, String senderId) {
            // In the contact test the first argument is the picked phone number and the second the
            // contact's name, giving "selected 090-1234-5678 Taro".
            engine.add("selected " + inviteUserId + " " + senderId);
        }

        @Implementation
        protected static void cancelInvitateSelected() {
            engine.add("cancel");
        }

        @Implementation
        protected void sendSMSResult(boolean result) {
            engine.add("sms " + result);
        }
    }

    // Extending ShadowActivity keeps the usual activity shadow behaviour on MonsterStrike, which
    // the tests rely on for started activities, results and permission requests.
    @Implements(MonsterStrike.class)
    public static class EngineResults extends ShadowActivity {
        @Implementation
        protected static void shareSuccess() {
            engine.add("shareSuccess");
        }

        @Implementation
        protected static void setTenpayStatus(int status) {
            // The status is recorded exactly as passed; a user cancel arrives as -2.
            engine.add("tenpay " + status);
        }
    }

    // Answers every query with a cursor whose columns are the caller's projection. Only a URI
    // whose last segment is "7" gets a row. The row has two values, so MatrixCursor.addRow throws
    // IllegalArgumentException unless the projection has exactly two columns, placed as number
    // then name.
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other contact id yields an empty cursor.
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[] {"090-1234-5678", "Taro"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private MonsterStrike game;

    @Before
    public void startGame() {
        // The list is static, so it is emptied before each test.
        engine.clear();
        game = Robolectric.buildActivity(MonsterStrike.class).setup().get();
    }

    @Test
    public void invitationViewOpensOnlyWithTheContactsPermission() {
        // After construction getInstance returns an instance. Without the contacts permission,
        // StartPhoneSelectAtInvitateUser returns 0 and tells the engine "cancel".
        new Cocos2dxInvitation();
        assertEquals(0, Cocos2dxInvitation.getInstance().StartPhoneSelectAtInvitateUser(true));
        assertEquals(Arrays.asList("cancel"), engine);

        // The permission is granted before a new instance is built, and hasPermission is true
        // right after construction.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        new Cocos2dxInvitation();
        assertTrue(Cocos2dxInvitation.hasPermission);
    }

    @Test
    public void mailAndSmsCarryTheUserAndTheCode() {
        Cocos2dxInvitation invitation = new Cocos2dxInvitation();
        // The mail intent's data holds the address as its scheme-specific part, and its text
        // contains the invitation code.
        invitation.displayMailComposerSheet("friend@example.com", "AB12");
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals("friend@example.com", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("AB12"));

        invitation.displaySMSComposerSheet("09012345678", "CD34");
        Intent sms = shadowOf(game).getNextStartedActivity();
        assertEquals("09012345678", sms.getData().getSchemeSpecificPart());
        assertTrue(sms.getStringExtra("sms_body").contains("CD34"));
        // Only the SMS path reports to the engine, with a result of true; the mail path adds
        // nothing.
        assertEquals(Arrays.asList("sms true"), engine);
    }

    @Test
    public void pickedContactsNumberReachesTheEngine() {
        // Registering the provider under ContactsContract.AUTHORITY routes the app's phone lookup
        // to the Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Cocos2dxInvitation invitation = new Cocos2dxInvitation();
        // With the permission held, the call returns 1 and starts the phone picker for a result.
        assertEquals(1, invitation.StartPhoneSelectAtInvitateUser(false));
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());

        // An OK result whose URI ends in "7" finds the row and sends "selected". The cancelled
        // result that follows sends "cancel", in that order.
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        shadowOf(game).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("selected 090-1234-5678 Taro", "cancel"), engine);
    }

    @Test
    public void lineAndWhatsAppPostToTheAppOrItsFallback() {
        // With neither app resolvable, LINE falls back to its market page and WhatsApp to its
        // website.
        Cocos2dxInvitation.postMessageToLINE("hello");
        assertEquals("market://details?id=jp.naver.line.android", shadowOf(game).getNextStartedActivity().getDataString());
        Cocos2dxInvitation.postMessageToWhatsApp("hello");
        assertEquals("http://www.whatsapp.com/", shadowOf(game).getNextStartedActivity().getDataString());

        // Once intents with exactly these URIs resolve, both posts use the app schemes directly,
        // and WhatsApp is started for a result.
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/hello")));
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send?text=hello")));
        Cocos2dxInvitation.postMessageToLINE("hello");
        assertEquals("line://msg/text/hello", shadowOf(game).getNextStartedActivity().getDataString());
        Cocos2dxInvitation.postMessageToWhatsApp("hello");
        assertEquals("whatsapp://send?text=hello", shadowOf(game).getNextStartedActivityForResult().intent.getDataString());
    }

    // Makes the given intent resolve to an activity whose package name is the intent's scheme.
    // Only an intent equal to this one resolves, so the text in the URI has to match what the post
    // builds, here "hello".
    private void installAppFor(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = intent.getScheme();
        app.activityInfo.name = "Main";
        shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void contactsCheckEndsOnWhenGrantedAndOffWhenDenied() {
        // Without the permission, the check requests READ_CONTACTS and reports 0 while waiting. A
        // denied result then gives 2, and starting again with the permission already granted gives
        // 1 at once.
        ContactsPermissionCheckHelper.contactsPermissionCheckStart();
        assertEquals(0, ContactsPermissionCheckHelper.getCheckStatus());
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        game.onRequestPermissionsResult(ContactsHelper.REQUEST_READ_CONTACTS,
                new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(2, ContactsPermissionCheckHelper.getCheckStatus());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsPermissionCheckHelper.contactsPermissionCheckStart();
        assertEquals(1, ContactsPermissionCheckHelper.getCheckStatus());
    }

    @Test
    public void weChatShareWithoutTheAppOpensItsStorePage() {
        // WeChat is not installed, and the fallback is posted, so the looper is idled before the
        // store page intent is read.
        Cocos2dxInvitationCN.postMessageToWeChat("hello");
        ShadowLooper.idleMainLooper();
        assertEquals("https://play.google.com/store/apps/details?id=com.tencent.mm",
                shadowOf(game).getNextStartedActivity().getDataString());
    }

    /** WeChat's answer as WeChat sends it: through the SDK's own message channel. */
    private Intent fromWeChat(Class<?> entry, BaseResp resp) {
        // Names the entry activity as the target and puts a content URI with the app id from
        // resources and a token key into the bundle. The response is then serialised into the same
        // bundle, and the channel starts the target activity. The intent it started is returned
        // for building that activity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + app.getString(jp.co.oblato.monsterstrikeCN.R.string.wechat_app_id);
        args.bundle = new android.os.Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatShareAndPayResponsesReachTheEngine() {
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, share)).setup();
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, pay)).setup();
        // ERR_OK on a share reply gives "shareSuccess". The pay reply's ERR_USER_CANCEL reaches
        // the engine unchanged as tenpay -2.
        assertEquals(Arrays.asList("shareSuccess", "tenpay -2"), engine);
    }
}
