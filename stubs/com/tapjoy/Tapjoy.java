/*
 * Stand-in for the Tapjoy ad and analytics SDK (not served). connect() takes any non-empty SDK
 * key; once connected, the user's fields, sessions, events and purchases are queued, one line
 * each, in the app's files/tapjoy/queue.txt, where the real SDK would keep them until it sends
 * them to its server. Nothing is sent. Calls before a connect are dropped, as the real SDK drops them.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Hashtable;

public class Tapjoy {
    private static final String TAG = "Tapjoy";
    private static File queue;
    private static boolean debug;

    public static void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    public static synchronized boolean connect(Context context, String sdkKey, Hashtable<String, Object> flags,
                                               TJConnectListener listener) {
        if (sdkKey == null || sdkKey.isEmpty()) {
            queue = null;
            listener.onConnectFailure();
            return false;
        }
        File dir = new File(context.getFilesDir(), "tapjoy");
        dir.mkdirs();
        queue = new File(dir, "queue.txt");
        listener.onConnectSuccess();
        return true;
    }

    private static synchronized void queue(String line) {
        if (debug) {
            Log.d(TAG, line);
        }
        if (queue == null) {
            Log.w(TAG, "not connected, dropped: " + line);
            return;
        }
        try {
            Files.write(queue.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            Log.w(TAG, "not queued: " + line, e);
        }
    }

    public static void setGcmSender(String senderId) {
        queue("gcmSender " + senderId);
    }

    public static void setUserFriendCount(int count) {
        queue("userFriendCount " + count);
    }

    public static void setAppDataVersion(String version) {
        queue("appDataVersion " + version);
    }

    public static void setUserID(String userId) {
        queue("userID " + userId);
    }

    public static void setUserLevel(int level) {
        queue("userLevel " + level);
    }

    public static void startSession() {
        queue("startSession");
    }

    public static void endSession() {
        queue("endSession");
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2) {
        queue("event " + category + "|" + name + "|" + parameter1 + "|" + parameter2);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
        queue("event " + category + "|" + name + "|" + parameter1 + "|" + parameter2 + "|" + value);
    }

    public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
        queue("purchase " + productId + "|" + currencyCode + "|" + price + "|" + campaignId);
    }
}
