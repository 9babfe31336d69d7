/*
 * Stand-in for Google Play Games services (not served): the saved-games service (snapshot/),
 * achievements kept per app in its preferences, and the intents of the achievements and
 * leaderboard screens, which only Play Games itself shows.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Snapshots Snapshots = new Snapshots();
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();

    public static final class Achievements {
        public void unlock(GoogleApiClient client, String id) {
            client.getContext().getSharedPreferences("games_achievements", Context.MODE_PRIVATE)
                    .edit().putBoolean(id, true).apply();
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }
    }
}
