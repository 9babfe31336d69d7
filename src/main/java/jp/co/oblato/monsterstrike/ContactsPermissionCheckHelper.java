/*
 * Holds one static ContactsDispatcher, registered through resistDispatcher, and lets callers start
 * its contacts permission check and read its state as an int. With nothing registered, starting
 * does nothing and the state read is OFF's value.
 */
package jp.co.oblato.monsterstrike;

import jp.co.oblato.monsterstrike.contacts.ContactsDispatcher;
import jp.co.oblato.monsterstrike.contacts.ContactsDispatcher$CheckState;

public final class ContactsPermissionCheckHelper {
	public static final String TAG = ContactsPermissionCheckHelper.class.getSimpleName();
	
	private static ContactsDispatcher dispatcher;
	
	public static synchronized void resistDispatcher(ContactsDispatcher dispatcher) {
		ContactsPermissionCheckHelper.dispatcher = dispatcher;
	}
	
	public static void contactsPermissionCheckStart()
	{
		LogUtil.d("monsterstrike", "contactsPermissionCheckStart");
		if(dispatcher == null){
			return;
		}
		dispatcher.startCheck();
	}

	public static int getCheckStatus()
	{
		ContactsDispatcher$CheckState state = (dispatcher == null) ? ContactsDispatcher$CheckState.OFF : dispatcher.getCheckState();
		return state.getValue();
	}
}
