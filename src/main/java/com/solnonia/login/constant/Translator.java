/*
 * Static helpers that build the login screens' views and drawables in code and turn dp and sp into
 * pixels with the system display metrics; screens stack the returned views in RelativeLayouts by
 * the ids they pass in.
 */
package com.solnonia.login.constant;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnonia.login.BackButtonView;

/**
 * Builds the views and drawables the login screens are made of (they have no layout files).
 */
public class Translator {

    public static int dptopx(float dp) {
        // Rounds rather than truncates: at density 2.75, 5 dp gives 13.75 and so 14 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sptopx(float sp) {
        // scaledDensity includes the user's font scale, so at density 2 and font scale 1.3, 55 sp
        // gives 143 px.
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    public static ScrollView createScrollView(Activity activity) {
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // fillViewport stretches a short child to the full height, so the white background covers
        // the screen.
        scrollView.setFillViewport(true);
        scrollView.setBackgroundColor(Color.WHITE);
        return scrollView;
    }

    /** The bar at the top of a screen: its title and a back button that leaves the screen. */
    public static View createToolBarView(final Activity activity, String title, int id) {
        final RelativeLayout toolBar = new RelativeLayout(activity);
        // The caller's id is what other views use to place themselves BELOW the bar.
        toolBar.setId(id);
        toolBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dptopx(50)));
        toolBar.setBackgroundColor(Color.parseColor("#ff9900"));

        final BackButtonView backButton = new BackButtonView(activity, dptopx(30));
        backButton.setLayoutParams(new RelativeLayout.LayoutParams(dptopx(50), dptopx(50)));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed makes the arrow act like the system back key,
                // including any override in the screen.
                activity.onBackPressed();
            }
        });
        toolBar.addView(backButton);

        final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final TextView titleView = new TextView(activity);
        titleView.setLayoutParams(titleParams);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        toolBar.addView(titleView);
        return toolBar;
    }

    /** A filled shape, rounded or square, in its colour, its pressed colour, and grey when disabled. */
    public static Drawable getButtonDraw(boolean rounded, int color, int pressedColor) {
        final StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so disabled must come first and the
        // empty set, which matches anything, last; otherwise a disabled button would still show
        // its colour.
        states.addState(new int[] {-android.R.attr.state_enabled}, createShape(rounded, Color.parseColor("#DDDDDD")));
        states.addState(new int[] {android.R.attr.state_pressed}, createShape(rounded, pressedColor));
        states.addState(new int[0], createShape(rounded, color));
        return states;
    }

    public static Button createButton(Activity activity, String text, ViewGroup.LayoutParams params, int id,
            int color, int pressedColor) {
        final Button button = new Button(activity);
        button.setId(id);
        button.setLayoutParams(params);
        button.setText(text);
        button.setTextColor(Color.parseColor("#363636"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Always rounded; the two colours give the normal and pressed fills.
        button.setBackgroundDrawable(getButtonDraw(true, color, pressedColor));
        return button;
    }

    /** A cursor in the colour given; systems before Android 10 keep their own cursor. */
    public static void setCursorDrawableColor(EditText editText, int color) {
        // setTextCursorDrawable exists only from API 29, so older systems skip the call.
        if (Build.VERSION.SDK_INT >= 29) {
            final GradientDrawable cursor = createShape(false, color);
            cursor.setSize(dptopx(2), 0);
            editText.setTextCursorDrawable(cursor);
        }
    }

    /** A white field with a grey border. */
    public static Drawable getEditTextDraw(boolean rounded) {
        final GradientDrawable field = createShape(rounded, Color.WHITE);
        // The stroke is drawn over the white fill, so the field reads as a bordered box on the
        // white screen.
        field.setStroke(dptopx(1), Color.parseColor("#A7A7A7"));
        return field;
    }

    private static GradientDrawable createShape(boolean rounded, int color) {
        final GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        if (rounded) {
            // 5 dp corners when rounded; square shapes, such as the cursor, keep sharp corners.
            shape.setCornerRadius(dptopx(5));
        }
        return shape;
    }
}
