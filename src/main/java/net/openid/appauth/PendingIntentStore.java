/*
 * A process-wide singleton with two maps, one keyed by state and one keyed by scheme. Each take
 * method removes and returns its entry, so an entry can be taken at most once.
 */
package net.openid.appauth;

import android.app.PendingIntent;

import net.openid.appauth.internal.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds pending authorization requests and pending intents.
 */
class PendingIntentStore {

    private Map<String, AuthorizationRequest> pendingRequests = new HashMap<>();
    private Map<String, PendingIntent> pendingIntents = new HashMap<>();

    private PendingIntentStore(){}

    private static PendingIntentStore instance;
    public static synchronized PendingIntentStore getInstance(){
        if(instance == null){
            instance = new PendingIntentStore();
        }
        return instance;
    }

    public AuthorizationRequest takeRequest(final String state) {
        Logger.verbose("Retrieving original request for state %s", state);
        // Returns null for an unknown state or one already taken. HashMap also accepts a null key
        // here.
        return pendingRequests.remove(state);
    }

    public PendingIntent takePendingIntent(final String scheme) {
        Logger.verbose("Retrieving pending intent for scheme %s", scheme);
        // Same single-use removal, keyed by scheme instead of state.
        return pendingIntents.remove(scheme);
    }
}
