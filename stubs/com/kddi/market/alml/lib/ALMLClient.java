/*
 * Stand-in for KDDI's au Market licence client (ALML, not served), under the shrunk names its caller (ALMLManager)
 * uses. The au Market app is not here, so it always refuses: it answers ALML_MARKET_APP_NOTHING (-1).
 */
package com.kddi.market.alml.lib;

import android.content.Context;

public class ALMLClient {

    /** bind to the au Market app */
    public int a(Context context) {
        return -1;
    }

    /** unbind */
    public void a() {
    }
}
