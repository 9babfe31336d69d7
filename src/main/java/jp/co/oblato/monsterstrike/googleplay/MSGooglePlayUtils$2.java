/*
 * Runnable that opens the Play Games leaderboard screen from the activity in
 * MSGooglePlayUtils.context under request code 5001, so onActivityResult sees its result; any
 * exception is logged and handed to native googlePlayGameConnector.
 */
package jp.co.oblato.monsterstrike.googleplay;

import com.google.android.gms.games.Games;

import jp.co.oblato.monsterstrike.LogUtil;
import jp.co.oblato.monsterstrike.MonsterStrike;

class MSGooglePlayUtils$2 implements Runnable {
    public void run() {
        try {
            ((MonsterStrike)MSGooglePlayUtils.context).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(MSGooglePlayUtils.apiClient, "YOUR_LEADERBOARD_ID"), 5001);
        } catch (Exception ex) {
            LogUtil.d("debug", "goto showAchievements error");
            MSGooglePlayUtils.googlePlayGameConnector();
        }
    }
}
