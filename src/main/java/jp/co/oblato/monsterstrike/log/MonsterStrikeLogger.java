/*
 * Gives static entry points that forward log lines and user details to the CrashlyticsHelper
 * instance obtained for the application context. @Keep stops code shrinking from removing or
 * renaming the class and its methods.
 */
package jp.co.oblato.monsterstrike.log;

import android.support.annotation.Keep;

import jp.co.oblato.monsterstrike.CrashlyticsHelper;
import jp.co.oblato.monsterstrike.MonsterStrikeApplication;

@Keep
public class MonsterStrikeLogger {
	@Keep
	public static void log(int priority, String tag, String message) {
		// A null tag or message drops the line instead of passing it on.
		if ((tag != null) && (message != null)) {
			CrashlyticsHelper.getInstance(MonsterStrikeApplication.getAppContext()).log(priority, tag, message);
		}
	}

	@Keep
	public static void setupUser(long id, String name, String profileImageUrl, String referralCode) {
		CrashlyticsHelper helper = CrashlyticsHelper.getInstance(MonsterStrikeApplication.getAppContext());
		// The numeric id is converted to its decimal string form before it is stored.
		helper.setUserId(String.valueOf(id));
		helper.setUserName(name);
		helper.setProfileImageUrl(profileImageUrl);
		helper.setReferralCode(referralCode);
	}
}
