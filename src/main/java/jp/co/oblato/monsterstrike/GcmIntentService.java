package jp.co.oblato.monsterstrike;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.HashMap;

import jp.co.oblato.monsterstrikeCN.R;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} holds a wake lock for this service while the service does its work.
 * When the service is finished, it calls {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {
  private NotificationManager notificationManager;
  private static final String tag = GcmIntentService.class.getSimpleName();

  /**
   * Static, so it outlives each handled intent; keyed by push_id, and only the first bundle per id
   * is kept.
   */
  private static final HashMap<String, Bundle> notificationsMap = new HashMap<String, Bundle>();

  public GcmIntentService() {
    super("GcmIntentService");
  }

  public static void clearNotificationsMap() {
      notificationsMap.clear();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    String messageType = gcm.getMessageType(intent);

    // Messages with empty extras skip all handling but still release the wake lock below.
    if (!extras.isEmpty()) {
      if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        try {
          // Delays every shown message by five seconds; an interrupt simply ends the wait early.
          Thread.sleep(5000);
        } catch (InterruptedException e) {
        }
        // A notification needs both title and message; without them the wake lock is let go at once.
        if(extras.getString("title") == null || extras.getString("message") == null) {
            GcmBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        String push_id = extras.getString("push_id");
        if(push_id != null) {
            if (!notificationsMap.containsKey(push_id)) {
                notificationsMap.put(push_id, extras);
            }
        }
        Intent callbackIntent = new Intent(this, MonsterStrike.class);
        callbackIntent.putExtra("opened_from_push", true);
        callbackIntent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP
                |Intent.FLAG_ACTIVITY_SINGLE_TOP
                |Intent.FLAG_ACTIVITY_NEW_TASK);
        callbackIntent.addCategory(Intent.CATEGORY_DEFAULT);
        callbackIntent.putExtra("push_id", push_id);
        callbackIntent.putExtra("push_type", "RemotePush");

        String title = extras.getString("title");
        String message = extras.getString("message");
        // A missing or non-numeric notificationId falls back to 0; equal ids replace the earlier
        // notification.
        int ntfId = 0;
        try {
          ntfId = Integer.parseInt(extras.getString("notificationId"));
        } catch (NumberFormatException e) {
        }

        notificationManager = (NotificationManager)getSystemService(
            Context.NOTIFICATION_SERVICE);
        
        final int TAP_START_REQUEST_CODE = 3000;
        // A request code per notification id, so each tap carries its own push's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, TAP_START_REQUEST_CODE + ntfId, callbackIntent, 0);
        
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, MonsterStrike.FireBase_ChannelId)
        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
        .setSmallIcon(R.drawable.notification_icon)
        .setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText (message))
        .setContentText(message).setTicker(message)
        .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        notificationManager.notify(ntfId, mBuilder.build());
        
        Log.i(tag, "Received: " + extras.toString());
      }
    }
    // Must run after handling so the receiver's wake lock is let go.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }
}
