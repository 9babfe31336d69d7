/*
 * Checks two local-notification stores once MonsterStrike has started: LocalNotificationManager,
 * keyed by a group string and an int id, and LocalNotificationCharacterManager, keyed by id alone.
 * Scheduling stores an entry and sets an alarm, firing that alarm posts a notification, and cancel
 * removes the alarm. rescheduleAllNotifications rebuilds alarms from stored entries and skips
 * times already past. Times go in as seconds and come out as alarm triggers in milliseconds. The
 * stores outlive a test, so @After clears them.
 */
package jp.co.oblato.monsterstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The engine's calls to both notification managers, after MonsterStrike has given them its context. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private MonsterStrike game;
    private ShadowAlarmManager alarms;
    private long now;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MonsterStrike.class).setup().get();
        alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        // Kept in seconds because schedule takes seconds; expected trigger times are this value
        // times 1000.
        now = ShadowSystem.currentTimeMillis() / 1000; // the app's clock under Robolectric
    }

    @After
    public void clearStored() {
        // Stored entries outlive the test, and without clearing them a later reschedule would
        // restore alarms from earlier tests.
        LocalNotificationManager.cancelAll("ev");
        LocalNotificationCharacterManager.cancelAll();
    }

    /**
     * Returns the first notification posted. The receiver runs on the main looper, so it is idled
     * first, and the test must not have posted anything earlier.
     */
    private Notification fire(ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        shadowOf(game.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void scheduledNotificationFiresAndCancels() {
        LocalNotificationManager.schedule("ev", 3, now + 60, "Quest ready", "Stamina");
        LocalNotificationManager.schedule("ev", 7, now + 600, "Event open", "Event");
        assertEquals(2, alarms.getScheduledAlarms().size());

        // The earliest alarm is id 3 at now+60. Its last argument becomes the title and the one
        // before it the text.
        Notification shown = fire(alarms.peekNextScheduledAlarm());
        assertEquals("Stamina", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Quest ready", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MonsterStrike.FireBase_ChannelId, shown.getChannelId());

        // Firing id 3 left only id 7 scheduled, so cancelling 7 brings the alarm count to 0.
        LocalNotificationManager.cancel("ev", 7);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void characterNotificationOpensMonsterStrike() {
        // The character store takes only an id, a time in seconds and the text.
        LocalNotificationCharacterManager.schedule(5, now + 60, "Your friend is waiting");
        LocalNotificationCharacterManager.schedule(6, now + 600, "Come back");
        assertEquals(2, alarms.getScheduledAlarms().size());

        Notification shown = fire(alarms.peekNextScheduledAlarm());
        assertEquals("Your friend is waiting", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MonsterStrike.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        LocalNotificationCharacterManager.cancel(6);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void rescheduleAfterRestartRestoresOnlyFutureTimes() {
        LocalNotificationManager.schedule("ev", 1, now + 60, "soon", "A");
        LocalNotificationManager.schedule("ev", 2, now + 3600, "later", "B");
        LocalNotificationCharacterManager.schedule(4, now + 60, "soon");
        LocalNotificationCharacterManager.schedule(5, now + 3600, "later");
        // After 120 seconds, now+60 lies in the past while now+3600 is still ahead.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(120));
        game.getSystemService(AlarmManager.class).cancelAll(); // a restart drops every alarm

        LocalNotificationManager.rescheduleAllNotifications("ev");
        LocalNotificationCharacterManager.rescheduleAllNotifications();
        // Only the future entry of each store is restored, one alarm apiece, both at
        // (now+3600)*1000 milliseconds.
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals((now + 3600) * 1000, alarm.triggerAtTime);
        }
    }

    @Test
    public void cancelAllClearsBothStoresAndPastTimesAreNotKept() {
        LocalNotificationManager.schedule("ev", 1, now + 60, "soon", "A");
        LocalNotificationCharacterManager.schedule(4, now + 60, "soon");
        // This one call must also remove the character entry and its alarm, since both later
        // counts are 0.
        LocalNotificationManager.cancelAll("ev");
        // A time one second in the past sets no alarm and is not kept for rescheduling.
        LocalNotificationManager.schedule("ev", 9, now - 1, "too late", "C");

        assertEquals(0, alarms.getScheduledAlarms().size());
        LocalNotificationManager.rescheduleAllNotifications("ev");
        LocalNotificationCharacterManager.rescheduleAllNotifications();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
