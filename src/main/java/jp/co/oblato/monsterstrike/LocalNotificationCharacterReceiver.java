/*
 * Shows a notification when a character alarm fires, taking its id, title and text from the intent
 * extras; tapping it opens the app's main activity.
 */
package jp.co.oblato.monsterstrike;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import jp.co.oblato.monsterstrikeCN.R;

public class LocalNotificationCharacterReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Notify Manager
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Show Notification
		int tag = intent.getExtras().getInt("tag");
		// Missing extras give a null title or text, and getInt gives 0 for a missing tag.
		String message = intent.getExtras().getString("message");
		String title = intent.getExtras().getString("title");

		// Open MonsterStrike
		Intent bootIntent = new Intent(context, MonsterStrike.class);
		// SINGLE_TOP reuses the activity when it is already on top instead of stacking another
		// copy.
		bootIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Receive a PendingIntentRegister
		PendingIntent contentIntent = PendingIntent.getActivity( context,
				0,   // No use
				bootIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notification = new NotificationCompat.Builder(context, MonsterStrike.FireBase_ChannelId);
		notification.setContentTitle(title);
		notification.setContentText(message);
		notification.setTicker(message);
		notification.setWhen(System.currentTimeMillis());
		notification.setAutoCancel(true);

		notification.setSmallIcon(R.drawable.notification_icon);
		notification.setDefaults(Notification.DEFAULT_ALL);

		notification.setContentIntent(contentIntent);
		// The tag is the notification id, so a later alarm with the same tag replaces the one
		// shown; the int comes from buildCharacterPendingIntent's parse of the tag string.
		manager.notify(tag, notification.build());

		LogUtil.d("LocalNotification", "LocalNotificationCharacterReceiver: called!");
		LogUtil.d("LocalNotification", String.valueOf(tag));
	}
}
