/*
 * Stand-in for the YouTube Android Player API's player view (not served; the player itself, in the
 * YouTube app, is not rebuilt). initialize answers later on the main thread, as the service would:
 * a failure when YouTubeApiServiceUtil finds no player service, else a player that shows the cued
 * video's id where the video would play.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext());
                if (result != YouTubeInitializationResult.SUCCESS) {
                    listener.onInitializationFailure(YouTubePlayerView.this, result);
                    return;
                }
                listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
                    public void cueVideo(String videoId) {
                        setText(videoId);
                    }

                    public void release() {
                        setText("");
                    }

                    // Both fullscreen settings have no effect here, since this view has no
                    // fullscreen mode, unlike the real player.
                    public void setFullscreenControlFlags(int flags) {
                    }

                    public void setShowFullscreenButton(boolean show) {
                    }
                }, false);
            }
        });
    }
}
