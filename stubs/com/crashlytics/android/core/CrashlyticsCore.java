/*
 * Stand-in for Crashlytics' core (not served). It keeps what the next crash report would carry
 * in the app's files/crashlytics folder: the log lines (log.txt, each also written to logcat, as
 * the real one does) and the user's fields and keys (user.properties). Nothing is sent.
 */
package com.crashlytics.android.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

/**
 * Until start() runs, or when built disabled, lines reach only logcat and fields are dropped.
 */
public class CrashlyticsCore {
    private final boolean disabled;
    private File folder;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }

    public void start(Context context) {
        folder = new File(context.getFilesDir(), "crashlytics");
        folder.mkdirs();
    }

    public synchronized void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        if (disabled || folder == null) {
            return;
        }
        try {
            // Lines are appended with no size cap, while the real core keeps only a bounded recent
            // log.
            Files.write(new File(folder, "log.txt").toPath(),
                    (tag + ": " + msg + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            Log.w("CrashlyticsCore", "log not kept", e);
        }
    }

    public void setUserIdentifier(String identifier) {
        setString("user_id", identifier);
    }

    public void setUserName(String name) {
        setString("user_name", name);
    }

    public synchronized void setString(String key, String value) {
        if (disabled || folder == null) {
            return;
        }
        File file = new File(folder, "user.properties");
        Properties fields = new Properties();
        try {
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    fields.load(in);
                }
            }
            // No cap applies to the number of keys or the length of a value here, unlike the real
            // core.
            fields.setProperty(key, value == null ? "" : value);
            try (OutputStream out = new FileOutputStream(file)) {
                fields.store(out, null);
            }
        } catch (IOException e) {
            Log.w("CrashlyticsCore", "field not kept", e);
        }
    }
}
