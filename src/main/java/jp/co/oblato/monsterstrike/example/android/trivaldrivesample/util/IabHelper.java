/*
 * Turns in-app billing result codes into "code:text" descriptions, with store codes and helper
 * codes kept in separate tables.
 */
package jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util;

/** The in-app billing result codes: the store's (0 to 8) and the helper's own (-1001 and below). */
public class IabHelper {
    private static final String[] STORE_DESC = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/"
            + "4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
    private static final String[] HELPER_DESC = ("0:OK/-1001:Remote exception during initialization/"
            + "-1002:Bad response received/-1003:Purchase signature verification failed/"
            + "-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/"
            + "-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available/"
            + "-1010:Invalid consumption attempt").split("/");

    public static String getResponseDesc(int code) {
        if (code <= -1000) {
            // Helper codes are indexed by their distance below -1000: -1003 gives index 3,
            // "-1003:Purchase signature verification failed", and -1011 or lower falls past the
            // table to "Unknown IAB Helper Error".
            int index = -1000 - code;
            return index < HELPER_DESC.length ? HELPER_DESC[index] : code + ":Unknown IAB Helper Error";
        }
        // Store codes index the table directly: 7 gives "7:Item Already Owned", while 9 and up, or
        // negatives above -1000, get "code:Unknown".
        return code >= 0 && code < STORE_DESC.length ? STORE_DESC[code] : code + ":Unknown";
    }
}
