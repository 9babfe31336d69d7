/*
 * Tests how LorriviaValidator reacts, under Robolectric, when a licence cannot be confirmed, for
 * each kind of component. An activity gets a dialog whose button kills the process, a service
 * posts notification 1001 and stops itself, and widgets get new views. The texts come from the
 * LorriviaStrings.txt asset, read through AssetsHelper. Its static cache is cleared before each
 * test, so activities with different assets do not share strings. The nested classes give the
 * validator a bare service and widget provider, an activity with no strings asset, and one with a
 * hand-built strings asset.
 */
package com.lorrivia.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;

import com.lorrivia.xgen.core.drm.licensing.AssetsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LorriviaValidatorTest {

    /**
     * A bare service, so validateService has a real Service to notify from and stop.
     */
    public static class PlainService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Returns the system asset manager, which lacks the app's strings file, so loading the strings
     * fails.
     */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    /** Its strings file has a blank line and a line without '=' between the entries. */
    public static class SpacedStringsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            try {
                // Each call writes a one-entry zip to a new temp file, and the assets/ path inside
                // the zip makes the entry visible through the AssetManager below.
                File apk = File.createTempFile("strings", ".apk");
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
                    out.putNextEntry(new ZipEntry("assets/LorriviaStrings.txt"));
                    // A blank line and a '#' line sit between the two entries, and both values
                    // must still resolve.
                    out.write("LORRIVIA_TITLE=Licence check\n\n# messages\nLORRIVIA_READ_ERROR=Not verified.\n".getBytes("UTF-8"));
                }
                AssetManager assets = new AssetManager();
                assets.addAssetPath(apk.getPath());
                return assets;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * An empty provider; only its class is needed to bind a widget id.
     */
    public static class PlainWidget extends AppWidgetProvider {
    }

    @Before
    public void forgetLoadedStrings() throws Exception {
        // The cache is static, so without clearing it, strings loaded in one test would carry into
        // later tests whatever the activity's assets.
        java.lang.reflect.Field cache = AssetsHelper.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void activityEndsInExitDialogWhoseButtonKillsTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LorriviaValidator.getInstance(activity).validateActivity(activity);

        // The dialog is read right after validateActivity returns, so it must already be showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Licence check", shadowOf(dialog).getTitle().toString());
        assertEquals("This app's licence could not be verified. The app will now close.",
                shadowOf(dialog).getMessage().toString());
        // Nothing is killed before the click; the kill comes only through the positive button.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click queued on the main looper before the kill is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void missingAssetsGiveTheApplicationErrorDialog() {
        Activity activity = Robolectric.buildActivity(NoAssetsActivity.class).setup().get();
        LorriviaValidator.getInstance(activity).validateActivity(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Without the strings asset the validator falls back to a fixed error dialog with an Exit
        // button.
        assertEquals("Application Error", shadowOf(dialog).getTitle().toString());
        assertEquals("Failed to load or find assets files.", shadowOf(dialog).getMessage().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void blankAndCommentLinesInTheStringsFileArePassedOver() {
        Activity activity = Robolectric.buildActivity(SpacedStringsActivity.class).setup().get();
        LorriviaValidator.getInstance(activity).validateActivity(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Licence check", shadowOf(dialog).getTitle().toString());
        // The message is the second entry, after the blank and '#' lines.
        assertEquals("Not verified.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void serviceGetsTheNotificationAndStops() {
        Service service = Robolectric.buildService(PlainService.class).create().get();
        LorriviaValidator.getInstance(service).validateService(service);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The validator posts under notification id 1001.
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals("Licence check", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("market://details?id=com.lorrivia.xgen",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void storeWithoutLicensingServiceIsAConnectionErrorNotifiedOnce() {
        Service service = Robolectric.buildService(PlainService.class).create().get();
        ComponentName store = new ComponentName("com.lorrivia.xgen", "com.lorrivia.xgen.Main");
        // Registers a launcher activity for com.lorrivia.xgen, so the package is present but
        // offers no licensing service.
        shadowOf(service.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(service.getPackageManager()).addIntentFilterForActivity(store, launcher);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        LorriviaValidator.getInstance(service).validateService(service);
        // The failure is reported after the main looper runs, so the looper is idled before the
        // notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals("The licence service could not verify this app.",
                notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        // With that app present, the notification launches its launcher activity instead of a
        // market link.
        assertEquals(store, shadowOf(notification.contentIntent).getSavedIntent().getComponent());
        assertTrue(shadowOf(service).isStoppedBySelf());

        LorriviaValidator.getInstance(service).validateService(service);
        shadowOf(Looper.getMainLooper()).idle();
        // A second validation must not post a new notification: the same object is still stored
        // under 1001.
        assertSame(notification, shadowOf(manager).getNotification(1001));
    }

    @Test
    public void widgetIdsArePaintedOver() {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // addBoundWidget is also needed, because it attaches provider info whose initialLayout the
        // validator uses.
        int id = widgets.createWidget(PlainWidget.class, android.R.layout.activity_list_item);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, PlainWidget.class);
        info.initialLayout = android.R.layout.activity_list_item;
        widgets.addBoundWidget(id, info);

        LorriviaValidator.getInstance(context).validateWidget(context, manager, new int[] {id});

        // The views the validator sends put a bitmap into the icon view of the list-item layout.
        ImageView icon = widgets.getViewFor(id).findViewById(android.R.id.icon);
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void eachWidgetIdIsSentOnlyItsOwnBitmaps() {
        Context context = RuntimeEnvironment.getApplication();
        final AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, PlainWidget.class);
        info.initialLayout = android.R.layout.activity_list_item;
        final List<RemoteViews> sent = new ArrayList<>();
        // A hand-built AppWidgetManager returns the same info for any id and records each
        // RemoteViews it receives instead of showing it.
        AppWidgetManager manager = new AppWidgetManager(context, null) {
            @Override
            public AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId) {
                return info;
            }

            @Override
            public void updateAppWidget(int appWidgetId, RemoteViews views) {
                sent.add(views);
            }
        };

        LorriviaValidator.getInstance(context).validateWidget(context, manager, new int[] {1, 2});

        // Two ids give exactly two updates, and equal memory estimates show the second id did not
        // get the first id's bitmaps as well.
        assertEquals(2, sent.size());
        assertEquals(sent.get(0).estimateMemoryUsage(), sent.get(1).estimateMemoryUsage());
    }
}
