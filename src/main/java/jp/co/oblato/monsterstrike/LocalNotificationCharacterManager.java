/*
 * Schedules local notifications as alarms that send broadcasts to
 * LocalNotificationCharacterReceiver, and records each scheduled tag with its message and fire
 * time in a private SharedPreferences file so rescheduleAllNotifications can re-arm them later.
 * setContext must be called before any other method, since every alarm and preference call goes
 * through the static context. The tag set is stored as a string set on API levels above
 * GINGERBREAD_MR1 and as one comma-joined string below that. All state is static and shared by
 * every caller.
 */
package jp.co.oblato.monsterstrike;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LocalNotificationCharacterManager {
    /**
     * Holder for one stored alarm as read back from preferences; being an inner class, it needs an
     * outer instance to be created.
     */
    public class Notification {
        public String tag;
        public String message;
        public long fireTime;
    }
    
    private static Context context;
    /**
     * Cached by getPreferences on first use and kept for the life of the process.
     */
    private static SharedPreferences preferences;
    private static final String PREFERENCES_NAME = "LocalNotificationCharacter";
    private static final String PREFERENCES_SCHEDULED_TAGS = "chacter-scheduled-tags";
    private static final String PREFERENCES_MESSAGE_PREFIX = "chacter-message-";
    private static final String PREFERENCES_FIRETIME_PREFIX = "chacter-fireTime-";
    private static final String PREFERENCES_SCHEDULED_TAGS_2_3_x = "chacter-scheduled-tags-2-3-x";

    /**
     * The tag is put into the intent as an int, so it must parse as one; id 42 gives tag "42" and
     * extra 42.
     */
    private static PendingIntent createPendingIntent(String tag, String message) {
        Intent intent = new Intent(context, LocalNotificationCharacterReceiver.class);
        intent.putExtra("tag", Integer.parseInt(tag));
        intent.putExtra("message", message);
        // The request code is always 0, so this per-tag data URI is what makes intents for
        // different tags distinct; the same tag yields the same PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its extras.
        intent.setData(Uri.parse("dummyfortimer://"+tag));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    /**
     * Removes the pending alarm and also cancels the PendingIntent itself.
     */
    private static void cancelAlarm(PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
    
    private static void cancelTag(String tag) {
        // Intent matching ignores extras, so a null message still finds the alarm set with a real
        // one.
        cancelAlarm(createPendingIntent(tag, null));
    }

    /**
     * Writes into the caller's editor without committing. On the legacy path {"3","7"} becomes
     * "3,7" in set iteration order, and an empty set becomes "".
     */
    private static void saveTags(SharedPreferences.Editor editor, Set<String> tags) {
        if (supportsStringSet()) {
            editor.putStringSet(PREFERENCES_SCHEDULED_TAGS, tags);
        } else {
            Iterator<String> iterator = tags.iterator();
            StringBuilder builder = new StringBuilder();
            if (iterator.hasNext()) {
                builder.append(iterator.next());
                while (iterator.hasNext()) {
                    builder.append(",").append(iterator.next());
                }
            }
            editor.putString(PREFERENCES_SCHEDULED_TAGS_2_3_x, builder.toString());
        }
    }
    
    private static Set<String> getScheduledTags() {
        if (supportsStringSet()) {
            // A copy: callers change it and write it back, and the preferences' own set must not change.
            return new HashSet<String>(getPreferences().getStringSet(PREFERENCES_SCHEDULED_TAGS, new HashSet<String>()));
        } else {
            // Splitting "" yields one empty string, which the isEmpty check drops, so no stored
            // tags give an empty set.
            String commaSeperatedTags = getPreferences().getString(PREFERENCES_SCHEDULED_TAGS_2_3_x, "");
            Set<String> newHashSet = new HashSet<String>();
            for (String string : commaSeperatedTags.split(",")) {
                if (!string.isEmpty()) {
                    newHashSet.add(string);
                }
            }
            return newHashSet;
        }
    }
    
    private static boolean supportsStringSet() {
        // True from API 11 up, where putStringSet exists.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1);
    }

    private static boolean scheduleAlarm(String tag, long fireTime, String message) {
        boolean success = false;
        
        // fireTime is in seconds; 100 becomes 100000 ms. Past times return false and set no alarm.
        long fireTimeMillis = 1000*fireTime;
        if (fireTimeMillis >= System.currentTimeMillis()) {
            PendingIntent pendingIntent = createPendingIntent(tag, message);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later, an alarm clock is set, and the same intent also serves as its
                // show intent; KitKat to Lollipop use setExact, and older levels use set.
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(fireTimeMillis, pendingIntent), pendingIntent);
            } else {
                boolean shouldUseSetExact = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                if (shouldUseSetExact) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, fireTimeMillis, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, fireTimeMillis, pendingIntent);
                }
            }
            success = true;
        }

        return success;
    }
    
    private static SharedPreferences getPreferences() {
        if (preferences != null) {
            return preferences;
        }
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences;
    }

    public static void setContext(Context context) {
        LocalNotificationCharacterManager.context = context;
    }

    /**
     * The id becomes the tag, and fireTime is the absolute fire time in epoch seconds, not a delay.
     */
    public static void schedule(long id, long fireTime, String message) {
        // The tag is stored only when the alarm was set, so past fire times leave storage
        // unchanged; the tag set, message and time go out in one commit.
        String tag = String.valueOf(id);
        if (scheduleAlarm(tag, fireTime, message)) {
            SharedPreferences.Editor editor = getPreferences().edit();
            Set<String> set = getScheduledTags();
            set.add(tag);
            saveTags(editor, set);
            
            editor.putString(PREFERENCES_MESSAGE_PREFIX + tag, message).putLong(PREFERENCES_FIRETIME_PREFIX + tag, fireTime);
            editor.commit();
            
            String str = "tag=" + tag + ", interval=" + fireTime + ", message=" + message;
        }
    }

    public static void cancel(long id) {
        String tag = String.valueOf(id);
        // The alarm is cancelled even when the tag was never stored; the tag and its two keys are
        // then removed.
        cancelTag(tag);
        SharedPreferences.Editor editor = getPreferences().edit();
        Set<String> tags = getScheduledTags();
        tags.remove(tag);
        saveTags(editor, tags);
        editor.remove(PREFERENCES_MESSAGE_PREFIX + tag).remove(PREFERENCES_FIRETIME_PREFIX + tag);
        editor.commit();
    }

    public static void cancelAll() {
        for (String tag : getScheduledTags()) {
            cancelAlarm(createPendingIntent(tag, null));
        }
        // clear() wipes the whole preference file, including both forms of the tag set.
        getPreferences().edit().clear().commit();
    }

    /**
     * For each stored tag, reads its message and time (defaulting to "" and 0), cancels any
     * matching alarm and schedules again. A time of 0 becomes 0 ms, which is in the past, so
     * nothing is armed, yet the tag stays stored.
     */
    public static void rescheduleAllNotifications() {
        for (String tag : getScheduledTags())  {
            LocalNotificationCharacterManager manager = new LocalNotificationCharacterManager();
            Notification notification = manager.new Notification();
            notification.tag = tag;
            notification.message = getPreferences().getString(PREFERENCES_MESSAGE_PREFIX + tag, "");
            notification.fireTime = getPreferences().getLong(PREFERENCES_FIRETIME_PREFIX + tag, 0);
            cancelTag(notification.tag);
            scheduleAlarm(notification.tag, notification.fireTime, notification.message);
            String str = "tag=" + notification.tag + ", interval=" + notification.fireTime + ", message=" + notification.message;
        }
    }

}
