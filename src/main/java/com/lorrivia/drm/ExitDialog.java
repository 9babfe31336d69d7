package com.lorrivia.drm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorrivia.xgen.core.drm.licensing.ActionDialog;

/**
 * The dialog that ends an app whose licence check failed. Texts missing from the assets are taken
 * from the check's own dialog; its one button kills the process.
 */
public class ExitDialog {

    /**
     * It holds no state, so one shared instance serves every caller.
     */
    private static final ExitDialog instance = new ExitDialog();

    public static ExitDialog getInstance() {
        return instance;
    }

    public void show(final Activity activity, String title, String message, String buttonText, final ActionDialog actionDialog) {
        if (title == null) {
            title = actionDialog.getTitle();
        }
        if (message == null) {
            message = actionDialog.getMessage();
        }
        if (buttonText == null && actionDialog.getPosActionButton() != null) {
            buttonText = actionDialog.getPosActionButton().getLabel();
        }
        // Not cancelable: back and outside touches do nothing, so the button is the only way out.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismisses first, then ends the process; nothing after this line runs.
                        TaskManagerHelper.killMyProcess();
                    }
                })
                .show();
    }
}
