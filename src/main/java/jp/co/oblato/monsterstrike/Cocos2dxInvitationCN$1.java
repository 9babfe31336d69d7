/*
 * Opens the given store intent from the UI thread through MonsterStrike.mContext, ignoring any
 * exception, such as no app being able to open it.
 */
package jp.co.oblato.monsterstrike;

import android.content.Intent;

final class Cocos2dxInvitationCN$1 implements Runnable {
    final Intent weChatInstallIntent;

    Cocos2dxInvitationCN$1(Intent intent) {
        weChatInstallIntent = intent;
    }

    public void run() {
        try {
            MonsterStrike.mContext.startActivity(weChatInstallIntent);
        } catch (Exception e) {
        }
    }
}
