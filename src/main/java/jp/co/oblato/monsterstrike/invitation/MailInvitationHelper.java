package jp.co.oblato.monsterstrike.invitation;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import jp.co.oblato.monsterstrike.Cocos2dxInvitation;
import jp.co.oblato.monsterstrikeCN.R;

/**
 * Invitations by mail and SMS for Cocos2dxInvitation: the invitation view opens where the
 * contacts may be read, the composers carry the recipient and the invitation with its code, and
 * the phone picker hands the chosen contact's number to the engine.
 */
public class MailInvitationHelper {
    private static final String TAG = "MailInvitationHelper";
    /**
     * onActivityResult ignores every other code; as the activity passes each result to all
     * helpers, this one must not clash with theirs.
     */
    public static final int REQUEST_PICK_PHONE = 4002;

    private final Activity activity;
    /**
     * Kept from startPhoneSelect until the picker's result arrives.
     */
    private boolean sameWithPhoneNumber;

    public MailInvitationHelper(Activity activity) {
        this.activity = activity;
    }

    /** Ends in onDisplayStart where the contacts may be read, else in onDisplayEnd. */
    public void createInvitationView(InvitationDispatcher$DisplayViewCallback callback) {
        // Only checks the permission; nothing here asks for it.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            callback.onDisplayStart();
        } else {
            callback.onDisplayEnd();
        }
    }

    public void displayMailComposerSheet(String toUserId, String accessCode) {
        // The address is toUserId; the invitation text carries the access code.
        start(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", toUserId, null))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.invitation_mail_subject))
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invitation_message, accessCode)));
    }

    public void displaySMSComposerSheet(String toUserId, String accessCode) {
        // The engine hears whether a composer opened, not whether the message was sent.
        boolean started = start(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", toUserId, null))
                .putExtra("sms_body", activity.getString(R.string.invitation_message, accessCode)));
        Cocos2dxInvitation.getInstance().sendSMSResult(started);
    }

    /** 1 when the picker of phone numbers opened, else 0. */
    public int startPhoneSelect(boolean sameWithPhoneNumber) {
        // Stored before the picker starts, since its result comes later in onActivityResult.
        this.sameWithPhoneNumber = sameWithPhoneNumber;
        Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            activity.startActivityForResult(pick, REQUEST_PICK_PHONE);
            return 1;
        } catch (ActivityNotFoundException e) {
            Cocos2dxInvitation.getInstance().noAppInvitateSelected();
            return 0;
        }
    }

    /** The picked phone: its number is the invited user's id, the sender's too when sameWithPhoneNumber, else the contact's name. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_PHONE) {
            return;
        }
        // A cancelled pick, or one without data or a URI, reports a cancelled selection.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            Cocos2dxInvitation.cancelInvitateSelected();
            return;
        }
        String[] columns = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        // Try-with-resources closes the cursor; a null cursor is allowed and checked below.
        try (Cursor cursor = activity.getContentResolver().query(data.getData(), columns, null, null, null)) {
            // No row or no number reports that no user was selected.
            if (cursor == null || !cursor.moveToFirst() || cursor.getString(0) == null) {
                Cocos2dxInvitation.getInstance().noUserInvitateSelected();
                return;
            }
            String number = cursor.getString(0);
            // The name may be null when the contact has none.
            Cocos2dxInvitation.setInvitateSelectedUserData(number, sameWithPhoneNumber ? number : cursor.getString(1));
        }
    }

    /**
     * False when no app handles the intent; the mail composer ignores it, the SMS composer reports
     * it to the engine.
     */
    private boolean start(Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + intent.getAction(), e);
            return false;
        }
    }
}
