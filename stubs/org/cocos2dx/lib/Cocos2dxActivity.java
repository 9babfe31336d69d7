/*
 * Stand-in for the Java side of the native Cocos2d-x game engine, which is not rebuilt here.
 * It is the Activity the game runs in: a plain view stands where the engine would draw, and
 * runOnGLThread runs the task on the UI thread, which stands in for the engine's GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View surface = new View(this);
        surface.setBackgroundColor(Color.BLACK);
        setContentView(surface);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
