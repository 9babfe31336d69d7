/*
 * Exercises the cloud save, delete and achievement paths of MSGooglePlayUtils through a
 * Robolectric game activity. The Engine shadow takes the snapshot name from
 * ShadowMSGooglePlayUtils and turns the three result callbacks into strings. engine() idles the
 * main looper and then drains that list, so each assertion sees only the results since the last
 * drain. startGame makes AsyncTasks run inline, so save, load and delete finish in step with the
 * test.
 */
package jp.co.oblato.monsterstrike.googleplay;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesActivityResultCodes;

import org.cocos2dx.lib.ShadowMSGooglePlayUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.co.oblato.monsterstrike.MonsterStrike;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MSGooglePlayUtilsTest.Engine.class)
public class MSGooglePlayUtilsTest {

    /** The engine: answers the snapshot name as stubs/ does and records the results it is handed. */
    @Implements(MSGooglePlayUtils.class)
    public static class Engine extends ShadowMSGooglePlayUtils {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void finishedWithDownload(boolean success, byte[] result, int errorType, int status, String conflictId) {
            calls.add("download " + success + " " + new String(result, UTF_8) + " " + errorType + " " + status + " " + conflictId);
        }

        @Implementation
        protected static void finishedWithUpload(boolean success, int errorType, int status, String conflictId) {
            calls.add("upload " + success + " " + errorType + " " + status + " " + conflictId);
        }

        @Implementation
        protected static void finishedWithDelete(int result) {
            calls.add("delete " + result);
        }
    }

    private ActivityController<MonsterStrike> controller;
    private MonsterStrike game;

    @Before
    public void startGame() {
        Engine.calls.clear();
        // With each task run inline, the background work happens during the call and only the
        // posted results wait for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MonsterStrike.class).setup();
        game = controller.get();
        // Idles so tasks posted during startup have run before a test begins.
        shadowOf(getMainLooper()).idle();
    }

    private List<String> engine() {
        // Idling first delivers any result still posted to the main looper; the copy is taken
        // before clearing, so callers get only this batch.
        shadowOf(getMainLooper()).idle();
        List<String> seen = new ArrayList<>(Engine.calls);
        Engine.calls.clear();
        return seen;
    }

    @Test
    public void savesTwiceLoadsTheLastBackAndDeletes() {
        MSGooglePlayUtils.saveUserDataToGoogleCloud("first".getBytes(UTF_8));
        MSGooglePlayUtils.saveUserDataToGoogleCloud("second".getBytes(UTF_8));
        MSGooglePlayUtils.getUserDataFromGoogleCloud();
        // Each successful upload reports an empty conflict id, and the load returns the second
        // save's bytes.
        assertEquals(asList("upload true 0 0 ", "upload true 0 0 ", "download true second 0 0 "), engine());

        MSGooglePlayUtils.deleteUserDataFromGoogleCloudSG();
        // A successful delete reports 1; a failed one reports 0, as the next test shows.
        assertEquals(asList("delete 1"), engine());
        MSGooglePlayUtils.getUserDataFromGoogleCloud();
        // After the delete a load fails with type 4 and status 4000; the double space comes from
        // the empty result bytes.
        assertEquals(asList("download false  4 4000 null"), engine());

        // Once signed out, the upload fails with type 1 and status 4, and the load with type 4 and
        // status 4.
        game.getGameHelper().signOut();
        MSGooglePlayUtils.saveUserDataToGoogleCloud("offline".getBytes(UTF_8));
        MSGooglePlayUtils.getUserDataFromGoogleCloud();
        assertEquals(asList("upload false 1 4 null", "download false  4 4 null"), engine());
    }

    @Test
    public void aDeleteThatFailsEndsTheCycleOnce() {
        MSGooglePlayUtils.saveUserDataToGoogleCloud("mine".getBytes(UTF_8));
        engine();
        MSGooglePlayUtils.deleteUserDataFromGoogleCloudSG(); // the listing finds the save at once
        game.getGameHelper().signOut(); // the player signs out before the save's deletion runs
        // The signed-out deletion ends the cycle with a single delete 0.
        assertEquals(asList("delete 0"), engine());
    }

    @Test
    public void aConflictFailsALoadAndASaveResolvesIt() throws Exception {
        MSGooglePlayUtils.saveUserDataToGoogleCloud("mine".getBytes(UTF_8));
        engine();
        // another device saved the same snapshot meanwhile
        Files.write(new File(game.getFilesDir(), "snapshots/savedata.conflict").toPath(), "theirs".getBytes(UTF_8));

        MSGooglePlayUtils.getUserDataFromGoogleCloud();
        // With the conflict present, the load fails with status 4004 and names savedata as the
        // conflict.
        assertEquals(asList("download false  4 4004 savedata"), engine());
        // A new save resolves the conflict, so the next load succeeds and returns the new bytes.
        MSGooglePlayUtils.saveUserDataToGoogleCloud("both".getBytes(UTF_8));
        MSGooglePlayUtils.getUserDataFromGoogleCloud();
        assertEquals(asList("upload true 0 0 ", "download true both 0 0 "), engine());
    }

    @Test
    public void unlocksAnAchievement() {
        game.getGooglePlayUtils().unlockAchievement("first_clear");
        // The unlock is checked through the games_achievements preferences, where the achievement
        // id is stored as true.
        assertTrue(game.getSharedPreferences("games_achievements", Context.MODE_PRIVATE).getBoolean("first_clear", false));
    }

    @Test
    public void achievementsScreenAskingForReconnectSignsOut() {
        // The client is read before the screen opens so that the same instance can be checked
        // after each result.
        GoogleApiClient client = game.getGameHelper().getApiClient();
        game.getGooglePlayUtils().showAchievements();
        shadowOf(getMainLooper()).idle();
        Intent screen = shadowOf(game).getNextStartedActivityForResult().intent;

        // A plain cancel leaves the connection up; only RESULT_RECONNECT_REQUIRED disconnects it.
        shadowOf(game).receiveResult(screen, Activity.RESULT_CANCELED, null);
        assertTrue(client.isConnected());
        shadowOf(game).receiveResult(screen, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(client.isConnected());
        // Stopping and starting the activity again does not reconnect after that sign-out.
        controller.pause().stop().start();
        shadowOf(getMainLooper()).idle();
        assertFalse(client.isConnected());
    }
}
