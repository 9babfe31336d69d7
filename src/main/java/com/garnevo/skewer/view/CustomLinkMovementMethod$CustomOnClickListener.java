/*
 * Lets a caller take over link clicks: canHandle decides, and onSpanClick handles accepted spans.
 */
package com.garnevo.skewer.view;

import android.text.style.ClickableSpan;
import android.widget.TextView;

public interface CustomLinkMovementMethod$CustomOnClickListener {
    void onSpanClick(TextView widget, ClickableSpan span);

    boolean canHandle(ClickableSpan span);
}
