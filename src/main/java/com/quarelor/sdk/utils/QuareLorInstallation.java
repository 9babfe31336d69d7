/*
 * Gives the app one installation id: the first call writes a fresh random UUID to a file in the
 * app's files directory, then reads the file back and keeps its text in memory for later calls.
 */
package com.quarelor.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * An id of this installation: a random UUID written to a file on first use.
 */
public class QuareLorInstallation {
    private static final String FILE_NAME = "QUARELOR_INSTALLATION";
    /**
     * Stays null until a read succeeds; after an IOException the call returns null and the next
     * call tries the file again.
     */
    private static String id;

    public static synchronized String id(Context context) {
        if (id != null) {
            return id;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        try {
            // The file is written only when absent, so the id survives restarts.
            if (!file.exists()) {
                FileOutputStream out = new FileOutputStream(file);
                out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                out.close();
            }
            id = BitterUtil.convertToString(new FileInputStream(file));
        } catch (IOException e) {
            LogManager.e("installation id", e);
        }
        return id;
    }
}
