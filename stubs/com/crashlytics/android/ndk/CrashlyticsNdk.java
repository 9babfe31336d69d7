/* Stand-in for Crashlytics' NDK kit (not served): native crashes are not caught here. */
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
