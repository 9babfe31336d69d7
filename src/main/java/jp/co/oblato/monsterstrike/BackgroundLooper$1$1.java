/*
 * Runs on the GL thread and calls the native backgroundLooper once per timer tick.
 */
package jp.co.oblato.monsterstrike;

class BackgroundLooper$1$1 implements Runnable {
    final BackgroundLooper$1 outerTask;

    BackgroundLooper$1$1(BackgroundLooper$1 outerTask) {
        this.outerTask = outerTask;
    }

    @Override
    public void run() {
        BackgroundLooper.backgroundLooper();
    }
}
