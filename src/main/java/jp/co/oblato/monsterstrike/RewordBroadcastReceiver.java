package jp.co.oblato.monsterstrike;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jp.co.oblato.monsterstrikeCN.R;

/**
 * Listens for the billing PURCHASES_UPDATED broadcast and answers it with a one-button alert whose
 * title, body and button come from string resources. The static start and stop methods manage one
 * shared receiver object, so a start should be paired with a stop on the same Context. Calling
 * start twice reuses the same object and registers it again.
 */
public class RewordBroadcastReceiver extends BroadcastReceiver{
	
	/**
	 * Shared receiver; it is null until start and again after stop, which is how stop knows
	 * whether anything is registered.
	 */
	public static RewordBroadcastReceiver instance;
	
	public static void start(Context context){
		LogUtil.d("GOOGLE_REWORD", "========== RewordBroadcastReceiver start.");
		if(instance == null){
			instance = new RewordBroadcastReceiver();
		}
		// The filter matches the same action that onReceive checks, so the check there only guards
		// against other intents.
		IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
		context.registerReceiver(instance, filter);
	}
	
	public static void stop(Context context){
		LogUtil.d("GOOGLE_REWORD", "========== RewordBroadcastReceiver stop.");
		if(instance != null){
			context.unregisterReceiver(instance);
			instance = null;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("GOOGLE_REWORD", "========== RewordBroadcastReceiver onReceive.");
		String action = intent.getAction();
		if (action.equals("com.android.vending.billing.PURCHASES_UPDATED")) {
			LogUtil.d("GOOGLE_REWORD", "========== RewordReciever received.");
			
			String title = context.getText(R.string.reword_title).toString();
			String message = context.getText(R.string.reword_body).toString();
			String button = context.getText(R.string.reword_button).toString();
			
	        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
	        dialog.setTitle(title);
	        dialog.setMessage(message);
	        // A null listener means the button only dismisses the dialog.
	        dialog.setPositiveButton(button, null);
	        dialog.create().show();
		}
	}

}
