/*
 * Builds and posts one app notification under the fixed id 1001, and cancels notifications around
 * it. Both send methods build a PendingIntent (a package's launch intent, or a view intent for a
 * URL), pass it to buildNotification and post the result under that id, so each send replaces the
 * last. buildNotification uses Notification.Builder from API 11, with subtext and build() from API
 * 16, and a bare Notification before that; when the app icon decodes, it is added scaled to 48 dp.
 * cancelIfMatchConditions removes the app's other notifications, and clearNotification removes the
 * one at 1001.
 */
package com.lorrivia.drm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.lorrivia.xgen.core.drm.licensing.Logger;

class NotificationHelper {

	public static final String LOG_TAG = "NotificationHelper";

	/**
	 * Converts dp to pixels using the display's horizontal dpi over the 160 baseline, rounded;
	 * e.g. 48 at an xdpi of 320 gives 96, and at 240 gives 72.
	 */
	private static int scaleForDensity( Context context, int value ) {
		final float density = context.getResources().getDisplayMetrics().xdpi;
		return Math.round(value * (density / 160f));
	}

	@SuppressLint("NewApi")
	private static Notification buildNotification( Context context, String title, String subTitle, PendingIntent contentIntent ) {

		// Notification.Builder exists from HONEYCOMB (API 11); older releases fall back to filling
		// a Notification by hand.
		final boolean useBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		
		Notification notification;
		
		if( useBuilder ) {
			
			final Notification.Builder notificationBuilder = new Notification.Builder(context);
			notificationBuilder.setWhen( System.currentTimeMillis() );
			notificationBuilder.setSmallIcon( android.R.drawable.ic_dialog_alert );
			notificationBuilder.setContentTitle( title );
			
			if( Build.VERSION.SDK_INT >= 16 ) {
				notificationBuilder.setSubText( subTitle );	
			}
			
			notificationBuilder.setOngoing( false ); //boolean - is this notification ongoing?
			notificationBuilder.setOnlyAlertOnce( true ); //boolean - alert once? or every time it's updated?
			notificationBuilder.setAutoCancel( true ); //boolean - auto cancel when clicked and received.
			
			if( contentIntent != null ) {
				notificationBuilder.setContentIntent( contentIntent );
			}
			
			// The app label becomes the content text; below API 16, where setSubText is skipped,
			// the subtitle is appended after a colon, e.g. label "Notes" and subtitle "Expired"
			// give "Notes: Expired", while an empty label gives just "Expired".
			final ApplicationInfo applicationInfo = context.getApplicationInfo();
			final String applicationName = context.getPackageManager().getApplicationLabel( applicationInfo ).toString();
			
			notificationBuilder.setContentText( applicationName );

			//no sub text before API 16 - append it to the content text
			if( Build.VERSION.SDK_INT < 16 ) {
				notificationBuilder.setContentText(applicationName + (applicationName != null && applicationName.trim().length() > 0 ? ": " : "") + subTitle);  
			} 
			
			
			// loadAppIcon returns null when decoding fails; then no large icon is set and the
			// alert icon set earlier stays as the only icon.
			final Bitmap icon = NotificationHelper.loadAppIcon( context );
			if( icon != null ) {
				notificationBuilder.setLargeIcon( NotificationHelper.scaleBitmap(icon, scaleForDensity(context,48), scaleForDensity(context,48)) );
				notificationBuilder.setSmallIcon( android.R.drawable.ic_dialog_alert ); //over-layed on the main icon
			}
			
			if( Build.VERSION.SDK_INT < 16 ) {
				// getNotification is the Builder's pre-16 equivalent of build.
				notification = notificationBuilder.getNotification();
			} else {
				notification = notificationBuilder.build();
			}
			
		} else {
			
			//BEFORE HONEYCOMB
			notification = new Notification();
			// The pre-Builder path sets only the tap intent and icon; no title or text is filled
			// in.
			notification.contentIntent = contentIntent;
			notification.icon = android.R.drawable.ic_notification_overlay;
			
		}

		// Added on every path, so tapping dismisses the notification even where setAutoCancel was
		// never called.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		return notification;		
	}

	private static Bitmap loadAppIcon(Context context) {
		try {

			final ApplicationInfo applicationInfo = context.getApplicationInfo(); 
			final int iconResourceDrawableId = applicationInfo.icon;
			
			final Resources res = context.getResources();
			final BitmapFactory.Options options = createDecodeOptions();
			// Any exception, e.g. a missing icon resource, becomes null; decodeResource also
			// returns null on its own when it cannot decode.
			final Bitmap original = BitmapFactory.decodeResource(res, iconResourceDrawableId, options);

			return original;

		} catch ( Exception e ) {
			return null;
		}
	}

	/**
	 * Stretches to exactly newWidth by newHeight, ignoring aspect ratio: a 96x72 icon scaled to
	 * 48x48 uses factors 0.5 and about 0.667.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = ( (float) newWidth) / width;
		float scaleHeight = ( (float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale( scaleWidth, scaleHeight );

		// A false filter flag gives nearest-neighbour sampling instead of bilinear filtering.
		Bitmap resizedBitmap = Bitmap.createBitmap( bitmap, 0, 0, width, height, matrix, false );
		return resizedBitmap;
	}

	private static BitmapFactory.Options createDecodeOptions() {

		final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

		bitmapOptions.inDither = true;
		// inScaled lets the decoder scale the resource to the screen density; ARGB_8888 keeps the
		// icon's transparency.
		bitmapOptions.inScaled = true;

		// A 16 KiB scratch buffer for the decoder to work in.
		bitmapOptions.inTempStorage = new byte[16*1024];		
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmapOptions.inPurgeable = true;

		return bitmapOptions;
	}

	@TargetApi(23)
	public static void cancelAllNotifications(Context context, int excludeId) {
		final NotificationManager notifyManager = (android.app.NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		// getActiveNotifications, added in API 23, lists only this app's own notifications, so
		// nothing posted by other apps is touched.
		final StatusBarNotification[] notifications = notifyManager.getActiveNotifications();
		if( notifications != null && notifications.length > 0 ) {
			for( StatusBarNotification notification : notifications ) {
				final int notificationId = notification.getId();
				if( notificationId != excludeId ) {
					notifyManager.cancel( notificationId );
				}
			}
		}

	}

	public static void cancelIfMatchConditions(Context context) {
		// The version guard keeps the API 23 call in cancelAllNotifications from running on older
		// releases, where this method does nothing.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
			int notificationId = 1001;
			NotificationHelper.cancelAllNotifications( context, notificationId );
		}
	}
	
	public static void clearNotification(Context context) {
		try {
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
			
			// Cancels only the shared id 1001 that both send methods post under; failures are
			// logged.
			int notificationId = 1001;
			notificationManager.cancel( notificationId );
		} catch ( Exception e ) {
			Logger.printStackTrace( e );
		}		
	}


	public static void sendStoreNotification(Context context, String pkgName, String title, String subTitle) {
		Logger.debug( LOG_TAG + ": sendStoreNotification: pkgName: " + pkgName + ", title: " + title + ", subTitle: " + subTitle );
		
		try {
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );

			final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage( pkgName );
			// Request code 0 with FLAG_UPDATE_CURRENT lets a matching earlier PendingIntent be
			// updated with this intent's extras instead of a new one being created.
			final PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT );

			final Notification notification = buildNotification( context, title, subTitle, pendingIntent );
			if( notification != null ) {
				// A fixed id, so posting here replaces whatever either send method posted before.
				int notificationId = 1001;
				notificationManager.notify( notificationId, notification );
			}

		} catch ( Exception e ) {
			Logger.printStackTrace( e );
			Logger.error( LOG_TAG + ": sendStoreNotification: Exception: " + e );
		}		
		
	}	
	
	public static void sendWebViewNotification(Context context, String url, String title, String subTitle) {
		try {

			final NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );			
			final Intent intent = new Intent( Intent.ACTION_VIEW );
			// The calling app's package name travels as an extra to whatever activity handles the
			// URL.
			intent.putExtra("PackageName", context.getPackageName());
			
			PendingIntent pendingIntent = null;
			// A null or blank URL, or one that throws while being set, leaves pendingIntent null,
			// and the notification is still posted without a tap action.
			if( url != null ) {
				try {
					if( url.trim().length() > 0 ) {
						intent.setData( Uri.parse( url ) );
						pendingIntent = PendingIntent.getActivity( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );	
					}
				} catch ( Exception e ) { //could be a bad URL ...
					Logger.printStackTrace( e );
					Logger.debug( LOG_TAG + ": sendWebViewNotification: FAILED TO PARSE URL Exception: "+e );
				}
			}
			
			final Notification notification = buildNotification( context, title, subTitle, pendingIntent );			
			if( notification != null ) {
				int notificationId = 1001;
				notificationManager.notify( notificationId, notification );
			}

		} catch ( Exception e ) {
			Logger.printStackTrace( e );
			Logger.debug( LOG_TAG + ": sendWebViewNotification: Exception: " + e );
		}

	}


}
