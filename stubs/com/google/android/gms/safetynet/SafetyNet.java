/* Stand-in for Google Play services' SafetyNet (not served): hands out the client. */
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {
    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}
