package jp.co.oblato.monsterstrike.contacts;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Only a CheckState is tracked. The context is neither stored nor used, and every helper starts at
 * OFF.
 */
public class ContactsHelper {
    private static final String TAG = "ContactsHelper";


    private ContactsDispatcher$CheckState checkState;

    public ContactsHelper(@NonNull Context context) {
        this.checkState = ContactsDispatcher$CheckState.OFF;
    }

    public ContactsDispatcher$CheckState getCheckState() {
        return checkState;
    }

    /**
     * State changes only through these three setters.
     */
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
