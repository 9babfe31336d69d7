/*
 * Implements the span-click listener contract for URL links. canHandle accepts only URLSpan, and
 * onSpanClick builds a Custom Tabs intent from the title, color and animation settings and
 * launches the link's URL.
 */
package com.garnevo.skewer.view;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.garnevo.skewer.net.CustomTabsIntentCompat;

/**
 * Opens clicked URL spans in a Custom Tab over the activity it is given; the other fields stay at
 * their defaults here.
 */
public class ChromeCustomTabListener implements CustomLinkMovementMethod$CustomOnClickListener {
    private Activity activity;
    private boolean showTitle;
    private Integer toolbarColor;
    private Pair<Integer, Integer> startAnimation;
    private Pair<Integer, Integer> exitAnimation;

    public ChromeCustomTabListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpanClick(TextView widget, ClickableSpan span) {
        // Options left null are skipped, so the builder keeps its own defaults for them.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder().setShowTitle(showTitle);
        if (toolbarColor != null)
            builder.setToolbarColor(ContextCompat.getColor(activity, toolbarColor));
        if (startAnimation != null)
            builder.setStartAnimations(activity, startAnimation.first, startAnimation.second);
        if (exitAnimation != null)
            builder.setExitAnimations(activity, exitAnimation.first, exitAnimation.second);
        // The cast assumes canHandle accepted the span; a span other than URLSpan passed here
        // throws ClassCastException.
        new CustomTabsIntentCompat(builder.build())
                .launchUrl(activity, Uri.parse(((URLSpan) span).getURL()));
    }

    @Override
    public boolean canHandle(ClickableSpan span) {
        return span instanceof URLSpan;
    }
}
