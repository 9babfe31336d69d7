/*
 * Follows the launch path. SplashActivity, started by the launcher intent, starts MonsterStrike
 * after a delay and finishes itself. MonsterStrike built from that intent becomes the static
 * instance and context. A second test attaches an observer to GameLifecycleObservable and runs a
 * game through its full lifecycle, expecting each Lifecycle value once, in declaration order.
 */
package jp.co.oblato.monsterstrike;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherIntentEndsOnMonsterStrike() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // The hand-over to MonsterStrike is posted, so the main looper is run forward 1000 ms
        // before the started activity is read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        Intent next = org.robolectric.Shadows.shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MonsterStrike.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Building the game from the splash's own intent checks that this intent is enough to
        // reach the resumed state.
        Activity main = Robolectric.buildActivity(MonsterStrike.class, next).setup().get();
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(main));
        assertEquals(main, MonsterStrike.getInstance());
        assertEquals(main, MonsterStrike.getContext());
    }

    @Test
    public void observersSeeTheGameLifecycle() {
        List<Object> seen = new ArrayList<>();
        // Records the argument of every notification in arrival order.
        Observer observer = (observable, lifecycle) -> seen.add(lifecycle);
        GameLifecycleObservable.getInstance().addObserver(observer);
        // The observable is a singleton, so the finally block removes the observer even if a step
        // fails, keeping it out of later tests.
        try {
            Robolectric.buildActivity(MonsterStrike.class).setup().pause().stop().destroy();
        } finally {
            GameLifecycleObservable.getInstance().deleteObserver(observer);
        }
        // setup covers the start of the lifecycle and the explicit calls cover the rest. The list
        // must equal values(), so each Lifecycle value is sent exactly once, in declaration order.
        assertEquals(asList(GameLifecycleObservable.Lifecycle.values()), seen);
    }
}
