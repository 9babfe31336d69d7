/*
 * Checks that TapjoyHelper's init, session and event calls end up in the queue file under the
 * app's files directory, as lines in call order.
 */
package jp.co.oblato.monsterstrike.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;


import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TapjoyHelperTest {

    @Test
    public void sessionAndEventsReachTapjoy() throws Exception {
        // init is not public, so it is fetched by reflection and made accessible; invoked with a
        // null target as a static method, its 5 shows up as the userFriendCount line.
        Method init = TapjoyHelper.class.getDeclaredMethod("init", int.class); // called by the engine
        init.setAccessible(true);
        init.invoke(null, 5);
        TapjoyHelper.startSession();
        TapjoyHelper.trackDidFinishTutorialEvent(true);
        TapjoyHelper.trackEventUsedOrbs("Continue", 3);
        TapjoyHelper.trackPurchaseEvent("orb_pack", "CNY", 6.0);
        TapjoyHelper.endSession();

        File queue = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tapjoy/queue.txt");
        // The first three lines come from init, before startSession; fields not given to an event
        // or purchase appear as null.
        assertEquals(asList("gcmSender 000000000000", "userFriendCount 5", "appDataVersion 8.2.10.1", "startSession",
                "event Scenario|Tutorial|Complete|(Last:0 / Total:0)", "event Items|Use Orbs|Continue|null|3",
                "purchase orb_pack|CNY|6.0|null", "endSession"),
                Files.readAllLines(queue.toPath(), StandardCharsets.UTF_8));
    }
}
