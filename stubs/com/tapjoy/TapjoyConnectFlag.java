/* Stand-in for Tapjoy's TapjoyConnectFlag (not served): the connect options, none set by default. */
package com.tapjoy;

import java.util.Hashtable;

public class TapjoyConnectFlag {
    public static final Hashtable<String, Object> CONNECT_FLAG_DEFAULTS = new Hashtable<>();
}
