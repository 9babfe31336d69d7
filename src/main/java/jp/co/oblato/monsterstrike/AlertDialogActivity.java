/*
 * Shows one dialog as soon as the activity is created, with its title, body and button text taken
 * from string resources, and closes the activity when the button is pressed. onCreate first copies
 * the "ERR_STRING" extra of the launching intent into the static errorString, then builds and
 * shows the dialog.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import jp.co.oblato.monsterstrikeCN.R;

public class AlertDialogActivity extends Activity
{
	static String errorString = "Unnown error.";
	protected void showStartClushDialog() {
	    /* Use the Builder class for convenient dialog construction */
	    String dialogTitle = getText(R.string.StartClushDialog_title).toString();
	    String dialogBody = getText(R.string.StartClushDialog_body).toString();
	    String dialogButton = getText(R.string.StartClushDialog_button).toString();
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(dialogTitle)
	           .setMessage(dialogBody)
	           .setPositiveButton(dialogButton, new DialogInterface.OnClickListener() {
	        	   public void onClick(DialogInterface dialog, int id) {
	        		   /* User clicked OK button */
	        		   finish();
	        	   }
	           });

	    /* Create the AlertDialog object and show it */
	    AlertDialog alert = builder.create();
	    alert.show();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, so in that case the default text
		// is replaced by null.
		errorString = intent.getStringExtra("ERR_STRING");
		showStartClushDialog();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
}
