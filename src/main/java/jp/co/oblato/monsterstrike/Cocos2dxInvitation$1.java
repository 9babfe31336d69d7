/*
 * Reports whether the invitation view could be shown. onDisplayStart sets the shared hasPermission
 * flag to true and onDisplayEnd sets it to false. Either one releases the one-count latch that the
 * Cocos2dxInvitation constructor waits on.
 */
package jp.co.oblato.monsterstrike;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

import jp.co.oblato.monsterstrike.invitation.InvitationDispatcher$DisplayViewCallback;

class Cocos2dxInvitation$1 implements InvitationDispatcher$DisplayViewCallback {
    final Cocos2dxInvitation invitation;
    final CountDownLatch latch;

    Cocos2dxInvitation$1(Cocos2dxInvitation cocos2dxInvitation, CountDownLatch countDownLatch) {
        invitation = cocos2dxInvitation;
        this.latch = countDownLatch;
    }

    @Override
    public void onDisplayStart() {
        Log.v(Cocos2dxInvitation.TAG, "invitation success");
        Cocos2dxInvitation.hasPermission = true;
        latch.countDown();
    }

    @Override
    public void onDisplayEnd() {
        Log.v(Cocos2dxInvitation.TAG, "invitation fail");
        Cocos2dxInvitation.hasPermission = false;
        latch.countDown();
    }
}
