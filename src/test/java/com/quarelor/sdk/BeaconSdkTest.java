/*
 * Integration tests of the beacon SDK against SdkApiServer, a local API server that records
 * requests by name. BeaconTestSupport.freshStart runs before each test and again to act as the
 * next app start. Region sync, log dispatch and validation finish off the test thread, so tests
 * poll with await or wait on a queue. storedRegionIds reads the regions table straight from
 * SQLite, so tests check what was stored rather than what the managers report.
 */
package com.quarelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.quarelor.sdk.beaconizer.BeaconizerFactory;
import com.quarelor.sdk.data.db.BeaconSQLiteOpenHelper;
import com.quarelor.sdk.data.db.DaoImpl;
import com.quarelor.sdk.data.http.BitterHttpDispatcher;
import com.quarelor.sdk.data.http.BitterHttpDispatcher$ParameterBuilder;
import com.quarelor.sdk.dynamic.TbOneTimeValidationCallback;
import com.quarelor.sdk.dynamic.TbOneTimeValidationClient;
import com.quarelor.sdk.repositories.ConfigRepository;
import com.quarelor.sdk.server.SdkApiServer;
import com.quarelor.sdk.service.BeaconProcessorJobService;
import com.quarelor.sdk.service.BeaconRegionListManager;
import com.quarelor.sdk.utils.BeaconUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BeaconSdkTest {
    private static final String UUID_A = "11111111-2222-3333-4444-555555555555";
    private static final String UUID_B = "AAAAAAAA-BBBB-CCCC-DDDD-EEEEEEEEEEEE";
    private final Application app = RuntimeEnvironment.getApplication();
    private SdkApiServer server;

    @Before
    public void setUp() throws Exception {
        BeaconTestSupport.freshStart();
        server = new SdkApiServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String storedRegionIds() {
        // Opening through the SDK's own helper gives the table its current schema, since
        // SQLiteOpenHelper upgrades on open; the database is closed after reading.
        SQLiteDatabase db = new BeaconSQLiteOpenHelper(app).getReadableDatabase();
        StringBuilder ids = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT region_id, beacon_type FROM regions ORDER BY region_id", null)) {
            while (c.moveToNext()) {
                // Each row becomes id:beaconType, ordered by id and separated by spaces, for
                // example "A:1 B:2".
                ids.append(c.getString(0)).append(':').append(c.getInt(1)).append(' ');
            }
        }
        db.close();
        return ids.toString().trim();
    }

    @Test
    public void regionsFromServerAreStoredAndSyncedOnTheNextStart() throws Exception {
        server.putRegion("A", UUID_A, 1, 1);
        server.putRegion("B", UUID_B, 1, 2);
        IBeaconManager manager = BeaconManager.getInstance(app, true);
        assertNotNull(manager);
        // The sync does not finish on the test thread, so the test polls until both regions are
        // stored.
        BeaconTestSupport.await(() -> storedRegionIds().equals("A:1 B:2"));
        assertEquals(UUID_B, manager.getRegions(false).get(0).getUuid());

        // the server drops A and adds C: the next start stores C and deletes A
        server.removeRegion("A");
        server.putRegion("C", UUID_A, 1, 2);
        BeaconTestSupport.freshStart();
        BeaconManager.getInstance(app, true);
        BeaconTestSupport.await(() -> storedRegionIds().equals("B:2 C:2"));
        assertTrue(BeaconServiceHelper.isAgreement3BitterService(app));
    }

    @Test
    public void aRefreshKeepsTheRegionsOfBothBeaconTypes() throws Exception {
        RegionManager regionManager = RegionManager.getInstance(app);
        server.putRegion("A", UUID_A, 1, 1);
        server.putRegion("B", UUID_B, 1, 2);
        // A refresh must store regions of beacon type 1 and beacon type 2 alike.
        regionManager.refreshRegions();
        BeaconTestSupport.await(() -> storedRegionIds().equals("A:1 B:2"));
    }

    @Test
    public void aVersion1DatabaseIsUpgradedAndItsRegionsRead() throws Exception {
        SQLiteDatabase v1 = app.openOrCreateDatabase("3bitter.db", 0, null);
        // A version 1 table is built by hand, with no beacon_type column.
        v1.execSQL("CREATE TABLE regions(region_id TEXT PRIMARY KEY ON CONFLICT REPLACE, uuid TEXT NOT NULL, "
                + "register_time TEXT NOT NULL, last_updated TEXT NOT NULL, region_type INTEGER DEFAULT 0, "
                + "managed_region_type INTEGER DEFAULT 0)");
        v1.execSQL("INSERT INTO regions VALUES ('O', ?, '', '', 100, 1)", new Object[] {UUID_A});
        v1.setVersion(1);
        v1.close();
        RegionManager.getInstance(app);
        // After the upgrade, row O must still be there and read 0 from the beacon_type column.
        assertEquals("O:0", storedRegionIds());
    }

    @Test
    public void aDaoQueryClosesItsCursorWhenARowFailsToMap() throws Exception {
        DaoImpl dao = new DaoImpl(app);
        ContentValues row = new ContentValues();
        // Only the NOT NULL columns are filled; the others take their defaults.
        for (String[] kv : new String[][] {{"region_id", "X"}, {"uuid", UUID_A}, {"register_time", ""}, {"last_updated", ""}}) {
            row.put(kv[0], kv[1]);
        }
        dao.insert("regions", row);
        Cursor[] seen = new Cursor[1];
        try {
            // The mapper records the cursor and throws on the first row; the query must still
            // close the cursor and let the mapper's exception through.
            dao.query("regions", (cursor, rowNum) -> {
                seen[0] = cursor;
                throw new IllegalStateException("unreadable row");
            });
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(seen[0].isClosed());
    }

    @Test
    public void configReadsItsDefaultsWhenTheAppHasNoMetaData() {
        // With the app's meta-data removed, ConfigRepository must fall back to its defaults.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        ConfigRepository config = ConfigRepository.newInstance(app);
        assertEquals("", config.getDeveloperAppCode());
        assertEquals("low", config.getRangingMode());
    }

    @Test
    public void aRegionsRangeJobLeavesItsPendingMonitorJob() {
        BeaconRegion region = new BeaconRegion("R", UUID_A, 100, 1, 2);
        BeaconProcessorJobService.startJob(app, new MonitorData(true, region));
        BeaconProcessorJobService.startJob(app, new RangeData(new ArrayList<BeaconData>(), region));
        // Two pending jobs mean the range job for the region did not replace its monitor job.
        assertEquals(2, app.getSystemService(JobScheduler.class).getAllPendingJobs().size());
    }

    @Test
    public void logTrackerResetsAndSendsTheTrackOfItsBeacons() throws Exception {
        // The tracker is reset, then the send task runs directly on the test thread.
        new BeaconLogTracker().reset();
        new BeaconLogTracker$SendTask(app, Collections.singletonList(new BeaconData("T", 18, "4660")),
                new BeaconRegion("T", UUID_A, 100, 1, 2)).run();
        // The key given as BeaconData's third argument is sent as _br.
        assertEquals("4660", server.requests("BeaconTrack").get(0).get("_br"));
    }

    @Test
    public void aPostToAServerThatNeverAnswersTimesOut() throws Exception {
        // With a backlog of 1 and no accept() call, the connection completes but nothing ever
        // answers, so the post can end only by a read timeout.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("quarelor.api.base", "http://127.0.0.1:" + stalled.getLocalPort());
            // The post runs on its own thread so the 30-second get bounds the test even if no
            // timeout fires.
            Future<?> post = Executors.newSingleThreadExecutor().submit(() -> BitterHttpDispatcher.post(app,
                    "BeaconTriggerProvider/BeaconTrack", new BitterHttpDispatcher$ParameterBuilder(app).toParameterList(), false));
            try {
                post.get(30, TimeUnit.SECONDS);
                fail();
            } catch (ExecutionException expected) {
                // The post's own timeout comes back as the cause of the ExecutionException; if the
                // 30-second get ran out instead, a TimeoutException would fail the test.
                assertTrue(expected.getCause() instanceof SocketTimeoutException);
            }
        }
    }

    @Test
    public void monitoringEventCarriesTheCommonParameters() throws Exception {
        BeaconServiceHelper.dispatchLog(app, 4, "ranging started");
        // The test waits until the server has recorded at least one MonitoringEvent.
        BeaconTestSupport.await(() -> !server.requests("MonitoringEvent").isEmpty());
        Map<String, String> sent = server.requests("MonitoringEvent").get(0);
        assertEquals("monsterstrikeCN", sent.get("_aac"));
        assertEquals("ranging started", sent.get("_log"));
        assertEquals("4", sent.get("_loglevel"));
        assertNotNull(sent.get("_locale"));
        assertNotNull(sent.get("_finst"));
        // 36 is the length of a UUID string in its hyphenated form.
        assertEquals(36, sent.get("_sudid").length());
    }

    @Test
    public void oneTimeValidationAnswersValidAndInvalid() throws Exception {
        server.putRegion("D", UUID_B, 1, 2);
        // The server registers only major 0x1234 with minor 0x5678 as valid.
        server.addValidBeacon(0x1234, 0x5678);
        BeaconRegion region = BeaconManager.getInstance(app, true).getRegions(false).get(0);
        // Ranging must start for the region before its range state can record beacons.
        BeaconRegionListManager.getInstance().startRanging(region);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (int minor : new int[] {0x5678, 0x5679}) {
            Beacon beacon = Beacon.parseBeacon(adapter.getRemoteDevice("00:11:22:33:44:55"),
                    BeaconTestSupport.scanRecord(UUID_B, 0x1234, minor));
            beacon.setRssi(-60);
            // Both beacons get the same RSSI of -60, so only the server's list decides which one
            // is valid.
            BeaconRegionListManager.getInstance().getRangeState(region).updateBeacon(beacon);
        }

        List<String> results = new ArrayList<>();
        for (int minor : new int[] {0x5678, 0x5679}) {
            BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
            // Each validation has its own queue of capacity 1, polled for up to 5 seconds; a poll
            // that times out adds null, and the final string comparison fails.
            TbOneTimeValidationClient.validate(app, region, new BeaconData("D", BeaconUtil.createSegment(0x1234),
                    BeaconUtil.decideKeyCode(0x1234, minor)), new TbOneTimeValidationCallback() {
                @Override public void onValidated() { result.add("valid"); }
                @Override public void onError(int code) { result.add("error " + code); }
            });
            results.add(result.poll(5, TimeUnit.SECONDS));
        }
        // The registered minor validates, and the unregistered one reports error 3.
        assertEquals("[valid, error 3]", results.toString());
        // 22136 is 0x5678 in decimal, so the first request carried the minor that validated.
        assertEquals("22136", server.requests("DynamicBeaconValidation").get(0).get("_mn"));
    }

    @Test
    public void beaconizerFactoryReportsWhatTheDeviceSupports() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With multiple advertisement supported, the dynamic beaconizer is built, and the static
        // one is refused for minor 0x10000, which is past 16 bits; without that support the static
        // one is refused even for valid numbers.
        Shadows.shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        assertNotNull(BeaconizerFactory.createDynamicBeaconizer(app, 1, 2));
        assertNull(BeaconizerFactory.createStaticBeaconizer(app, 1, 0x10000));
        Shadows.shadowOf(adapter).setIsMultipleAdvertisementSupported(false);
        assertNull(BeaconizerFactory.createStaticBeaconizer(app, 1, 2));
    }
}
