package com.solnonia.login;

import android.view.View;

/**
 * The WebDialog's close button: the dialog closes without a result.
 */
class CloseClickListener implements View.OnClickListener {
    final WebDialog owner;

    CloseClickListener(final WebDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        // Same path as cancelling the spinner, so both ways out report the cancellation alike.
        owner.sendCancelToListener();
    }
}
