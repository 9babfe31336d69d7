/*
 * Routes touched links to a custom listener. On DOWN or UP the touch point is mapped to a text
 * offset. DOWN highlights the link under it, and UP either passes the link to the listener or lets
 * the span handle its own click. The listener must be set, since it is called without a null
 * check.
 */
package com.garnevo.skewer.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hands the link touched on UP to the listener it is given, when the listener accepts the span.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    private CustomLinkMovementMethod$CustomOnClickListener listener;

    public CustomLinkMovementMethod(CustomLinkMovementMethod$CustomOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are relative to the view; subtracting padding and adding scroll
            // maps them into layout space, e.g. x=50 with 10 px left padding and no scroll gives
            // 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                // With overlapping spans, only the first one returned is used.
                ClickableSpan span = links[0];
                if (action == MotionEvent.ACTION_UP) {
                    if (listener.canHandle(span)) {
                        listener.onSpanClick(widget, span);
                    } else {
                        span.onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // DOWN selects the link's text range, marking it before the UP that clicks it.
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(span),
                            buffer.getSpanEnd(span));
                }
                // Consuming the event keeps the superclass from handling the same link again.
                return true;
            } else {
                // A touch outside any link clears an earlier highlight before default handling.
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
