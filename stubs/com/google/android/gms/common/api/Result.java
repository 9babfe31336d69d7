/* Stand-in for Google Play services' Result (not served): any answer carrying a Status. */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
