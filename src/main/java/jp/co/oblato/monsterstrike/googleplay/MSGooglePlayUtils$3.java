/*
 * Runnable posted to the UI thread by showAchievements; it opens the achievements screen under
 * request code 5001, the same code onActivityResult checks for a reconnect-required sign-out.
 */
package jp.co.oblato.monsterstrike.googleplay;

import com.google.android.gms.games.Games;

import jp.co.oblato.monsterstrike.LogUtil;
import jp.co.oblato.monsterstrike.MonsterStrike;

class MSGooglePlayUtils$3 implements Runnable {
    final MSGooglePlayUtils owner;

    MSGooglePlayUtils$3(MSGooglePlayUtils self) {
        this.owner = self;
    }

    public void run() {
        try {
            ((MonsterStrike)MSGooglePlayUtils.context).startActivityForResult(Games.Achievements.getAchievementsIntent(MSGooglePlayUtils.apiClient), 5001);
        } catch (Exception ex) {
            LogUtil.d("debug", "goto showAchievements error");
            // Nothing is retried here; a failure is passed to native googlePlayGameConnector
            // instead.
            MSGooglePlayUtils.googlePlayGameConnector();
        }
    }
}
