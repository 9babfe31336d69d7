/*
 * Stand-in for LobiRec of the Lobi video-recording library (not served): only the two constants that
 * RecBroadcastReceiver reads by reflection, the action broadcast when the video-post screen finishes
 * and its extra telling whether a post was tried.
 */
package com.kayac.lobi.libnakamap.rec;

public class LobiRec {
    public static final String ACTION_FINISH_POST_VIDEO_ACTIVITY = "com.kayac.lobi.libnakamap.rec.FINISH_POST_VIDEO_ACTIVITY";
    public static final String EXTRA_FINISH_POST_VIDEO_ACTIVITY_TRY_POST = "try_post";
}
