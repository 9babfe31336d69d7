/*
 * Redraws the image views of this app's home-screen widgets with a text banner.
 * processWidgetFromAppContext finds the provider belonging to this app and hands its widget ids to
 * updateWidget. For each id, updateWidget inflates the provider's initial layout locally and
 * collectImageViews gathers that layout's ImageViews into the shared static list.
 * applyTextBitmapsToViews then stores an overlaid bitmap for each of them into the RemoteViews
 * that is pushed to the widget host. Because the list is static, one id's collection and use must
 * finish before the next id clears it.
 */
package com.lorrivia.drm;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.lorrivia.xgen.core.drm.licensing.Logger;

import java.util.ArrayList;
import java.util.List;

class WidgetHelper {
    public final static String TAG = "WidgetHelper";

    /**
     * Shared across calls and cleared for each widget id, so it holds only that id's ImageViews.
     */
    private static ArrayList<ImageView> imageViews = new ArrayList();


    /**
     * Canvas drawing needs a mutable bitmap, so each view's BitmapDrawable bitmap is copied as
     * mutable ARGB_8888; otherwise a blank 200x200 bitmap is used. Each result is set under the
     * view's id through setImageBitmap, replacing the image the layout declared.
     */
    private static void applyTextBitmapsToViews(Context context, RemoteViews views, String text, ArrayList<ImageView> imageViews) {
        for (int i = 0; i < imageViews.size(); i++) {
            Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Drawable d = imageViews.get(i).getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap temp = ((BitmapDrawable) d).getBitmap();
                if (temp != null) {
                    b = Bitmap.createBitmap(temp).copy(Bitmap.Config.ARGB_8888, true);
                }
            }

            // Null or blank text leaves the bitmap undrawn, so the view still receives the plain
            // copy or the empty transparent bitmap.
            if (text != null && text.trim().length() > 0)
                drawTextOnBitmap(context, b, text);
            views.setBitmap(imageViews.get(i).getId(), "setImageBitmap", b);
        }

    }

    /**
     * Depth-first walk that appends every ImageView, subclasses included, in child order. The root
     * must be a ViewGroup or the cast throws.
     */
    private static void collectImageViews(View v) {
        ViewGroup myLayout = (ViewGroup) v;

        for (int i = 0; i < myLayout.getChildCount(); i++) {
            View c = myLayout.getChildAt(i);
            Logger.debug( c.getClass().getName() );
            if (c instanceof ImageView)
                imageViews.add((ImageView) myLayout.getChildAt(i));
            else if(c instanceof ViewGroup)
                collectImageViews(c);
        }
    }


    public static Bitmap drawTextOnBitmap(Context context, Bitmap bitmap, String text) {
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        float scale = context.getResources().getDisplayMetrics().density;
        // Integer division: a 200-pixel-wide bitmap gives 6, which at density 2.0 becomes a text
        // size of 12 pixels.
        float baseFontSize = canvas.getWidth() / 32;

        Logger.debug("[width,height,scale]=(" + bitmap.getWidth() + ", " + bitmap.getHeight() + ", " + scale + ")");
        TextPaint paint = new TextPaint();
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(6);

        paint.setTextSize(baseFontSize * scale);
        paint.setShadowLayer(4f, 4f, 4f, 0xff888888);

        // Lines wrap to the full bitmap width and are centered; drawing at the canvas origin puts
        // the text at the top edge.
        StaticLayout layout = new StaticLayout(text, paint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.restore();

        // The half-transparent blue fill covers the whole bitmap before the text is drawn, so the
        // white, gray-shadowed text sits on top of it.
        Paint gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setColor(0xff0000ff);
        gradientPaint.setAlpha(128);

        Rect rect = new Rect();
        rect.top = 0;
        rect.left = 0;
        rect.bottom = canvas.getHeight();
        rect.right = canvas.getWidth();
        canvas.drawRect(rect, gradientPaint);

        layout.draw(canvas);

        return bitmap;
    }

    public static void processWidgetFromAppContext(final Context context, String text) {

        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            List<AppWidgetProviderInfo> widgets = appWidgetManager.getInstalledProviders();
            if (widgets != null) {
                ActivityInfo[] receivers = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;

                for (AppWidgetProviderInfo info : widgets) {
                    ComponentName cn = info.provider;
                    Logger.debug("processWidgetFromAppContext:" + cn.getClassName() );

                    // Every receiver comes from this app's own package info, so only a provider of
                    // this app matches; the return means only the first such provider's widgets
                    // are updated.
                    for (int i = 0; i < receivers.length; i++) {
                        if (receivers[i].packageName.equals(cn.getPackageName())) {

                            updateWidget(context, text, appWidgetManager, appWidgetManager.getAppWidgetIds(cn));
                            return;
                        }

                    }

                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }


    public static void updateWidget(Context context, String text, AppWidgetManager appWidgetManager, int[] widgetIds) {
        for (int i = 0; i < widgetIds.length; i++) {
            // Without this clear, views collected for the previous id would be drawn into this
            // id's RemoteViews.
            imageViews.clear();
            try {
                AppWidgetProviderInfo widgetInfo = appWidgetManager.getAppWidgetInfo(widgetIds[i]);
                if (widgetInfo != null) {
                    int layoutId = widgetInfo.initialLayout;
                    RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

                    // Applying into a throwaway LinearLayout inflates a real view tree, since
                    // RemoteViews exposes no views whose drawables could be read.
                    ViewGroup parent = new LinearLayout(context);
                    View child = views.apply(context, parent);

                    collectImageViews(child);

                    applyTextBitmapsToViews(context, views, text, imageViews);


                    views.reapply(context, child);
                    // The update sent is views with their new bitmaps; the local child view is not
                    // what the host shows.
                    appWidgetManager.updateAppWidget(widgetIds[i], views);
                }
            } catch (Exception e) {
                // A failure on one id is logged and the loop continues with the remaining ids.
                Logger.printStackTrace(e);
            }
        }
    }
}
