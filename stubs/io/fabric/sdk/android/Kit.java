/* Stand-in for Fabric's Kit (not served): a part of the crash-report SDK started by Fabric.with. */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected void onStart(Context context) {
    }
}
