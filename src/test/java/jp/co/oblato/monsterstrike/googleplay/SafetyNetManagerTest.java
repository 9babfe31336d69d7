/*
 * Checks the reCAPTCHA status values SafetyNetManager reports. The status is 1 while the check
 * runs and -1 with an empty token after it fails. It is -3 when the activity is paused and resumed
 * during the check.
 */
package jp.co.oblato.monsterstrike.googleplay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.oblato.monsterstrike.MonsterStrike;

@RunWith(RobolectricTestRunner.class)
public class SafetyNetManagerTest {

    @Test
    public void recaptchaWithTheEmptySiteKeyEndsInError() {
        // The controller is not kept, because StartRecaptchaCheck and the getters are static.
        Robolectric.buildActivity(MonsterStrike.class).setup();
        SafetyNetManager.StartRecaptchaCheck();
        assertEquals(1, SafetyNetManager.GetRecaptchaStatus());
        // The failure arrives only once the main looper runs, so the status stays 1 until this
        // idle.
        shadowOf(getMainLooper()).idle();
        assertEquals(-1, SafetyNetManager.GetRecaptchaStatus());
        assertEquals("", SafetyNetManager.GetRecaptchaToken());
    }

    @Test
    public void resumingDuringTheCheckAbortsIt() {
        ActivityController<MonsterStrike> game = Robolectric.buildActivity(MonsterStrike.class).setup();
        SafetyNetManager.StartRecaptchaCheck();
        // No idling here: the resume alone sets -3, before any check result could be delivered.
        game.pause().resume();
        assertEquals(-3, SafetyNetManager.GetRecaptchaStatus());
    }
}
