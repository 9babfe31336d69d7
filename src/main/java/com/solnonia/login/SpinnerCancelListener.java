package com.solnonia.login;

import android.content.DialogInterface;

/**
 * Cancelling the WebDialog's spinner (back while a page loads) closes the dialog without a result.
 */
class SpinnerCancelListener implements DialogInterface.OnCancelListener {
    final WebDialog owner;

    SpinnerCancelListener(final WebDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Ends the dialog through the same cancel path as its close button.
        owner.sendCancelToListener();
    }
}
