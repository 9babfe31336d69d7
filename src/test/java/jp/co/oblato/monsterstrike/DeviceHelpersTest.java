/*
 * Robolectric tests of the game's device helpers: location fixes, compass heading, battery level,
 * the engine tick while paused, root and emulator checks, and the video-post and install-referrer
 * broadcasts. Two shadows swap engine-facing methods, BackgroundLooper.backgroundLooper and
 * RecBroadcastReceiver.onFinishPostVideoActivity, for recorders in static fields that the tests
 * reset before use. Five of the eight tests build the MonsterStrike activity first.
 */
package jp.co.oblato.monsterstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.kayac.lobi.libnakamap.rec.LobiRec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import jp.co.oblato.monsterstrike.location.LocationDispatcher$State;
import jp.co.oblato.monsterstrike.location.MonSpotSensorHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceHelpersTest.EngineTick.class, DeviceHelpersTest.EngineVideoPost.class})
public class DeviceHelpersTest {

    @Implements(BackgroundLooper.class)
    public static class EngineTick {
        /**
         * Static, so the test sets it to 0 after setup and counts only ticks made while paused.
         */
        static int ticks;

        @Implementation
        protected static void backgroundLooper() {
            ticks++;
        }
    }

    @Implements(RecBroadcastReceiver.class)
    public static class EngineVideoPost extends ShadowBroadcastReceiver {
        /**
         * Null means the method was not called; the test resets it to null before sending the
         * broadcast.
         */
        static Boolean tryPost;

        @Implementation
        protected void onFinishPostVideoActivity(boolean tryPost) {
            EngineVideoPost.tryPost = tryPost;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    // Builds a GPS fix stamped with the current elapsed realtime; the mock flag decides whether
    // the helper should reject it.
    private static Location fix(double latitude, double longitude, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setMock(mock);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void locationFixesReachTheEngineWithPermissionAndMockFixesAreNotTaken() {
        Robolectric.buildActivity(MonsterStrike.class).setup();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Counts are compared with the value read here, not with zero.
        int count = LocationManagerHelper.getUpdateCount();
        LocationManagerHelper.locationFetchStart();
        // Without location permission, this fix must give ERROR and leave the count unchanged.
        shadowOf(manager).simulateLocation(fix(1, 2, false));
        ShadowLooper.idleMainLooper();
        assertEquals(LocationDispatcher$State.ERROR.getValue(), LocationManagerHelper.getLocationStatus());
        assertEquals(count, LocationManagerHelper.getUpdateCount());

        // Granting fine location and starting the fetch again is what lets the next fixes be
        // accepted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManagerHelper.locationFetchStart();

        shadowOf(manager).simulateLocation(fix(35.68, 139.76, false));
        ShadowLooper.idleMainLooper();
        assertEquals(LocationDispatcher$State.SUCCESS.getValue(), LocationManagerHelper.getLocationStatus());
        assertEquals(35.68, LocationManagerHelper.getLatitude(), 1e-9);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the helper asks a fix every 3 s
        shadowOf(manager).simulateLocation(fix(31.23, 121.47, false));
        ShadowLooper.idleMainLooper();
        assertEquals(121.47, LocationManagerHelper.getLongitude(), 1e-9);
        // Two accepted fixes raise the count by exactly 2.
        assertEquals(count + 2, LocationManagerHelper.getUpdateCount());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A mock fix gives USE_MOCK, a latitude of 0 and no new count.
        shadowOf(manager).simulateLocation(fix(1, 2, true));
        ShadowLooper.idleMainLooper();
        assertEquals(LocationDispatcher$State.USE_MOCK.getValue(), LocationManagerHelper.getLocationStatus());
        assertEquals(0D, LocationManagerHelper.getLatitude(), 0);
        assertEquals(count + 2, LocationManagerHelper.getUpdateCount());
    }

    @Test
    public void compassHeadingFollowsTheOrientationSensor() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The three sensor types are added before MonsterStrike is built.
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        Robolectric.buildActivity(MonsterStrike.class).setup();
        MonSpotSensorHelper compass = MonSpotSensorHelper.instance;
        compass.setEnabled(true);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION))
                .setValues(new float[] {123.4f, 0f, 0f}).build());
        // The orientation value 123.4 comes out as the int heading 123.
        assertEquals(123, compass.heading);
        compass.setEnabled(false);
        // Disabling the helper must unregister it as a sensor listener.
        assertFalse(shadowOf(sensors).hasListener(compass));
    }

    @Test
    public void batteryBroadcastGivesLevelAndScale() {
        Robolectric.buildActivity(MonsterStrike.class).setup();
        // Idling the looper lets the receiver read level 42 and scale 100.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("scale", 100));
        ShadowLooper.idleMainLooper();
        assertEquals(42, BatteryBroadcastReceiver.instance.level);
        assertEquals(100, BatteryBroadcastReceiver.instance.scale);
    }

    @Test
    public void engineTicksWhilePausedAndStopsOnResume() throws InterruptedException {
        ActivityController<MonsterStrike> game = Robolectric.buildActivity(MonsterStrike.class).setup();
        EngineTick.ticks = 0;
        game.pause();
        // Up to 400 rounds of 50 ms (about 20 s), idling the looper each time until the first
        // tick.
        for (int i = 0; i < 400 && EngineTick.ticks == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(EngineTick.ticks > 0);

        // Resuming must stop the background loop: running becomes false and timer becomes null.
        game.resume();
        assertFalse(BackgroundLooper.running);
        assertNull(BackgroundLooper.timer);
    }

    @Test
    public void rootedOnlyWithASuperuserAppOrSu() {
        assertFalse(RootChecker.checkRootStatus(app)); // a clean device: no superuser app, no su on the PATH
        PackageInfo superuser = new PackageInfo();
        superuser.packageName = "eu.chainfire.supersu";
        // Installing a package with this superuser name alone is enough to turn the check to true.
        shadowOf(app.getPackageManager()).installPackage(superuser);
        assertTrue(RootChecker.checkRootStatus(app));
    }

    @Test
    public void emulatorDetectionIsRecorded() {
        // Both flags are static and reset first; detection must set eDetect and leave eFlag false.
        MonsterStrike.eDetect = false;
        MonsterStrike.eFlag = false;
        TamperAction.emulatorDetectionTamperAction();
        assertTrue(MonsterStrike.eDetect);
        assertFalse(MonsterStrike.eFlag);
    }

    @Test
    public void videoPostResultReachesTheEngine() {
        ReflectionHelpers.setStaticField(RecBroadcastReceiver.class, "receiver", null); // one left by another test's game
        ActivityController<MonsterStrike> game = Robolectric.buildActivity(MonsterStrike.class).setup();
        // Reset after setup, so only the broadcast below can set it.
        EngineVideoPost.tryPost = null;
        app.sendBroadcast(new Intent(LobiRec.ACTION_FINISH_POST_VIDEO_ACTIVITY)
                .putExtra(LobiRec.EXTRA_FINISH_POST_VIDEO_ACTIVITY_TRY_POST, true));
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, EngineVideoPost.tryPost);
        // The game is taken through destroy at the end of the test.
        game.pause().stop().destroy();
    }

    @Test
    public void installReferrerReachesTheAnalytics() {
        // The broadcast is limited to the app's package; after idling, the referrer must be stored
        // under "referrer" in the "campaign" preferences.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", "utm_source=friend"));
        ShadowLooper.idleMainLooper();
        assertEquals("utm_source=friend",
                app.getSharedPreferences("campaign", Context.MODE_PRIVATE).getString("referrer", null));
    }
}
