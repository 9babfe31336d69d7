/*
 * Implements ContactsDispatcher for the READ_CONTACTS permission. startCheck either finds the
 * permission already granted or asks the Activity for it. The answer must then be passed to
 * onRequestPermissionsResult, which settles the state; stopCheck abandons a pending check.
 */
package jp.co.oblato.monsterstrike.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The contacts check: asks READ_CONTACTS and tracks the CheckState. Every helper starts at OFF;
 * a check is CHEKING until the permission is known, then ON or OFF.
 */
public class ContactsHelper implements ContactsDispatcher {
    private static final String TAG = "ContactsHelper";
    /**
     * Callers must pass permission results with this code to onRequestPermissionsResult, since any
     * other code is ignored.
     */
    public static final int REQUEST_READ_CONTACTS = 4001;

    private final Context context;
    private ContactsDispatcher$CheckState checkState;

    public ContactsHelper(@NonNull Context context) {
        this.context = context;
        this.checkState = ContactsDispatcher$CheckState.OFF;
    }

    public ContactsDispatcher$CheckState getCheckState() {
        return checkState;
    }

    @Override
    public void startCheck() {
        // The state is CHEKING first, so it stays CHEKING while the system dialog is open.
        setChecking();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            setOn();
        } else {
            // Only reached without the permission, and then the context must be an Activity or the
            // cast throws ClassCastException.
            ActivityCompat.requestPermissions((Activity) context, new String[] {Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    /** A check still waiting for the answer ends OFF. */
    @Override
    public void stopCheck() {
        // ON and OFF are left unchanged, so stopping only affects a check that is still pending.
        if (checkState == ContactsDispatcher$CheckState.CHEKING) {
            setOff();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_READ_CONTACTS) {
            return;
        }
        // An empty grantResults array, as for an interrupted request, counts as denial and gives
        // OFF.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setOn();
        } else {
            setOff();
        }
    }

    public void setOff(){
        checkState = ContactsDispatcher$CheckState.OFF;
    }

    public void setOn(){
        checkState = ContactsDispatcher$CheckState.ON;
    }

    public void setChecking(){
        checkState = ContactsDispatcher$CheckState.CHEKING;
    }
}
