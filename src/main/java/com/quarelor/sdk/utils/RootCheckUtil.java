package com.quarelor.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.quarelor.sdk.RootChecker;

import java.io.File;

/**
 * A device counts as rooted when its build is signed with test keys or an su binary is on it.
 */
public class RootCheckUtil implements RootChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    @Override
    public boolean isRooted(@NonNull Context context) {
        // A null TAGS is skipped. test-keys in the tags marks a build not signed with release
        // keys.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Any one of these paths existing is enough to report the device as rooted.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
