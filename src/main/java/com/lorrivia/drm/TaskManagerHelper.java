package com.lorrivia.drm;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.lorrivia.xgen.core.drm.licensing.Logger;

/**
 * Helper class dealing with tasks and Android OS
 *
 */
public class TaskManagerHelper {

	public static final String LOG_TAG = "TaskManagerHelper";
	
	/**
	 * Force kill this application process.
	 */
	public static void killMyProcess() {
		
		Logger.debug( LOG_TAG + ": killMyProcess()" );
		
		//get process id
		final int pid = android.os.Process.myPid();

		//kill this process id
		android.os.Process.killProcess( pid );
	}
	
	/**
	 * 
	 * Helper method to show the Input Methods Picker dialog
	 * 
	 * @param context to use
	 * 
	 * @return true if the show was displayed 
	 */
	public static boolean showInputMethodPicker(Context context) {

		Logger.debug(LOG_TAG + ": showInputMethodPicker");
		
		final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if( manager != null ) {
			// Returns true once the picker is requested; this does not confirm that the user saw
			// it or picked anything.
			manager.showInputMethodPicker();
			return true; 
		} else {
			Logger.error(LOG_TAG + ": showInputMethodPicker: Failed: InputMethodManager IS NULL");
		}
		
		return false;
	}

	/**
	 * 
	 * Shows the Input Method Settings activity.
	 * 
	 * @param context to use
	 */
	public static void startActivityForInputMethodSettings(Context context) {

		Logger.debug(LOG_TAG + ": startActivityForInputMethodSettings");
		
		try {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			// Targets a settings activity by explicit class name; if it is absent, the exception
			// is logged and nothing opens.
			intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings");
			// NEW_TASK is required because the context may be a Service or an application context
			// rather than an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch ( Exception e ) {
			Logger.error(LOG_TAG + ": startActivityForInputMethodSettings: Failed: Exception: " + e);
			Logger.printStackTrace(e);
		}
	}
}
