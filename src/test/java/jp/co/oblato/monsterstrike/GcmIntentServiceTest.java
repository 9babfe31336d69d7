/*
 * Follows a push from broadcast to notification. An ordered RECEIVE broadcast starts
 * GcmIntentService under a held wake lock. The service posts a notification from the title and
 * message extras and then releases the lock. push() drives that whole sequence for one message and
 * asserts the lock state before and after, so each test only inspects what NotificationManager
 * holds. The notification id comes from the "notificationId" string extra, and each notification's
 * tap intent keeps its own push_id.
 */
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
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A push as GCM broadcasts it, received and handled by the service while the receiver's wake lock is held. */
    private void push(Intent message) {
        // Setting the action here lets callers pass only extras. The ordered broadcast lets the
        // receiver take the wake lock and request the service before anything runs.
        app.sendOrderedBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"), null);
        shadowOf(getMainLooper()).idle();
        // The receiver's start request is only recorded, so the test builds the service itself
        // from that same intent.
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, work).create().get();
        Thread.currentThread().interrupt(); // ends the service's five-second wait at once
        service.onHandleIntent(work);
        // Clears the interrupt flag so it does not carry over to later code on the test thread.
        Thread.interrupted();
        // Once the intent is handled, the wake lock taken by the receiver must be released,
        // whatever the message held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Returns the intent that the PendingIntent on the notification with this id would send. If no
     * notification has that id, the chained calls fail with a NullPointerException.
     */
    private Intent tapOf(int notificationId) {
        return shadowOf(shadowOf(notifications).getNotification(notificationId).contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushPostsANotificationWhoseTapOpensTheGameWithItsOwnPush() {
        // The string extras "41" and "42" become notification ids 41 and 42, so the second push
        // must not replace the first notification.
        push(new Intent().putExtra("title", "Event").putExtra("message", "Starts now")
                .putExtra("push_id", "p1").putExtra("notificationId", "41"));
        push(new Intent().putExtra("title", "Gacha").putExtra("message", "New monsters")
                .putExtra("push_id", "p2").putExtra("notificationId", "42"));

        Notification shown = shadowOf(notifications).getNotification(41);
        assertEquals("Event", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts now", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = tapOf(41);
        assertEquals(MonsterStrike.class.getName(), tap.getComponent().getClassName());
        assertEquals("p1", tap.getStringExtra("push_id"));
        assertTrue(tap.getBooleanExtra("opened_from_push", false));
        // Each PendingIntent keeps its own extras: 42 carries "p2" while 41 still carries "p1".
        assertEquals("p2", tapOf(42).getStringExtra("push_id"));
    }

    @Test
    public void aPushWithoutATitlePostsNothingAndLetsTheWakeLockGo() {
        // Without a title nothing is posted, so the count is 0, but push() still asserts that the
        // wake lock was released.
        push(new Intent().putExtra("message", "Starts now").putExtra("push_id", "p3").putExtra("notificationId", "43"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aPushWithoutANotificationIdIsShownAndLetsTheWakeLockGo() {
        push(new Intent().putExtra("title", "Event").putExtra("message", "Starts now").putExtra("push_id", "p4"));
        // With no notificationId extra, the notification is posted under id 0.
        assertEquals("Event", shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
