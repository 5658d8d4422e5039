/*
 * Stand-in for com.unity3d.player.UnityPlayer, the view of the Unity engine (not served here and
 * not rebuilt). Written from what com.dorvenia.withpangpang.UnityPlayerActivity calls: it is a
 * plain view that holds the game's surface (id unitySurfaceView) under the static splash view
 * (com.unity3d.player.a.e_2), follows the activity's life cycle (input is passed to the surface
 * while resumed) and takes the input events the activity hands on. No game runs in it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.a.e_2;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";
    /** Scale mode of the splash view: 2 fits the splash into the view. */
    private static final int SPLASH_MODE_FIT = 2;

    private final SurfaceView surfaceView;
    private e_2 splashView;
    private boolean paused = true;
    private boolean destroyed;

    public UnityPlayer(Activity activity) {
        super(activity);
        surfaceView = new SurfaceView(activity);
        surfaceView.setId(com.dorvenia.withpangpang.R.id.unitySurfaceView);
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView = new e_2(activity, SPLASH_MODE_FIT);
        addView(splashView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusable(true);
        setFocusableInTouchMode(true);
        Log.d(TAG, "created for " + activity.getClass().getName()
                + " unity=" + activity.getIntent().getStringExtra("unity"));
    }

    public boolean injectEvent(KeyEvent keyEvent) {
        if (destroyed || paused) return false;
        return surfaceView.dispatchKeyEvent(keyEvent);
    }

    public boolean injectEvent(MotionEvent motionEvent) {
        if (destroyed || paused) return false;
        if (motionEvent.isFromSource(android.view.InputDevice.SOURCE_CLASS_POINTER)
                && motionEvent.getActionMasked() != MotionEvent.ACTION_HOVER_MOVE
                && motionEvent.getActionMasked() != MotionEvent.ACTION_SCROLL) {
            return surfaceView.dispatchTouchEvent(motionEvent);
        }
        return surfaceView.dispatchGenericMotionEvent(motionEvent);
    }

    public void configurationChanged(Configuration configuration) {
        requestLayout();
    }

    public void onStart() {
        Log.d(TAG, "start");
    }

    public void onStop() {
        Log.d(TAG, "stop");
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void windowFocusChanged(boolean hasFocus) {
        if (hasFocus) surfaceView.requestFocus();
    }

    public void lowMemory() {
        Log.w(TAG, "low memory");
    }

    public void destroy() {
        destroyed = true;
        paused = true;
        removeAllViews();
        splashView = null;
    }
}
