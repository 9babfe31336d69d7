/*
 * Maps a running Service to the most specific framework service kind it extends, for the
 * service_type field of the verification request. getServiceType walks a fixed chain of instanceof
 * tests, each behind a Build.VERSION.SDK_INT floor, and returns on the first match. If nothing
 * matches, the device level rules out the matching class, or a class cannot be loaded, it falls
 * back to SERVICE.
 */
package com.lorrivia.xgen.core.drm.licensing;

import android.app.Service;
import android.os.Build;

/**
 * SERVICE is the generic fallback; getServiceType reports the others through name() when the
 * service is an instance of the class a check tests.
 */
enum ServiceType {
    ABSTRACT_INPUT_METHOD_SERVICE,
    ACCESSIBILITY_SERVICE,
    CAMERA_PRE_WARM_SERVICE,
    CARRIER_MESSAGING_SERVICE,
    CARRIER_SERVICE,
    CHOOSER_TARGET_SERVICE,
    CONNECTION_SERVICE,
    CUSTOM_TABS_SERVICE,
    DREAM_SERVICE,
    HOST_APDU_SERVICE,
    IN_CALL_SERVICE,
    INTENT_SERVICE,
    JOB_SERVICE,
    MEDIA_BROWSER_SERVICE,
    MEDIA_ROUTE_PROVIDER_SERVICE,
    MIDI_DEVICE_SERVICE,
    NOTIFICATION_COMPAT_SIDE_CHANNEL_SERVICE,
    NOTIFICATION_LISTENER_SERVICE,
    OFF_HOST_APDU_SERVICE,
    PRINT_SERVICE,
    RECOGNITION_SERVICE,
    REMOTE_VIEWS_SERVICE,
    SETTING_INJECTOR_SERVICE,
    SPELL_CHECKER_SERVICE,
    TEXT_TO_SPEECH_SERVICE,
    TV_INPUT_SERVICE,
    VOICE_INTERACTION_SERVICE,
    VOICE_INTERACTION_SESSION_SERVICE,
    VPN_SERVICE,
    WALLPAPER_SERVICE,
    INPUT_METHOD_SERVICE,
    SERVICE;


	// Each check is guarded by the API level that introduced the service class
	public static ServiceType getServiceType(Service s) {
        // A null service is logged as "null" and then fails every instanceof test, so it ends as
        // SERVICE.
        Logger.info(VerifyRequest.LOG_TAG + ":getServiceType: service: " + s);
		try {
            // The level is read once and compared against the level each tested class needs. On a
            // level-19 device every block above 19 is skipped, so a JobService there is reported
            // as SERVICE.
            int sdkVersion = Build.VERSION.SDK_INT;
            Logger.info(VerifyRequest.LOG_TAG + ":getServiceType: sdk_version: " + sdkVersion);

            // Matching is first-match-wins: a service that passes an instanceof test returns at
            // once, and no later check runs for it.
            if (sdkVersion >= 3) {
                if (s instanceof android.app.IntentService)
					return ServiceType.INTENT_SERVICE;
            }

            // InputMethodService extends AbstractInputMethodService, so it must be tested first;
            // swapping these two blocks would report every input method as
            // ABSTRACT_INPUT_METHOD_SERVICE.
            if (sdkVersion >= 3) {
                if (s instanceof android.inputmethodservice.InputMethodService)
					return ServiceType.INPUT_METHOD_SERVICE;
            }

            if (sdkVersion >= 3) {
                if (s instanceof android.inputmethodservice.AbstractInputMethodService)
					return ServiceType.ABSTRACT_INPUT_METHOD_SERVICE;
            }

            if (sdkVersion >= 4) {
                if (s instanceof android.accessibilityservice.AccessibilityService)
					return ServiceType.ACCESSIBILITY_SERVICE;
            }

            if (sdkVersion >= 7) {
                if (s instanceof android.service.wallpaper.WallpaperService)
					return ServiceType.WALLPAPER_SERVICE;
            }

            if (sdkVersion >= 8) {
                if (s instanceof android.speech.RecognitionService)
					return ServiceType.RECOGNITION_SERVICE;
            }

            if (sdkVersion >= 11) {
                if (s instanceof android.widget.RemoteViewsService)
					return ServiceType.REMOTE_VIEWS_SERVICE;
            }

            if (sdkVersion >= 14) {
                if (s instanceof android.service.textservice.SpellCheckerService)
					return ServiceType.SPELL_CHECKER_SERVICE;
            }

            if (sdkVersion >= 14) {
                if (s instanceof android.speech.tts.TextToSpeechService)
					return ServiceType.TEXT_TO_SPEECH_SERVICE;
            }

            if (sdkVersion >= 14) {
                if (s instanceof android.net.VpnService)
					return ServiceType.VPN_SERVICE;
            }

            if (sdkVersion >= 17) {
                if (s instanceof android.service.dreams.DreamService)
					return ServiceType.DREAM_SERVICE;
            }

            if (sdkVersion >= 18) {
                if (s instanceof android.service.notification.NotificationListenerService)
					return ServiceType.NOTIFICATION_LISTENER_SERVICE;
            }

            // The later blocks name classes that are absent on older platforms, and the level
            // guard keeps those instanceof tests from running there.
            if (sdkVersion >= 19) {
                if (s instanceof android.nfc.cardemulation.HostApduService)
					return ServiceType.HOST_APDU_SERVICE;
            }

            if (sdkVersion >= 19) {
                if (s instanceof android.nfc.cardemulation.OffHostApduService)
					return ServiceType.OFF_HOST_APDU_SERVICE;
            }

            if (sdkVersion >= 19) {
                if (s instanceof android.printservice.PrintService)
					return ServiceType.PRINT_SERVICE;
            }

            if (sdkVersion >= 19) {
                if (s instanceof android.location.SettingInjectorService)
					return ServiceType.SETTING_INJECTOR_SERVICE;
            }

            // On level 21 or higher, a JobService returns JOB_SERVICE here, so the media, TV and
            // voice checks after it are never reached for that object.
            if (sdkVersion >= 21) {
                if (s instanceof android.app.job.JobService)
					return ServiceType.JOB_SERVICE;
            }

            if (sdkVersion >= 21) {
                if (s instanceof android.service.media.MediaBrowserService)
					return ServiceType.MEDIA_BROWSER_SERVICE;
            }

            if (sdkVersion >= 21) {
                if (s instanceof android.media.tv.TvInputService)
					return ServiceType.TV_INPUT_SERVICE;
            }

            if (sdkVersion >= 21) {
                if (s instanceof android.service.voice.VoiceInteractionService)
					return ServiceType.VOICE_INTERACTION_SERVICE;
            }

            if (sdkVersion >= 21) {
                if (s instanceof android.service.voice.VoiceInteractionSessionService)
					return ServiceType.VOICE_INTERACTION_SESSION_SERVICE;
            }

            if (sdkVersion >= 22) {
                if (s instanceof android.service.carrier.CarrierMessagingService)
					return ServiceType.CARRIER_MESSAGING_SERVICE;
            }

            if (sdkVersion >= 23) {
                if (s instanceof android.service.media.CameraPrewarmService)
					return ServiceType.CAMERA_PRE_WARM_SERVICE;
            }

            if (sdkVersion >= 23) {
                if (s instanceof android.service.carrier.CarrierService)
					return ServiceType.CARRIER_SERVICE;
            }

            if (sdkVersion >= 23) {
                if (s instanceof android.service.chooser.ChooserTargetService)
					return ServiceType.CHOOSER_TARGET_SERVICE;
            }

            if (sdkVersion >= 23) {
                if (s instanceof android.telecom.ConnectionService)
					return ServiceType.CONNECTION_SERVICE;
            }

            if (sdkVersion >= 23) {
                if (s instanceof android.telecom.InCallService)
					return ServiceType.IN_CALL_SERVICE;
            }

            if (sdkVersion >= 23) {
                if (s instanceof android.media.midi.MidiDeviceService)
					return ServiceType.MIDI_DEVICE_SERVICE;
            }
        } catch(NoClassDefFoundError e) {
			// If a referenced class still cannot be resolved at runtime, the error is logged
			// rather than propagated, and the method falls through to the SERVICE fallback.
			Logger.printStackTrace(e);
            Logger.error(VerifyRequest.LOG_TAG + ": getServiceType: NoClassDefFoundError: " + e);
        } catch(Exception e) {
			// Any other exception is likewise logged and swallowed, giving the same fallback.
			Logger.printStackTrace(e);
            Logger.error(VerifyRequest.LOG_TAG + ": getServiceType: Exception: " + e);
        }

		// Reached when no check matched, when the device level excluded the matching class, or
		// after a caught failure.
		return ServiceType.SERVICE;
	}

}
