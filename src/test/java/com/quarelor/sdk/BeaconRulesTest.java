/*
 * Rule tests for beacon SDK helpers that need neither the managers nor a server. They check the
 * round trip between major/minor and the segment/key-code encoding, advertisement bytes parsed
 * back into a Beacon, region type and beacon matching, and the JSON transformers that accept or
 * refuse server replies. Each case checks either an inverse pair or an accept/refuse boundary.
 */
package com.quarelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.bluetooth.BluetoothAdapter;

import com.quarelor.sdk.model.ServiceRegion;
import com.quarelor.sdk.repositories.transformer.DynamicBeaconValidationTransformer;
import com.quarelor.sdk.repositories.transformer.ServiceRegionJsonTransformer;
import com.quarelor.sdk.repositories.transformer.Transformer;
import com.quarelor.sdk.utils.BeaconUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class BeaconRulesTest {

    @Test
    public void segmentAndKeyCodeGiveMajorAndMinorBack() {
        // Covers both ends of the 16-bit range, mixed values and one-byte values, and each pair
        // must survive the trip to a key code and back.
        int[][] pairs = {{0, 0}, {65535, 65535}, {0x1234, 0x5678}, {0x00ff, 1}, {0xff00, 0xfffe}};
        for (int[] p : pairs) {
            // decideKeyCode returns the key as a decimal string; the major is rebuilt from the key
            // and the segment, the minor from the key alone.
            int key = Integer.parseInt(BeaconUtil.decideKeyCode(p[0], p[1]));
            assertEquals(p[0], BeaconUtil.calculateMajorWithSegmentAndKeyNumber(key, BeaconUtil.createSegment(p[0])));
            assertEquals(p[1], BeaconUtil.calculateMinorWithKeyNumber(key));
        }
        // Valid values run from 0 to 65535, and one past either end is refused.
        assertFalse(BeaconUtil.isValidMajorMinor(0x10000, 0));
        assertFalse(BeaconUtil.isValidMajorMinor(0, -1));
    }

    @Test
    public void advertisedBytesParseBackToTheSameBeacon() {
        byte[] payload = BeaconUtil.createAdvertiseData("aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee", 0x1234, 0xfedc);
        byte[] record = new byte[31];
        // Seven header bytes are copied in front of the payload so that it sits where parseBeacon
        // reads it inside a 31-byte record.
        System.arraycopy(new byte[] {2, 1, 6, 26, (byte) 0xff, 0x4c, 0x00}, 0, record, 0, 7);
        System.arraycopy(payload, 0, record, 7, payload.length);
        Beacon beacon = Beacon.parseBeacon(null, record);
        assertEquals("AAAAAAAA-BBBB-CCCC-DDDD-EEEEEEEEEEEE", beacon.getUuid());
        assertEquals(0x1234, beacon.getMajor());
        assertEquals(0xfedc, beacon.getMinor());
        assertEquals(-59, beacon.getTxPower());
        // A signal 20 dB weaker (-79 against -59) must give a larger estimated distance.
        assertTrue(BeaconUtil.calculateDistance(-59, -79) > BeaconUtil.calculateDistance(-59, -59));
    }

    @Test
    public void regionTypesMatchOnBeaconTypeOrManagedType() {
        BeaconRegion secondary = new BeaconRegion("r", "u", 100, 1, 2);
        assertTrue(BeaconUtil.isRegionType(secondary, RegionType.SERVICE_SECONDARY));
        assertFalse(BeaconUtil.isRegionType(secondary, RegionType.SERVICE_DEFAULT));
        // These two regions differ only in the fourth constructor argument: 3 matches
        // MANAGED_TYPE_3_ZERO and 1 does not.
        assertTrue(BeaconUtil.isRegionType(new BeaconRegion("m", "u", 102, 3, 4), RegionType.MANAGED_TYPE_3_ZERO));
        assertFalse(BeaconUtil.isRegionType(new BeaconRegion("m", "u", 102, 1, 4), RegionType.MANAGED_TYPE_3_ZERO));
    }

    @Test
    public void regionsMatchBeaconsOnEachNumberTheyGive() {
        String uuid = "AAAAAAAA-BBBB-CCCC-DDDD-EEEEEEEEEEEE";
        Beacon beacon = Beacon.parseBeacon(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                BeaconTestSupport.scanRecord(uuid, 7, 9));
        // With major 7 and minor -1 the region matches a beacon whose minor is 9, so -1 leaves
        // that number unchecked; a given number that differs, 6 or 8, refuses the match.
        assertTrue(new BeaconRegion("r", uuid, 7, -1, 100, 1, 2).matches(beacon));
        assertFalse(new BeaconRegion("r", uuid, 6, -1, 100, 1, 2).matches(beacon));
        assertFalse(new BeaconRegion("r", uuid, -1, 8, 100, 1, 2).matches(beacon));
        // The constructor without major and minor matches the beacon on its UUID.
        assertTrue(new BeaconRegion("r", uuid, 100, 1, 2).matches(beacon));
    }

    private static ServiceRegion regions(String json) throws Transformer.TransformException {
        return new ServiceRegionJsonTransformer().transform(new ByteArrayInputStream(json.getBytes()));
    }

    @Test
    public void regionRepliesAreRefusedUnlessCompleteAndSuccessful() throws Exception {
        ServiceRegion ok = regions("{\"resultCode\":\"BTR100\",\"regions\":[{\"regionID\":\"A\",\"UUID\":\"u\","
                + "\"regionType\":1,\"beaconType\":2,\"registTime\":\"not a date\"}]}");
        assertEquals("A", ok.getRegionModels().get(0).getRegionId());
        assertNull(ok.getRegionModels().get(0).getRegisterTime());
        // A non-success result code, non-JSON text and a region without regionType must each
        // throw, and fail(bad) names any input that gets through.
        for (String bad : new String[] {"{\"resultCode\":\"BTR401\"}", "not json",
                "{\"resultCode\":\"BTR100\",\"regions\":[{\"regionID\":\"A\",\"UUID\":\"u\",\"beaconType\":2}]}"}) {
            try {
                regions(bad);
                fail(bad);
            } catch (Transformer.TransformException expected) {
            }
        }
        try {
            // The validation transformer refuses an empty object too.
            new DynamicBeaconValidationTransformer().transform(new ByteArrayInputStream("{}".getBytes()));
            fail();
        } catch (Transformer.TransformException expected) {
        }
    }
}
