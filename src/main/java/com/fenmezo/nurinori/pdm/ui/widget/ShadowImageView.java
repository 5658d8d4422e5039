package com.fenmezo.nurinori.pdm.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Album art of the music player: an image view that turns like a record while a song plays.
 * startRotation starts or resumes the turn, stopRotation holds it where it is.
 */
public class ShadowImageView extends AppCompatImageView {

    private ObjectAnimator rotationAnimator;

    public ShadowImageView(Context context) {
        super(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRotation() {
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotationAnimator.setDuration(10000);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.start();
        } else if (rotationAnimator.isPaused()) {
            rotationAnimator.resume();
        } else if (!rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    public void stopRotation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.pause();
        }
    }
}
