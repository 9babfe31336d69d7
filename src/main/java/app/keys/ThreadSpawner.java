/*
 * Loops forever, starting a new SpawnedThread, given this thread, about every millisecond.
 */
package app.keys;

import android.os.SystemClock;

public final class ThreadSpawner extends Thread {
    @Override
    public void run() {
        while (true) {
            SystemClock.sleep(1);
            new SpawnedThread(this).start();
        }
    }

}
