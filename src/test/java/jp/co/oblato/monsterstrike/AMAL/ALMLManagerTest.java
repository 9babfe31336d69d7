/*
 * Checks that ALMLManager, given the application as context, refuses to initialize under
 * Robolectric and reports error code 600001.
 */
package jp.co.oblato.monsterstrike.AMAL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ALMLManagerTest {

    @Test
    public void licenceCheckRefusesWithItsCode() {
        ALMLManager alml = ALMLManager.getInstance();
        alml.setContext(RuntimeEnvironment.getApplication());
        assertFalse(alml.initialize());
        assertEquals(600001, alml.getErrorCode());
    }
}
