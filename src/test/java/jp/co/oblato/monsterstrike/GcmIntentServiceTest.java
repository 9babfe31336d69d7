package jp.co.oblato.monsterstrike;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    @Test
    public void aPushMessagePostsANotificationThatOpensTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Event").putExtra("message", "Starts now")
                .putExtra("push_id", "p1").putExtra("notificationId", "7"), null);
        shadowOf(getMainLooper()).idle();
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, work).create().get();
        Thread.currentThread().interrupt(); // ends the service's five-second wait at once
        service.onHandleIntent(work);
        Thread.interrupted();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
        assertEquals("Event", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts now", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MonsterStrike.class.getName(), tap.getComponent().getClassName());
        assertEquals("p1", tap.getStringExtra("push_id"));
        assertTrue(tap.getBooleanExtra("opened_from_push", false));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
