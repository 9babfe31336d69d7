package jp.co.oblato.monsterstrike.googleplay;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Holds the game's Google Play Games connection: connected while the activity is started, until
 * the player is signed out.
 */
public class GameHelper {
    private final GoogleApiClient apiClient;
    /**
     * True until signOut; nothing here sets it back, so this helper never reconnects after a
     * sign-out.
     */
    private boolean connectOnStart = true;

    public GameHelper(Activity activity) {
        apiClient = new GoogleApiClient.Builder(activity).addApi(Games.API).build();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void onStart() {
        if (connectOnStart) {
            apiClient.connect();
        }
    }

    public void onStop() {
        // Disconnects on every stop, so the connection lives only between start and stop.
        apiClient.disconnect();
    }

    public void signOut() {
        connectOnStart = false;
        apiClient.disconnect();
    }
}
