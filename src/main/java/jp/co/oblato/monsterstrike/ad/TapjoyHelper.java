/*
 * Forwards game analytics to the Tapjoy SDK through static methods, each of which does nothing
 * unless EnvProvider.Tapjoy.isEnable() returns true. init connects the SDK using the application
 * context, the default connect flags and the configured key, and then sets the GCM sender, the
 * friend count and the app data version. The user, session and tracking methods pass their
 * arguments straight to Tapjoy calls. Events are grouped under fixed category and event names held
 * in constants. The tutorial event also reads stage progress from native code.
 */
package jp.co.oblato.monsterstrike.ad;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyConnectFlag;

import java.util.Hashtable;
import java.util.Locale;

import jp.co.oblato.monsterstrike.MonsterStrikeApplication;
import jp.co.oblato.monsterstrikeCN.R;

public class TapjoyHelper
{
	public static class TapjoyListener implements TJConnectListener {

		@Override
		public void onConnectFailure() {
			String str = TapjoyHelper.TAG;
		}

		@Override
		public void onConnectSuccess() {
			String str = TapjoyHelper.TAG;
		}

	}

	/**
	 * Implemented in native code; the current and maximum phase numbers are formatted into the
	 * tutorial event's value string.
	 */
	private static native int getCurStagePhaseNo();

	private static native int getMaxStagePhaseNo();

	/**
	 * The listener is created fresh for each connect call. The sender ID comes from the
	 * google_app_id string resource of the application context.
	 */
	private static void init(final int userFriendCount) {
		if (EnvProvider.Tapjoy.isEnable()) {
			String sdkKey = EnvProvider.Tapjoy.getKey();
			// The library's shared default flag table is passed as is, without a copy.
			Hashtable<String, Object> connectFlags = TapjoyConnectFlag.CONNECT_FLAG_DEFAULTS;
			Tapjoy.setDebugEnabled(false);
			Tapjoy.connect(MonsterStrikeApplication.getAppContext(), sdkKey, connectFlags, new TapjoyListener());
			String senderID = MonsterStrikeApplication.getAppContext().getString(R.string.google_app_id);
			Tapjoy.setGcmSender(senderID);
			Tapjoy.setUserFriendCount(userFriendCount);
			Tapjoy.setAppDataVersion("8.2.10.1");
		}
	}

	public static void setUserId(final String userId) {
		if (EnvProvider.Tapjoy.isEnable()) {
			Tapjoy.setUserID(userId);
		}
	}

	public static void setUserLevel(final int userLevel) {
		if (EnvProvider.Tapjoy.isEnable()) {
			Tapjoy.setUserLevel(userLevel);
		}
	}
	public static void startSession() {
		if (EnvProvider.Tapjoy.isEnable()) {
			Tapjoy.startSession();
		}
	}

	public static void endSession() {
		if (EnvProvider.Tapjoy.isEnable()) {
			Tapjoy.endSession();
		}
	}

	public static void trackDidFinishTutorialEvent(final boolean result) {
		if (EnvProvider.Tapjoy.isEnable()) {
			String status;
			// The boolean selects one of two fixed labels, "Complete" or "Uncompleted".
			if (result) {
				status = TAPJOY_FINISH_TUTORIAL_STATUS_FINISH;
			} else {
				status = TAPJOY_FINISH_TUTORIAL_STATUS_NOT_FINISH;
			}
			int currentStageNum = getCurStagePhaseNo();
			int totalStageCount = getMaxStagePhaseNo();
			// For example, phase 3 of 10 gives "(Last:3 / Total:10)". Locale.US keeps the digits
			// ASCII whatever the device locale is.
			Tapjoy.trackEvent(TAPJOY_CATEGORY_NAME_SCENARIO, TAPJOY_EVENT_NAME_TUTORIAL, status, String.format(Locale.US, "(Last:%d / Total:%d)", currentStageNum, totalStageCount));
			new StringBuilder("trackDidFinishTutorialEvent status:").append(status).append(" currentStageNum:").append(currentStageNum).append(" totalStageCount:").append(totalStageCount);
		}
	}

	public static void trackEventUsedOrbs(final String usageOrbsPurpose, final int usedOrbsCount) {
		if (EnvProvider.Tapjoy.isEnable()) {
			// The orb count goes in as the numeric value, with null for the second parameter.
			Tapjoy.trackEvent(TAPJOY_CATEGORY_NAME_ITEMS, TAPJOY_EVENT_NAME_USE_ORBS, usageOrbsPurpose, null, usedOrbsCount);
			new StringBuilder("trackEventUsedOrbs usageOrbsPurpose:").append(usageOrbsPurpose).append(" usedOrbsCount:").append(usedOrbsCount);
		}
	}

	public static void trackInvitationCampaignEvent(final String eventTypeName, final String methodName) {
		if (EnvProvider.Tapjoy.isEnable()) {
			Tapjoy.trackEvent(TAPJOY_CATEGORY_NAME_SOCIAL, TAPJOY_EVENT_NAME_INVITATION, eventTypeName, methodName);
			new StringBuilder("trackInvitationCampaignEvent eventTypeName:").append(eventTypeName).append(" methodName:").append(methodName);
		}
	}

	public static void trackPurchaseEvent(final String productId, final String currency, final double price) {
		if (EnvProvider.Tapjoy.isEnable()) {
			// The purchase is reported with null as its last argument.
			Tapjoy.trackPurchase(productId, currency, price, null);
			new StringBuilder("trackPurchaseEvent productId:").append(productId).append(" currency:").append(currency).append(" price:").append(price);
		}
	}

	public static void trackSocialFriendshipEvent(final String eventTypeName) {
		if (EnvProvider.Tapjoy.isEnable()) {
			Tapjoy.trackEvent(TAPJOY_CATEGORY_NAME_SOCIAL, TAPJOY_EVENT_NAME_FRIENDSHIP, eventTypeName, null);
		}
	}

	/**
	 * The private constructor blocks instantiation, since every member is static.
	 */
	private TapjoyHelper()
	{
	}
	private static final String TAG = TapjoyHelper.class.getSimpleName();
	private static final String TAPJOY_CATEGORY_NAME_ITEMS = "Items";
	private static final String TAPJOY_CATEGORY_NAME_SCENARIO = "Scenario";
	private static final String TAPJOY_CATEGORY_NAME_SOCIAL = "Social";
	private static final String TAPJOY_EVENT_NAME_FRIENDSHIP = "Friendship";
	private static final String TAPJOY_EVENT_NAME_INVITATION = "Invitation";
	private static final String TAPJOY_EVENT_NAME_TUTORIAL = "Tutorial";
	private static final String TAPJOY_EVENT_NAME_USE_ORBS = "Use Orbs";
	private static final String TAPJOY_FINISH_TUTORIAL_STATUS_FINISH = "Complete";
	private static final String TAPJOY_FINISH_TUTORIAL_STATUS_NOT_FINISH = "Uncompleted";
}
