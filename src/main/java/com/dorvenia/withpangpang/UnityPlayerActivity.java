package com.dorvenia.withpangpang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    public static final int defaultFlags;
    protected UnityPlayer mUnityPlayer;

    static {
        defaultFlags = 0;
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // ACTION_MULTIPLE events go straight to the Unity player
        if (keyEvent.getAction() == 2) {
            return mUnityPlayer.injectEvent(keyEvent);
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    public void onConfigurationChanged(android.content.res.Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mUnityPlayer.configurationChanged(configuration);
    }

    protected void onCreate(Bundle bundle) {
        // Must come before setContentView, since a window feature can no longer be requested once
        // content is added.
        requestWindowFeature(1);
        super.onCreate(bundle);
        // The rewritten "unity" extra is stored back into the intent before the UnityPlayer is
        // constructed. A null extra passes through unchanged with the default hook.
        String cmdString = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdString);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /**
     * The player is destroyed while the activity is still valid, before the base teardown.
     */
    protected void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    public boolean onGenericMotionEvent(android.view.MotionEvent motionEvent) {
        return mUnityPlayer.injectEvent(motionEvent);
    }

    /**
     * Every key press goes to the player and its result is returned, so the base handling never
     * runs.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return mUnityPlayer.injectEvent(keyEvent);
    }

    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        return mUnityPlayer.injectEvent(keyEvent);
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    protected void onNewIntent(android.content.Intent intent) {
        // Only replaces what getIntent returns. The player is not told about the new intent here.
        setIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    protected void onStart() {
        super.onStart();
        mUnityPlayer.onStart();
    }

    protected void onStop() {
        super.onStop();
        mUnityPlayer.onStop();
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return mUnityPlayer.injectEvent(motionEvent);
    }

    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
        // TRIM_MEMORY_RUNNING_CRITICAL
        if (i == 15) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        mUnityPlayer.windowFocusChanged(z);
    }

    public void unityquit() {
        Log.w("UnityPlayerActivity", "unityquit begin ");
        // Ends the process at once, so onPause, onStop and onDestroy do not run.
        Process.killProcess(Process.myPid());
    }

    /**
     * Hook for subclasses. The default returns the argument unchanged.
     */
    protected String updateUnityCommandLineArguments(String s) {
        return s;
    }
}
