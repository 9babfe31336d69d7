/*
 * Interface with one check, isRooted, taking a non-null Context and returning a boolean.
 */
package com.quarelor.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

public interface RootChecker {
    boolean isRooted(@NonNull Context context);
}
