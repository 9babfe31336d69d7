/*
 * Drives the native backgroundLooper while the game is in the background. A Timer ticks every 50
 * ms, each tick posts a call to the GL thread, and returning to the foreground cancels the timer.
 * The running flag makes repeated start or stop calls do nothing.
 */
package jp.co.oblato.monsterstrike;

import java.util.Timer;

public class BackgroundLooper {
    public static Timer timer;
    public static boolean running = false;

    public static void Init()
    {
    	if(timer != null)
    	{
    		timer.cancel();
    	}
    	else
    	{
        timer = new Timer();
    	}
	}

    public static void onGameToBackground()
    {
        startBackgroundLoop();
    }

    public static void onGameBackToForeground()
    {
        stopBackgroundLoop();
    }

    public static void startBackgroundLoop()
    {
        if (running) return;

        Init();
        BackgroundLooper$1 task = new BackgroundLooper$1();

		// Zero delay and a 50 ms period give about 20 calls per second.
		timer.schedule(task, 0, 50);
		running = true;
    }

    public static void stopBackgroundLoop()
    {
        if (!running) return;

		timer.cancel();
		timer = null;
        running = false;
    }

	public static native void backgroundLooper();
}
