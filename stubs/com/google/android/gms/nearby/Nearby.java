/* Stand-in for Google Play services' Nearby (not served): the Messages service and its Api. */
package com.google.android.gms.nearby;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.nearby.messages.Messages;

public final class Nearby {
    public static final Api MESSAGES_API = new Api("Nearby.MESSAGES_API");
    public static final Messages Messages = new Messages();
}
