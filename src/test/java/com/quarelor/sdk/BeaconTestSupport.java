package com.quarelor.sdk;

import com.quarelor.sdk.service.BeaconRegionListManager;
import com.quarelor.sdk.utils.StartUp;

import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * For the beacon tests: a fresh SDK start (its singletons outlive a Robolectric test), waiting for
 * the SDK's background work, and the bytes a beacon advertises.
 */
public class BeaconTestSupport {

    /**
     * Resets the SDK's static state. The list manager gets a new instance rather than null, and
     * the static region set is emptied in place.
     */
    public static void freshStart() {
        ReflectionHelpers.setStaticField(BeaconManager.class, "instance", null);
        ReflectionHelpers.setStaticField(RegionManager.class, "instance", null);
        ReflectionHelpers.<Set<?>>getStaticField(RegionManager.class, "configRegions").clear();
        ReflectionHelpers.setStaticField(BeaconRegionListManager.class, "instance",
                ReflectionHelpers.callConstructor(BeaconRegionListManager.class));
        ReflectionHelpers.setStaticField(StartUp.class, "instance", null);
    }

    /**
     * Polls up to 400 times, 50 ms apart (about 20 s). It then checks once more, so a condition
     * met during the last sleep still passes.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** A scan record: flags, then the manufacturer data of a beacon (0x4c 0x00 0x02 0x15 ...). */
    public static byte[] scanRecord(String uuid, int major, int minor) {
        UUID id = UUID.fromString(uuid);
        // 9 header bytes, two 8-byte UUID halves, major, minor and one byte make 30 of the 31
        // bytes, so the last byte stays zero. Major and minor keep only their low 16 bits,
        // big-endian.
        return ByteBuffer.allocate(31).put(new byte[] {2, 1, 6, 26, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15})
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59).array();
    }
}
