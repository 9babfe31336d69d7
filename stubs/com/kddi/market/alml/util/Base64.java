/* Stand-in for the ALML library's Base64 (see com.kddi.market.alml.lib.ALMLClient): Android's Base64 does the work. */
package com.kddi.market.alml.util;

public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
