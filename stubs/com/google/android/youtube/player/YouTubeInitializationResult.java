/*
 * Stand-in for the YouTube Android Player API (not served): why a player could or could not be had.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
