/*
 * Checks two-way Nearby message sharing between the game and a second Google API client within one
 * Robolectric run. The Engine shadow records the native foundBeacon and lostBeacon calls as text.
 * The second client publishes its own message and collects what it sees through a listener. The
 * main looper is idled after each step so that queued Nearby callbacks are delivered before the
 * next call.
 */
package jp.co.oblato.monsterstrike;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SysNearbyNativeInternalTest.Engine.class)
public class SysNearbyNativeInternalTest {

    @Implements(SysNearbyNativeInternal.class)
    public static class Engine {
        /**
         * Static so the shadow's static methods can append to it; nothing in this class clears it.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void foundBeacon(String name) {
            calls.add("found " + name);
        }

        @Implementation
        protected static void lostBeacon(String name) {
            calls.add("lost " + name);
        }
    }

    @Test
    public void sharingFindsAndIsFoundByAnotherDeviceUntilStopped() {
        MonsterStrike game = Robolectric.buildActivity(MonsterStrike.class).setup().get();
        final List<String> otherSaw = new ArrayList<>();
        // The activity is used as the builder's context, so it must be built first.
        GoogleApiClient other = new GoogleApiClient.Builder(game).build();
        Message bob = new Message("bob".getBytes(UTF_8));
        Nearby.Messages.publish(other, bob, null);
        MessageListener otherListener = new MessageListener() {
            @Override
            public void onFound(Message m) {
                otherSaw.add("found " + new String(m.getContent(), UTF_8));
            }

            @Override
            public void onLost(Message m) {
                otherSaw.add("lost " + new String(m.getContent(), UTF_8));
            }
        };
        Nearby.Messages.subscribe(other, otherListener, null);

        SysNearbyNativeInternal.initWithAPIKey("");
        SysNearbyNativeInternal.startSharingWithName("alice");
        shadowOf(getMainLooper()).idle();
        // Withdrawing the other client's message while the game is still sharing is what should
        // produce the lostBeacon call.
        Nearby.Messages.unpublish(other, bob);
        shadowOf(getMainLooper()).idle();
        // Stopping sharing withdraws the game's published name, which the other listener sees as a
        // lost message.
        SysNearbyNativeInternal.stopSharing();
        shadowOf(getMainLooper()).idle();
        Nearby.Messages.unsubscribe(other, otherListener);

        // Order counts: each message is found once and then lost once.
        assertEquals(asList("found bob", "lost bob"), Engine.calls);
        assertEquals(asList("found alice", "lost alice"), otherSaw);
    }
}
