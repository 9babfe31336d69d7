/*
 * Robolectric shadow for BeaconService: its three static native methods only append a line to
 * calls, in the formats BeaconJobTest compares.
 */
package jp.co.oblato.monsterstrike.beacon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records what the beacon job hands to the engine's natives. */
@Implements(BeaconService.class)
public class ShadowBeaconNatives {
    /**
     * A CopyOnWriteArrayList, since the job may report from another thread while the test reads
     * the list inside await.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void setNatveState(int code) {
        calls.add("state " + code);
    }

    @Implementation
    protected static void setErrCode(int code, int subCode) {
        calls.add("error " + code + " " + subCode);
    }

    @Implementation
    protected static void setBeaconData(String uuid, String major, String minor) {
        calls.add(uuid + " " + major + " " + minor);
    }
}
