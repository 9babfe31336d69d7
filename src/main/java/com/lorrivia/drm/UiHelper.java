package com.lorrivia.drm;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrivia.xgen.core.drm.licensing.ActionDialog;

/**
 * Views the DRM check puts in place of a blocked component.
 */
class UiHelper {

    /**
     * The view that replaces a blocked keyboard: the check's message and a line that opens the
     * keyboard picker (or the keyboard settings) so that the user can switch to another keyboard.
     */
    static View getDRMViewForInputMethod(final Context context, String hoverText, ActionDialog actionDialog) {
        // Vertical and centred: the message sits above the tappable hint line.
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.DKGRAY);

        final TextView message = new TextView(context);
        // The message comes from the dialog; hoverText is the tappable line.
        message.setText(actionDialog.getMessage());
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);

        final TextView hover = new TextView(context);
        hover.setText(hoverText);
        hover.setTextColor(Color.YELLOW);
        hover.setGravity(Gravity.CENTER);
        hover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the picker cannot be shown, the input method settings screen opens instead.
                if (!TaskManagerHelper.showInputMethodPicker(context)) {
                    TaskManagerHelper.startActivityForInputMethodSettings(context);
                }
            }
        });
        layout.addView(hover);
        return layout;
    }
}
