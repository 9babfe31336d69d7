/*
 * Replaces MonsterStrike's static setAlipayStatus with a shadow that queues each status. The test
 * then builds the game activity, pays through AlipayHandler and waits for the status handed over.
 */
package jp.co.oblato.monsterstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlipayHandlerTest.EngineAlipayStatus.class)
public class AlipayHandlerTest {

    /** Records what MonsterStrike hands the engine. */
    @Implements(MonsterStrike.class)
    public static class EngineAlipayStatus extends ShadowActivity {
        /**
         * Holds at most 4 entries; add throws once four statuses sit unread. Being static, it
         * outlives a single test.
         */
        static final BlockingQueue<Integer> statuses = new ArrayBlockingQueue<Integer>(4);

        @Implementation
        protected static void setAlipayStatus(int status) {
            statuses.add(status);
        }
    }

    @Test
    public void paymentResultReachesTheEngine() throws InterruptedException {
        MonsterStrike game = Robolectric.buildActivity(MonsterStrike.class).setup().get();
        AlipayHandler.pay(game, "partner=\"2088\"&out_trade_no=\"1\"&total_fee=\"1.00\"", game);
        // poll blocks for up to 5 s and returns null if no status arrives, which then fails the
        // comparison with 6001.
        Integer status = EngineAlipayStatus.statuses.poll(5, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(6001), status);
    }
}
