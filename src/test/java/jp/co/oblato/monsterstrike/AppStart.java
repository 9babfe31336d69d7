/*
 * Launches SplashActivity with a launcher intent and follows every activity it starts by building
 * each next one under Robolectric. The main looper is idled 2 s after the first launch so delayed
 * starts are posted. At the end it prints the activities in the RESUMED stage and the log the run
 * captured.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.Intent;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the launcher would, under Robolectric (not a test: see the README).
 * Prints the activity on screen at the end and the log the app wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("jp.co.oblato.monsterstrikeCN", SplashActivity.class.getName());
        ActivityController<? extends Activity> current = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Activity splash = current.get();
        System.out.println("launched " + splash.getClass().getName());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next;
        // getNextStartedActivity consumes each intent. Every intent is built as MonsterStrike
        // whatever its component. The previous activity is paused first, and stopped and destroyed
        // only if it had finished. The loop then looks at what the new activity started.
        while ((next = Shadows.shadowOf(splash).getNextStartedActivity()) != null) {
            System.out.println(splash.getClass().getSimpleName() + " started " + next.getComponent().getClassName()
                    + (splash.isFinishing() ? " and finished" : ""));
            // Read before the next activity is set up, so the choice to destroy follows the state
            // seen when the start was reported.
            boolean finished = splash.isFinishing();
            current.pause();
            ActivityController<MonsterStrike> started = Robolectric.buildActivity(MonsterStrike.class, next).setup();
            if (finished) {
                current.stop().destroy();
            }
            current = started;
            splash = started.get();
        }
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            System.out.println("on screen: " + a.getClass().getName());
        }
        System.out.println("log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Entries with the LifecycleMonitor tag are left out of the printed log.
            if (!"LifecycleMonitor".equals(item.tag)) {
                // Log priorities 2 to 6 (VERBOSE to ERROR) map to indexes 0 to 4 of "VDIWE". For
                // example WARN is 5, giving index 3 and 'W'. Math.max keeps any lower value at
                // index 0.
                System.out.println("  " + "VDIWE".charAt(Math.max(0, item.type - 2)) + "/" + item.tag + ": " + item.msg);
            }
        }
    }
}
