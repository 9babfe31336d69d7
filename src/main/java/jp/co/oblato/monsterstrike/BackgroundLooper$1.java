/*
 * Timer task that, on each tick, posts one native loop call to the GL thread.
 */
package jp.co.oblato.monsterstrike;

import java.util.TimerTask;

final class BackgroundLooper$1 extends TimerTask {
    @Override
    public void run() {
    	MonsterStrike.ins.runOnGLThread(new BackgroundLooper$1$1(this));
    }
}
