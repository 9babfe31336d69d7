/*
 * Runs BeaconHelper.startUp inside a Robolectric activity against the SDK's beacon service, and
 * checks the codes and beacon data handed to the engine as ShadowBeaconNatives records them. setUp
 * resets the SDK and starts a local SdkApiServer with one region for the test UUID. It also fakes
 * an enabled Bluetooth LE adapter with Bluetooth permissions and binds the SDK service so
 * BeaconManager.bind can connect. One test feeds two scan results and runs the pending jobs by
 * hand. The others cover a disabled adapter, denied location permission, the scan timer running
 * out and a device without Bluetooth.
 */
package jp.co.oblato.monsterstrike.beacon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quarelor.sdk.BeaconTestSupport;
import com.quarelor.sdk.server.SdkApiServer;
import com.quarelor.sdk.service.BeaconProcessorJobService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;
import java.util.concurrent.Callable;

import jp.co.oblato.monsterstrike.MonsterStrike;

/** The engine starts the game's beacon job: BeaconHelper.startUp on MonsterStrike. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBeaconNatives.class)
public class BeaconJobTest {
    /**
     * Scan records are built with this UUID, and each beacon line in the expected output starts
     * with it.
     */
    private static final String UUID = "AAAAAAAA-BBBB-CCCC-DDDD-EEEEEEEEEEEE";
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private SdkApiServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        BeaconTestSupport.freshStart();
        ShadowBeaconNatives.calls.clear();
        server = new SdkApiServer().start();
        server.putRegion("R2", UUID, 1, 2);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(true);
        // Location is not granted here: scanning tests grant it in startUntilScanning, and the
        // denied-location test relies on its absence.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // Android starts the SDK's bound service for BeaconManager.bind
        Intent intent = new Intent(app, com.quarelor.sdk.service.BeaconService.class);
        // Robolectric does not start a service on bindService by itself, so the binder from a
        // created BeaconService is registered for this intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.buildService(com.quarelor.sdk.service.BeaconService.class).create().get().onBind(intent));
        // Built last, once the adapter, permissions and service binding are in place.
        game = Robolectric.buildActivity(MonsterStrike.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void idleUntil(Callable<Boolean> condition) throws Exception {
        // Idles the main looper on every poll so callbacks posted there can run while
        // BeaconTestSupport.await waits for the condition.
        BeaconTestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.call();
        });
    }

    private void startUntilScanning() throws Exception {
        // With coarse location already granted no permission request is made, and startUp goes on
        // to scanning.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BeaconHelper.startUp();
        // Scanning has started once the shadow scanner holds at least one callback.
        idleUntil(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void dynamicBeaconsReachTheEngine() throws Exception {
        startUntilScanning();
        int rssi = -50;
        // 0x1234 is 4660, and the minors 0x5678 and 0x0001 are 22136 and 1, matching the decimal
        // values in the expected output.
        for (int minor : new int[] {0x5678, 0x0001}) {
            ScanRecord record = ScanRecord.parseFromBytes(BeaconTestSupport.scanRecord(UUID, 0x1234, minor));
            // minor % 10 gives 22136 % 10 = 6 and 1 % 10 = 1, so each result comes from a
            // different device address; rssi -= 10 yields -60, then -70.
            ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:0" + minor % 10), record, rssi -= 10, 0);
            // the radio reports to the running scan (the shadow's addScanResult skips an empty filter list)
            for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        // the scan cycle ends: the ranged region's beacons go to the job service, which Android runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Robolectric's JobScheduler only records jobs, so each pending job's id and extras are
        // handed to a freshly created BeaconProcessorJobService.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            Robolectric.buildService(BeaconProcessorJobService.class).create().get().onStartJob(new JobParameters(
                    null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        }
        // The job may finish after onStartJob returns, so the test waits for the closing state 2
        // before checking the full order.
        BeaconTestSupport.await(() -> ShadowBeaconNatives.calls.contains("state 2"));
        // Both beacons arrive in scan order with major and minor in decimal, followed by state 2.
        assertEquals("[" + UUID + " 4660 22136, " + UUID + " 4660 1, state 2]", ShadowBeaconNatives.calls.toString());
    }

    @Test
    public void refusedBluetoothReports11() {
        // With the adapter off, startUp asks the user to enable Bluetooth through the activity.
        shadowOf(adapter).setEnabled(false);
        BeaconHelper.startUp();
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // Cancelling that request reports error 11 with sub-code 0, then state 9999.
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("[error 11 0, state 9999]", ShadowBeaconNatives.calls.toString());
    }

    @Test
    public void deniedLocationReports12() throws Exception {
        BeaconHelper.startUp();
        // The permission request may be posted to the looper, so the test idles until one is
        // recorded.
        idleUntil(() -> shadowOf(game).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(125, request.requestCode);
        // Robolectric does not answer permission requests, so the denial is delivered to the
        // activity by hand with the same request code; it gives error 12.
        game.onRequestPermissionsResult(125, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("[error 12 0, state 9999]", ShadowBeaconNatives.calls.toString());
    }

    @Test
    public void noBeaconBeforeTheTimerReports13() throws Exception {
        startUntilScanning();
        // Eleven seconds pass with no scan result, long enough for the timer to report error 13.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        BeaconTestSupport.await(() -> ShadowBeaconNatives.calls.contains("state 9999"));
        assertEquals("[error 13 0, state 9999]", ShadowBeaconNatives.calls.toString());
    }

    @Test
    public void noAdapterReports10() {
        // With Bluetooth unsupported, getDefaultAdapter returns null and startUp fails with error
        // 10 without any looper idling.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BeaconHelper.startUp();
        assertEquals("[error 10 0, state 9999]", ShadowBeaconNatives.calls.toString());
    }
}
