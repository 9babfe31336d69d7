/*
 * Schedules local notifications with AlarmManager and keeps a copy of each in SharedPreferences,
 * so they can be rescheduled or cancelled later. Each prefix has its own preferences file, prefix
 * + "LocalNotification", holding the set of scheduled tags plus message-, title- and fireTime-
 * keys per tag. schedule sets the alarm first and stores it only on success; cancel and cancelAll
 * undo both, and rescheduleAllNotifications rebuilds alarms from the stored data. setContext must
 * come before any other call, because every alarm, intent and preferences lookup uses the static
 * context.
 */
package jp.co.oblato.monsterstrike;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LocalNotificationManager
{
	//! the context to use to talk to Android core
	private static Context context;

	//! the cache of loaded preferences
	private static HashMap<String, SharedPreferences> preferencesCache;

	/**
	 * Only writes into the editor; the caller commits. API 11 and up store a string set, older
	 * versions a comma-joined string under a separate key, e.g. {"3","7"} as "3,7" in set
	 * iteration order.
	 */
	private static void saveScheduledTags( SharedPreferences.Editor   editor,
										   final String        prefix,
										   final Set<String>   tags )
	{
		if ( supportsStringSetStorage() )
		{
			LogUtil.d( "LocalNotification", tags.toString() );
			editor.putStringSet( prefix+"scheduled-tags", tags );
		}
		else
		{
			Iterator<String>  i  = tags.iterator();
			StringBuilder     tmp = new StringBuilder();
			while ( i.hasNext() )
			{
				tmp.append( i.next() );
				if ( i.hasNext() )
				{
					tmp.append( "," );
				}
			}
			editor.putString( prefix+"scheduled-tags-2-3-x", tmp.toString() );
		}
	}//saveScheduledTags()


	/**
	 This method makes it so the local timer manager is ready to use. It must be called
	 before any other methods on this class
	 @param ctx The Context to communicate with the Android core
	 */
	public static void setContext( Context ctx )
	{
		context = ctx;
	}//setContext()


	private static boolean supportsStringSetStorage()
	{
		// True from API 11, where SharedPreferences supports string sets.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
	}//supportsStringSetStorage()


	//! this class represents a notification
	public class Notification
	{
		//! this is the ID that is sent to the notification's handler
		public String tag;

		//! this is the message that will be shown to the user
		public String message;

		//! this is the title that will be shown at the top of the notification
		public String title;

		//! this is the time when this notification should fire
		public long fireTime;
	}//class Notification


	private static void cancelPendingIntent( final PendingIntent   pendingIntent )
	{
		LogUtil.d( "LocalNotification", "cancelPendingIntent" );

		// Removes the alarm and then cancels the PendingIntent itself, so it can no longer be
		// sent.
		AlarmManager   alarmManager = ( AlarmManager ) context.getSystemService( Context.ALARM_SERVICE );
		alarmManager.cancel( pendingIntent );
		pendingIntent.cancel();
	}//cancelPendingIntent()

	private static Set<String> getScheduledNotificationTags( final String prefix )
	{
		LogUtil.d( "LocalNotification", "getScheduledNotificationTags:" + prefix );

		if ( supportsStringSetStorage() )
		{
			// Copied into a new HashSet because callers add or remove tags, and the set returned
			// by getStringSet must not be modified.
			Set<String>   stringSet = new HashSet<String>( getPrefixedPreferences(prefix).getStringSet( prefix+"scheduled-tags", new HashSet<String>() ) );
			LogUtil.d( "LocalNotification", stringSet.toString() );
			return stringSet;
		}

		String tags = getPrefixedPreferences(prefix).getString( prefix+"scheduled-tags-2-3-x", "" );
		// An empty stored string splits into one empty part, which the isEmpty check skips, giving
		// an empty set.
		String[] parts = tags.split( "," );
		Set<String> result = new HashSet<String>();
		for ( String part : parts )
		{
			if ( !part.isEmpty() )
			{
				result.add( part );
			}
		}//for each part
		return result;
	}//getScheduledNotificationTags()


	private static Notification loadNotification( final String prefix, final String tag )
	{
		// Notification is an inner class, so an outer instance is needed to create it. Missing
		// keys read as empty strings and a fire time of 0.
		Notification   result = new LocalNotificationManager().new Notification();
		result.tag     = tag;
		result.title   = getPrefixedPreferences(prefix).getString(prefix+"title-"   + tag, "" );
		result.message = getPrefixedPreferences(prefix).getString(prefix+"message-" + tag, "" );
		result.fireTime = getPrefixedPreferences(prefix).getLong(prefix+"fireTime-" + tag, 0 );
		return result;
	}//loadNotification ()


	private static void storeNotification( final String    prefix,
										   final String    tag,
										   final long      fireTime,
										   final String    message,
										   final String    title )
	{
		SharedPreferences.Editor   editor            = getPrefixedPreferences(prefix).edit();
		// The tag set and the three per-tag values go through one editor and one commit; a
		// duplicate tag leaves the set unchanged and overwrites the values.
		Set<String>                scheduledNotifics = getScheduledNotificationTags(prefix);
		scheduledNotifics.add( tag );
		saveScheduledTags( editor, prefix, scheduledNotifics );
		editor.putString(prefix+"message-" + tag, message )
				.putString(prefix+"title-"   + tag, title )
				.putLong(prefix+"fireTime-" + tag, fireTime );
		editor.commit();
	}//storeNotification()

	private static void cancelAlarm( final String prefix, final String tag )
	{
		// The null message and title do not affect matching, since PendingIntent lookup compares
		// component and data URI, not extras. This finds the alarm registerNotification made for
		// the same prefix and tag.
		cancelPendingIntent( buildPendingIntent( prefix, tag, null, null ) );
	}//cancelAlarm()

	public static void cancel( final String prefix, final long tag )
	{
		String strTag = String.valueOf(tag);

		LogUtil.d( "LocalNotification", "cancel:"+prefix+":"+strTag );
		cancelAlarm( prefix, strTag );
		// Alarm first, then the stored entry, so rescheduleAllNotifications cannot bring it back.
		unscheduleNotification( prefix, strTag );
	}//cancel()

	public static void cancelAll( final String prefix )
	{
		LogUtil.d( "LocalNotification", "cancelAll:"+prefix );

		Set<String> scheduledNotifics = getScheduledNotificationTags(prefix);
		for ( final String tag : scheduledNotifics )
		{
			LogUtil.d( "LocalNotification", "cancelAll:"+"cancel:"+tag );
			cancelPendingIntent( buildPendingIntent( prefix, tag, null, null ) );
		}

		// Character alarms are rebuilt with the character receiver and its own URI; the tags must
		// be read before the clear below empties that file.
		scheduledNotifics = loadScheduledCharacterTags();
		for ( final String tag : scheduledNotifics )
		{
			LogUtil.d( "LocalNotification", "cancelAll92:"+"cancel:"+tag );
			cancelPendingIntent( buildCharacterPendingIntent( prefix, tag, null, null ) );
		}
		// Clears the character file and then this prefix's file, dropping every stored tag and
		// value.
		getPreferences().edit().clear().commit();
		clearPreferences(prefix);
	}//cancelAll()

	private static void clearPreferences( final String prefix )
	{
		getPrefixedPreferences(prefix).edit().clear().commit();
	}//clearPreferences()

	private static boolean supportsExactAlarms()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}//supportsExactAlarms()

	private static boolean registerNotification( final String prefix,
												 final String tag,
												 final long   fireTime_s,
												 final String message,
												 final String title )
	{
		LogUtil.d( "LocalNotification", "registerNotification:"+prefix+":"+tag );
		// fireTime is in seconds, e.g. 90 gives 90000 ms; a time already past returns false, so
		// schedule stores nothing.
		final long       fireTime_ms      = fireTime_s * 1000;
		final long       currentTime   = System.currentTimeMillis();
		if ( fireTime_ms < currentTime )
		{
			return false;
		}

		final PendingIntent   pendingIntent = buildPendingIntent( prefix, tag, message, title );
		final AlarmManager    alarmManager  = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
		// API 23 and up use setAlarmClock, API 19 to 22 setExact, and older versions set, the last
		// two with RTC_WAKEUP; all use the same wall-clock milliseconds.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			alarmManager.setAlarmClock( new AlarmManager.AlarmClockInfo( fireTime_ms, pendingIntent ), pendingIntent );
		}
		else if ( supportsExactAlarms() )
		{
			alarmManager.setExact( AlarmManager.RTC_WAKEUP, fireTime_ms, pendingIntent );
		}
		else
		{
			alarmManager.set( AlarmManager.RTC_WAKEUP, fireTime_ms, pendingIntent );
		}

		return true;
	}//registerNotification()


	private static PendingIntent buildCharacterPendingIntent( String prefix, final String tag, final String message, final String title ) {
		LogUtil.d( "LocalNotification", "buildPendingIntent92" );
		final Intent   intent = new Intent( context, LocalNotificationCharacterReceiver.class );
		// The tag must be a decimal int string; a value outside int range makes parseInt throw.
		intent.putExtra( "tag", Integer.parseInt(tag) );
		intent.putExtra( "message", message );
		intent.putExtra( "title", title );
		// The URI holds the tag, so each tag gets its own PendingIntent although every request
		// code is 0; unlike buildPendingIntent, it carries no prefix.
		intent.setData( Uri.parse( "dummyfortimer://"+tag ) );
		return PendingIntent.getBroadcast( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	}

	private static PendingIntent buildPendingIntent( final String prefix, final String tag, final String message, final String title )
	{
		LogUtil.d( "LocalNotification", "buildPendingIntent" );
		final Intent   intent = new Intent( context, LocalNotificationReceiver.class );
		intent.putExtra( "tag", Integer.parseInt(tag) );
		intent.putExtra( "message", message );
		intent.putExtra( "title", title );
		intent.putExtra( "prefix", prefix );
		intent.setData( Uri.parse( prefix+"dummyfortimer://"+tag ) );
		return PendingIntent.getBroadcast( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	}//buildPendingIntent()


	private static void unscheduleNotification( final String prefix, final String tag )
	{
		SharedPreferences.Editor   editor        = getPrefixedPreferences(prefix).edit();
		Set<String>               scheduledTags = getScheduledNotificationTags(prefix);
		// Removing an absent tag changes nothing in the set; its three value keys are removed
		// anyway.
		scheduledTags.remove( tag );
		saveScheduledTags( editor, prefix, scheduledTags );
		editor.remove(prefix+"message-" + tag ).remove(prefix+"title-" + tag ).remove(prefix+"fireTime-" + tag );
		editor.commit();
	}//unscheduleNotification()

	public static void rescheduleAllNotifications(final String prefix) {
		LogUtil.d("LocalNotification", "LocalNotificationManager.rescheduleAllNotifications called.");
		for ( final String tag : getScheduledNotificationTags(prefix) )
		{
			// Each old alarm is cancelled and a new one registered; one whose fire time has passed
			// gets no alarm but stays in preferences.
			Notification   notific = loadNotification( prefix, tag );
			cancelAlarm( prefix, notific.tag );
			registerNotification(prefix, notific.tag, notific.fireTime, notific.message, notific.title);
			LogUtil.d("LocalNotification", "tag="+notific.tag+", interval="+notific.fireTime+", message="+notific.message);
		}
	}

	private static SharedPreferences getPreferences() {
		if ( preferencesCache == null )
		{
			preferencesCache = new HashMap<String, SharedPreferences> ();
		}
		// Shares preferencesCache with getPrefixedPreferences under its own key, so the file is
		// opened once.
		SharedPreferences result = preferencesCache.get( "LocalNotificationCharacter" );
		if ( result != null )
		{
			return result;
		}

		result = context.getSharedPreferences( "LocalNotificationCharacter", Context.MODE_PRIVATE );
		LocalNotificationManager.preferencesCache.put( "LocalNotificationCharacter", result );
		return result;
	}

	private static Set<String> loadScheduledCharacterTags() {
		if ( supportsStringSetStorage() ) {
			// Unlike getScheduledNotificationTags, this returns the set without copying; its one
			// caller only iterates it.
			return getPreferences().getStringSet("chacter-scheduled-tags", new HashSet<String>() );
		}
		String tags = getPreferences().getString( "chacter-scheduled-tags-2-3-x", "" );
		String[] parts = tags.split( "," );
		Set<String> result = new HashSet<String> ();
		for (String part : parts) {
			if ( !part.isEmpty() ) {
				result.add( part );
			}
		}//for each part
		return result;
	}

	public static void schedule(final String prefix, final long tag, final long fireTime, final String message, final String title) {
		LogUtil.d("LocalNotification", "schedule");
		String strTag = String.valueOf(tag);
		if ( !registerNotification(prefix, strTag, fireTime, message, title) )
		{
			return;
		}
		// Stored only after the alarm was set, so the preferences list only notifications that
		// were scheduled.
		storeNotification( prefix, strTag, fireTime, message, title );
		LogUtil.d("LocalNotification", "tag="+strTag+", interval="+fireTime+", message="+message+", title="+title);
		LogUtil.d("LocalNotification", "LocalNotificationManager.schedule called.");
	}//schedule()

	private static SharedPreferences getPrefixedPreferences( final String prefix ) {
		if ( preferencesCache == null )
		{
			preferencesCache = new HashMap<String, SharedPreferences> ();
		}
		// E.g. prefix "a" uses the file "aLocalNotification", opened once and then served from
		// preferencesCache.
		String tempPrefix = prefix+"LocalNotification";
		SharedPreferences result = preferencesCache.get( tempPrefix );
		if ( result != null )
		{
			return result;
		}

		result = context.getSharedPreferences( tempPrefix, Context.MODE_PRIVATE );
		LocalNotificationManager.preferencesCache.put( tempPrefix, result );
		return result;
	}//getPrefixedPreferences()
}//class LocalNotificationManager
