/*
 * Runs a license check through one shared LicenseChecker and, when access is refused or the check
 * errors, restricts the caller according to what it is. Activities get an exit dialog. Services
 * get a notification followed by a black wallpaper, a replacement keyboard view, or a stop plus
 * widget refresh, depending on their runtime type. Widgets get a notification and have their views
 * rewritten with the dialog message. The validator is a lazily created singleton, so the checker
 * built in the constructor serves every validateActivity, validateService and validateWidget call,
 * and in all three the allow callback only logs.
 */
package com.lorrivia.drm;

import android.app.Activity;
import android.app.Service;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorrivia.xgen.core.drm.licensing.ActionDialog;
import com.lorrivia.xgen.core.drm.licensing.AssetsHelper;
import com.lorrivia.xgen.core.drm.licensing.LicenseChecker;
import com.lorrivia.xgen.core.drm.licensing.LicenseCheckerCallback;
import com.lorrivia.xgen.core.drm.licensing.Logger;
import com.lorrivia.xgen.core.drm.licensing.ResponseData;
import com.lorrivia.xgen.core.drm.licensing.StrictPolicy;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LorriviaValidator implements Validator {

	private static LorriviaValidator instance;
	private LicenseChecker licenseChecker;
	public static final String LOG_TAG = "LorriviaValidator";

	private LorriviaValidator(Context context) {
		//INIT LicenseChecker
		final String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";
		final StrictPolicy policy = new StrictPolicy(false);
		// Prefers the application context, so the checker kept in this singleton does not hold the
		// Activity or Service passed to the first getInstance call; falls back to the given
		// context when it has none.
		final Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		licenseChecker = new LicenseChecker(applicationContext, policy, base64PublicKey);
		
		instance = this;
	}

	
	
	/**
	 * Create a screen-sized, all black bitmap to use as the wallpaper
	 * 
	 * @param context
	 * @return the bitmap created as an all black canvas
	 */
	private Bitmap createScreenBitmap(Context context) {
		final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);		
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		// Sized to the default display's current pixel metrics, e.g. 1080 by 1920; RGB_565 has no
		// alpha channel, which is enough for an opaque fill.
		final Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xFF000000);
		return bitmap;
	}


	/**
	 * Displays the exit dialog window
	 * 
	 * @param activity to associate the dialog with
	 */
	final void showExitDialog(Activity activity, ActionDialog actionDialog) {
		// All three strings are looked up by key through AssetsHelper rather than taken from the
		// ActionDialog; the ActionDialog is only handed on to ExitDialog.
		final String title = AssetsHelper.get(activity, "LORRIVIA_TITLE");
		final String message = AssetsHelper.get(activity, "LORRIVIA_READ_ERROR");
		final String buttonText = AssetsHelper.get(activity, "LORRIVIA_DIALOG_BUTTON_POSITIVE");
		
		ExitDialog.getInstance().show(activity,title,message,buttonText, actionDialog);
	}

	private void blockTheService(Context context, int reasonCode, ActionDialog actionDialog) {
		
		// On API 23 and up this removes every active notification of this app except id 1001, the
		// id NotificationHelper's send methods post under; below API 23 nothing is cancelled.
		NotificationHelper.cancelIfMatchConditions(context); //cancel other active notifications
		
		final String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
		// Notification button label: the positive action if it is non-blank, otherwise the
		// negative action, otherwise null. For example a positive action of "  " with a negative
		// action "Exit" yields "Exit".
		final String buttonText = actionDialog.getPosActionButton() != null ? actionDialog.getPosActionButton().getAction() : null;
		final String value = buttonText != null && buttonText.trim().length() > 0 ? buttonText : actionDialog.getNegActionButton() != null ? actionDialog.getNegActionButton().getAction() : null;
		
		// For any other reason code the ActionDialog's own notification flag is used unchanged.
		if( reasonCode == 261 ) { //for this reason code, let the notification manager decide whether to notify
			actionDialog.setShouldShowNotification(DRMNotificationManager.getInstance(context).shouldShowNotification());
		}

		// Runs before, and outside, the try block below, so an exception here ends the method
		// before any type-specific blocking happens.
		DRMNotificationManager.getInstance(context).showNotification(context, actionDialog.getShouldShowNotification(), value, title, actionDialog.getMessage());
		
		try {
			
			Logger.debug(LOG_TAG + ": blockTheService: " + context.getClass().getName());
			
			// Ordered from most to least specific: WallpaperService and InputMethodService are
			// both Service subclasses, so testing Service first would send them to the stop
			// branch. A context of any other type gets only the notification.
			if( context instanceof WallpaperService ) {
				Logger.debug(LOG_TAG + ": blockTheService: Instance if WallpaperService");
				
				final WallpaperService wallpaperService = (WallpaperService) context;
								
				//clear the wallpaper, then set an all black one after 2 seconds
				clearWallpaper(wallpaperService);
				// A fresh single-thread scheduler is created on each call; the delayed setBitmap
				// runs on its thread, outside the surrounding try, so only its own IOException
				// catch applies there.
				Executors.newSingleThreadScheduledExecutor().schedule(new Runnable() {					
					@Override
					public void run() {
						try {
							WallpaperManager.getInstance(wallpaperService).setBitmap(createScreenBitmap(wallpaperService));
						} catch (IOException e) {
							e.printStackTrace();
							Logger.error(e.getStackTrace().toString());
						}
					}
				}, 2000, TimeUnit.MILLISECONDS);
				
				
			} else if( context instanceof InputMethodService ) {
				Logger.debug(LOG_TAG + ": blockTheService: Instance if InputMethodService");

				final InputMethodService inputService = (InputMethodService) context;
				
				//replace the keyboard view with the DRM view on the main thread
				final String hoverText = AssetsHelper.get(context, "LORRIVIA_CUSTOM_KEYBOARD_HOVER_TEXT");
				// postAtFrontOfQueue places the view swap ahead of any messages already queued on
				// the main looper.
				final Handler handler = new Handler(context.getMainLooper());
				handler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						inputService.setInputView(UiHelper.getDRMViewForInputMethod(context, hoverText, actionDialog));
					}
				});

			} else if( context instanceof Service ) {
				Logger.debug(LOG_TAG + ": blockTheService: Instance if Service");

				//stop the service
				final Service service = (Service) context;
				
				// stopSelf only asks the system to stop the service; the widget refresh after it
				// still uses the service as its context.
				service.stopSelf();
				
				WidgetHelper.processWidgetFromAppContext(service, actionDialog.getMessage());
			}

		} catch (Exception e) {
			// Failures in the type-specific steps are logged and not rethrown, so the license
			// callback that called this returns normally.
			Logger.error(LOG_TAG + ": blockTheService: FAILED");
			Logger.printStackTrace(e);
		}
	}
		
	/**
	 * Block a what is supposed to be an update process, used by widgets when we're NOT in
	 * Authorized mode.
	 * 
	 * @param context to use
	 */
	final void blockWidgetUpdate(Context context, int reasonCode, ActionDialog actionDialog,AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		NotificationHelper.cancelIfMatchConditions(context); //cancel other active notifications
		
		// Unlike blockTheService, title and message come from the ActionDialog rather than
		// AssetsHelper; the message serves as both the notification text and the widget text.
		final String title = actionDialog.getTitle();
		
		final String title2 = actionDialog.getMessage();
		final String buttonText2 = actionDialog.getPosActionButton() != null ? actionDialog.getPosActionButton().getAction() : null;
		final String value2 = buttonText2 != null && buttonText2.trim().length() > 0 ? buttonText2 : actionDialog.getNegActionButton() != null ? actionDialog.getNegActionButton().getAction() : null;

		
		if( reasonCode == 261 ) { //for this reason code, let the notification manager decide whether to notify
			actionDialog.setShouldShowNotification(DRMNotificationManager.getInstance(context).shouldShowNotification());
		}
		
		DRMNotificationManager.getInstance(context).showNotification(context, actionDialog.getShouldShowNotification(), value2, title, title2);

		
		// Runs whether or not a notification was shown, pushing the dialog message to exactly the
		// widget ids this update was asked for.
		updateWidget(context, actionDialog.getMessage(), appWidgetManager, appWidgetIds);
	}
	
	private void updateWidget(Context context, String message, AppWidgetManager appWidgetManager,int[] appWidgetIds) {

		WidgetHelper.updateWidget( context, message, appWidgetManager, appWidgetIds);

	}	
	
	
	
	/**
	 * Clears the wallpaper. Convenience method.
	 * 
	 * @param context to use
	 */
	private void clearWallpaper(Context context) {
		// Exceptions from getInstance or clear are logged and swallowed, so the delayed
		// black-bitmap step in blockTheService is still scheduled.
		Logger.debug(LOG_TAG + ": clearWallpaper");
		try {
			final WallpaperManager wm = WallpaperManager.getInstance(context);
			wm.clear();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
	
	/**
	 * Get the instance of the LorriviaValidator.
	 * 
	 * @param context to use
	 * @return the LorriviaValidator
	 */
	public static LorriviaValidator getInstance(Context context) {
		// The context is used only when the instance is first created; later calls return the
		// existing validator whatever context they pass.
		if( instance == null ) {
			instance = new LorriviaValidator(context);
		}
		return instance;
	}
	
		public void validateActivity(final Activity activity) {
			// The outcome arrives in one of three callbacks: allow only logs, while dontAllow and
			// applicationError both lead to the same exit dialog.
			licenseChecker.checkAccess(activity, new LicenseCheckerCallback() {
				@Override
				public void allow(int reasonCode, ResponseData responseData,ActionDialog actionDialog) {
					Logger.debug(LOG_TAG + ": isValidActivity: allow: reason: " + reasonCode);
				}
				
				@Override
				public void dontAllow(int reasonCode, ResponseData responseData,ActionDialog actionDialog) {
					Logger.error(LOG_TAG + ": isValidActivity: dontAllow: reason: " + reasonCode);
					Logger.error(LOG_TAG + ": isValidActivity: dontAllow: actionDialog: " + actionDialog);
					showExitDialog(activity, actionDialog);
				}
				
				@Override
				public void applicationError(int reasonCode, ResponseData responseData,ActionDialog actionDialog) {
					Logger.error(LOG_TAG + ": isValidActivity: applicationError: reason: " + reasonCode);
					showExitDialog(activity, actionDialog);
				}
			});
		}
		
		public void validateService(final Service service) {
			// Refusal and error block the service the same way, passing reasonCode on so that code
			// 261 lets DRMNotificationManager decide whether to notify.
			licenseChecker.checkAccess(service, new LicenseCheckerCallback() {
	
				@Override
				public void allow(int reasonCode,ResponseData responseData, ActionDialog actionDialog) {
					Logger.debug(LOG_TAG + ": isValidService: allow: reason: " + reasonCode);
				}
				
				@Override
				public void dontAllow(int reasonCode,ResponseData responseData, ActionDialog actionDialog) {
					Logger.error(LOG_TAG + ": isValidService: dontAllow: reason: " + reasonCode);
					Logger.error(LOG_TAG + ": isValidService: dontAllow: actionDialog: " + actionDialog);
					blockTheService(service, reasonCode, actionDialog);
				}
				
				@Override
				public void applicationError(int reasonCode,ResponseData responseData, ActionDialog actionDialog) {
					Logger.error(LOG_TAG + ": isValidService: applicationError: reason: " + reasonCode);
					Logger.error(LOG_TAG + ": isValidService: applicationError: actionDialog: " + actionDialog);
					blockTheService(service, reasonCode, actionDialog);				}
			});
		}
		
		public void validateWidget(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
			// The manager and ids are captured by the callback so a refusal or error rewrites
			// exactly the widgets this update covers.
			licenseChecker.checkAccess(context, new LicenseCheckerCallback() {
				@Override
				public void allow(int reasonCode, ResponseData responseData,ActionDialog actionDialog) {
					Logger.debug(LOG_TAG + ": isValidWidgetUpdate: allow: reason: " + reasonCode);
				}
				
				@Override
				public void dontAllow(int reasonCode, ResponseData responseData,ActionDialog actionDialog) {
					Logger.error(LOG_TAG + ": isValidWidgetUpdate: dontAllow: reason: " + reasonCode);
					Logger.error(LOG_TAG + ": isValidWidgetUpdate: dontAllow: actionDialog: " + actionDialog);
					
					blockWidgetUpdate(context, reasonCode, actionDialog, appWidgetManager, appWidgetIds);
				}
				
				@Override
				public void applicationError(int reasonCode, ResponseData responseData,ActionDialog actionDialog) {
					Logger.error(LOG_TAG + ": isValidWidgetUpdate: applicationError: reason: " + reasonCode);
					Logger.error(LOG_TAG + ": isValidWidgetUpdate: applicationError: actionDialog: " + actionDialog);
					
					blockWidgetUpdate(context, reasonCode, actionDialog, appWidgetManager, appWidgetIds);
				}
			});
		}
	
}
