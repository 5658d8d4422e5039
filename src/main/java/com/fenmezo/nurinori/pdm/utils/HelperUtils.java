package com.fenmezo.nurinori.pdm.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * Small helpers shared by the activities, dialogs and tabs: window setup, number and date
 * formatting, and stopping players and animations.
 */
public abstract class HelperUtils {

    /**
     * Hides the status bar of the activity's window. Can be called after setContentView.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * "20241231" gives "2024.12.31". Anything that is not eight characters long is returned as it
     * is.
     */
    public static String formatDateString(String date) {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
    }

    /**
     * Zero-padded to two digits: 5 gives "05", 12 gives "12".
     */
    public static String formatTwoDigits(long value) {
        return String.format("%02d", value);
    }

    /**
     * Stops a playing player and rewinds it. The player is paused rather than stopped, so it can
     * be started again without preparing. A null player is ignored.
     */
    public static void stopMediaPlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.seekTo(0);
        } catch (IllegalStateException ignored) {
        }
    }

    public static void stopAnimationDrawable(AnimationDrawable animationDrawable) {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    public static void cancelAnimation(Animation animation) {
        if (animation != null) {
            animation.cancel();
        }
    }

    /**
     * Dismisses the dialog on the main thread after the given delay, if it is still showing then.
     */
    public static void dismissDialogDelayed(final Dialog dialog, int delayMillis) {
        if (dialog == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, delayMillis);
    }
}
