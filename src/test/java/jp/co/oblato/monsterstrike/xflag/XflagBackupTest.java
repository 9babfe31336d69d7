/*
 * Runs xflagBackup's login, backup, restore, notification and session-connect calls against a
 * local PlatformServer and checks the result codes the engine receives. The Engine shadow records
 * each finished callback as a short string in a synchronized list and keeps the last downloaded
 * bytes. await polls that list while idling the main looper, and removes and returns the first
 * match. setUp starts the server, clears the list, builds the activity and points Environment at
 * the server; answerLogin completes a browser login and hands its result to the activity. Later
 * tests swap in servers that fail, forget the account or return mismatched checksums, and check
 * the error codes.
 */
package jp.co.oblato.monsterstrike.xflag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garnevo.skewer.account.LoginRun;
import com.garnevo.skewer.account.XflagAccountProvider;
import com.garnevo.skewer.account.internal.LoginActivity;
import com.garnevo.skewer.backup.BackupApi;
import com.garnevo.skewer.backup.CloudStorage;
import com.garnevo.skewer.backup.XflagBackupException;
import com.garnevo.skewer.net.Environment;
import com.garnevo.skewer.net.Environment$EndpointProvider;
import com.garnevo.skewer.net.HttpClientProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.oblato.monsterstrike.MonsterStrike;
import okio.ByteString;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = XflagBackupTest.Engine.class)
public class XflagBackupTest {
    /** The engine: its values from the stand-in, its result callbacks recorded. */
    @Implements(xflagBackup.class)
    public static class Engine extends ShadowXflagBackup {
        /**
         * Synchronized because callbacks can arrive from network threads while await reads the
         * list; await also locks it while iterating.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        /**
         * Holds only the latest downloaded bytes, for comparison with the uploaded save.
         */
        static byte[] downloaded;

        @Implementation
        public static void finishedWithAuth(boolean result, String data, int errorCode) {
            calls.add("auth " + result + " " + errorCode);
        }

        @Implementation
        public static void finishedWithUpload(boolean end, int offset, int errorCode, String message) {
            calls.add("upload " + end + " " + errorCode);
        }

        @Implementation
        public static void finishedWithDownload(boolean end, byte[] data, int offset, int errorCode, String message) {
            downloaded = data;
            calls.add("download " + end + " " + errorCode);
        }

        @Implementation
        public static void finishedConnect(int errorCode) {
            calls.add("connect " + errorCode);
        }

        @Implementation
        public static void finishedCreateSession(int errorCode, String sessionId) {
            calls.add("session " + errorCode + " " + sessionId);
        }
    }

    private PlatformServer server;
    private MonsterStrike game;

    @Before
    public void setUp() throws Exception {
        server = LoginRun.startServer();
        Engine.calls.clear();
        game = Robolectric.buildActivity(MonsterStrike.class).setup().get();
        // Points Environment at this test's server after the activity is built, so the calls in
        // each test reach it.
        Environment.setEndpoint(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The next result the engine got whose text starts with the prefix. */
    private static String await(String prefix) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, before failing with the list's current
        // contents.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            // Holding the list's lock while iterating keeps a callback from adding mid-loop;
            // returning right after remove avoids a ConcurrentModificationException.
            synchronized (Engine.calls) {
                for (String call : Engine.calls) {
                    if (call.startsWith(prefix)) {
                        // Removing the match lets a later await with the same prefix find the next
                        // result.
                        Engine.calls.remove(call);
                        return call;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + Engine.calls);
    }

    /** The login the engine started, answered in the browser and handed back to the game. */
    private void answerLogin() throws Exception {
        Intent[] intents = new Intent[2];
        LoginActivity login = LoginRun.login(game, intents, LoginRun::browse);
        // The login activity's result code and intent are delivered to the game under
        // LoginRun.requestCode, as they would be when the login finishes.
        shadowOf(game).callOnActivityResult(LoginRun.requestCode, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private static void awaitLog(String text) throws InterruptedException {
        // The same ten-second polling as await, but over Robolectric's log for the XflagBackup tag
        // and without idling the main looper.
        for (int i = 0; i < 500; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XflagBackup")) {
                if (item.msg.contains(text)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        fail("not logged: " + text);
    }

    @Test
    public void loginThenBackupAndRestoreReturnsTheSameBytes() throws Exception {
        assertFalse(xflagBackup.isLogin());
        xflagBackup.login();
        answerLogin();
        assertEquals("auth true 0", await("auth"));
        assertTrue(xflagBackup.isLogin());

        byte[] save = "the game's save data".getBytes(StandardCharsets.UTF_8);
        xflagBackup.backup(save);
        assertEquals("upload true 0", await("upload"));
        xflagBackup.restore();
        assertEquals("download true 0", await("download"));
        // The restored bytes must equal the uploaded save exactly.
        assertArrayEquals(save, Engine.downloaded);
        xflagBackup.logout();
        assertFalse(xflagBackup.isLogin());
    }

    @Test
    public void backupWithoutLoginGivesTheTokenError() throws Exception {
        xflagBackup.backup(new byte[]{1, 2, 3});
        assertEquals("upload false 102", await("upload"));
    }

    @Test
    public void notifiesBackupAndRestoreCompleted() throws Exception {
        xflagBackup.login();
        answerLogin();
        await("auth");
        xflagBackup.notifyBackupCompleted();
        xflagBackup.notifyRestoreCompleted();
        // These two calls report only through the XflagBackup log, not through a recorded
        // callback.
        awaitLog("notification 1 for MS-LOCAL-0001 received");
        awaitLog("notification 2 for MS-LOCAL-0001 received");
    }

    @Test
    public void sessionAfterLoginConnectsTheGameThatIsThenFound() throws Exception {
        xflagBackup.createSessionWithGetAccount();
        answerLogin();
        // The trailing space in the prefix matches only error code 0; the rest of the string is
        // the session code.
        String session = await("session 0 ");
        String code = session.substring("session 0 ".length());
        assertTrue(code.length() > 0);

        xflagBackup.connect(code);
        assertEquals("connect 0", await("connect"));
        xflagBackup.findConnectedGames();
        // findConnectedGames reports only by logging the game and user ids it finds.
        awaitLog(" gameId = monster-strike.jp gameUserId = player-");

        // Connecting again with the same code gets 302.
        xflagBackup.connect(code);
        assertEquals("connect 302", await("connect"));
    }

    @Test
    public void unknownAccountAndServerErrorsMapToTheirCodes() throws Exception {
        xflagBackup.login();
        answerLogin();
        await("auth");
        // The server that handled the login is replaced by a fresh one from
        // PlatformServer.fromSettings; the backup then fails with 104 and the current account is
        // cleared.
        server.stop();
        server = PlatformServer.fromSettings().start();
        Environment.setEndpoint(server);
        xflagBackup.backup(new byte[]{1});
        assertEquals("upload false 104", await("upload"));
        assertNull(XflagAccountProvider.getInstance().getCurrentAccount());

        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 500 with an error JSON body.
        failing.createContext("/", ex -> {
            byte[] body = "{\"error\":\"server_error\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        try {
            String url = "http://127.0.0.1:" + failing.getAddress().getPort();
            // Both endpoints point at the failing server; a backup then maps to 202 and a connect
            // to 305.
            Environment.setEndpoint(new Environment$EndpointProvider() {
                public String getApiEndpoint() { return url; }
                public String getAuthEndpoint() { return url; }
            });
            xflagBackup.backup(new byte[]{1});
            assertEquals("upload false 202", await("upload"));
            xflagBackup.connect("token");
            assertEquals("connect 305", await("connect"));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void uploadWhoseChecksumDiffersFromTheRequestedOneIsRefused() throws Exception {
        xflagBackup.login();
        answerLogin();
        await("auth");
        // Asks the API for an upload URL bound to the base64 MD5 of other, then uploads different
        // bytes to that URL.
        String url = new BackupApi.Builder(HttpClientProvider.getSharedHttpClient()).build()
                .requestUploadUrl("MS-LOCAL-0001", ByteString.encodeUtf8("other").md5().base64())
                .execute().body().getRequestUrl();
        try {
            new CloudStorage(HttpClientProvider.getSharedHttpClient()).upload(url, "data".getBytes(StandardCharsets.UTF_8));
            fail();
        } catch (XflagBackupException e) {
            // The mismatch is thrown directly as code 203 rather than reported through the engine.
            assertEquals(203, e.getCode());
        }
    }

    @Test
    public void downloadWhoseETagDiffersFromItsBytesIsRefusedAfterThreeTries() throws Exception {
        xflagBackup.login();
        answerLogin();
        await("auth");
        // An array, so the handler lambda can count the blob requests.
        final int[] blobGets = {0};
        HttpServer storage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String url = "http://127.0.0.1:" + storage.getAddress().getPort();
        storage.createContext("/", ex -> {
            // /blob returns the stored bytes with an ETag holding the hex MD5 of different bytes;
            // any other path answers with JSON whose request_url points at /blob.
            boolean blob = ex.getRequestURI().getPath().equals("/blob");
            byte[] body = (blob ? "stored bytes" : "{\"request_url\":\"" + url + "/blob\"}").getBytes(StandardCharsets.UTF_8);
            if (blob) {
                blobGets[0]++;
                ex.getResponseHeaders().add("ETag", "\"" + ByteString.encodeUtf8("other bytes").md5().hex() + "\"");
            }
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        storage.start();
        try {
            Environment.setEndpoint(new Environment$EndpointProvider() {
                public String getApiEndpoint() { return url; }
                public String getAuthEndpoint() { return url; }
            });
            xflagBackup.restore();
            assertEquals("download false 203", await("download"));
            // Three blob fetches show the download is retried before 203 is reported.
            assertEquals(3, blobGets[0]);
        } finally {
            storage.stop(0);
        }
    }
}
