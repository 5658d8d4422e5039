/*
 * Runs a countdown timer in a full-screen dialog. The user sets minutes and seconds with four step
 * buttons, then one button starts, pauses and resumes a ValueAnimator that drives a circular
 * progress bar, a knob on its rim and the remaining-time text. showTimer must run first, because
 * it inflates the binding, builds the inner Dialog and SoundPool, and then wires the listeners.
 * The click handlers, the animator callbacks and the dismiss listener all share the animator,
 * paused, userStopped, minutes and seconds fields.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.databinding.DialogTimerRenewBinding;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

public class TimerRenewDialog extends Dialog {

    /**
     * Last percentage drawn by the knob, from 100 (full time left) down to 0.
     */
    float progress = 100f;
    /**
     * The step buttons keep minutes within 0 to 99 and seconds within 0 to 59, and both return to
     * 0 when a run ends.
     */
    int minutes = 0;
    int seconds = 0;
    Context context;
    /**
     * Built in showTimer, then released and set to null on dismiss. streamStart keeps the start
     * sound's stream so it can be paused and resumed along with the countdown.
     */
    private SoundPool soundPool;
    private int soundStart;
    private int soundTick;
    private int soundEnd;
    private int streamStart;
    private ValueAnimator animator;
    private Dialog dialog;

    private DialogTimerRenewBinding binding;
    private StopWatchDialog stopWatchDialog;
    long durationMs;
    /**
     * userStopped set to true suppresses the end sound for a run the user stopped instead of one
     * that ran out.
     */
    boolean paused;
    boolean userStopped;

    public TimerRenewDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void setupListeners() {

        showMinutes(minutes);
        showSeconds(seconds);

        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userStopped = true;
                if (animator != null && animator.isRunning()) {
                    // Listeners are removed before cancel because cancel also triggers
                    // onAnimationEnd, which would otherwise schedule the delayed reset and could
                    // play the end sound.
                    animator.removeAllListeners();
                    animator.cancel();
                    animator = null;

                    seconds = 0;
                    minutes = 0;

                    showSeconds(0);
                    showMinutes(0);
                    binding.progressBar.setProgress(100);
                    progress = 100f;
                    moveKnob(progress);
                }
                dialog.dismiss();
            }
        });

        binding.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(soundTick, 1, 1, 1, 0, 1);
                if (minutes < 99) showMinutes(++minutes);
            }
        });

        binding.settingsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(soundTick, 1, 1, 1, 0, 1);
                if (minutes > 0) showMinutes(--minutes);
            }
        });

        binding.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(soundTick, 1, 1, 1, 0, 1);
                // Seconds roll over into the next minute, so 00:59 becomes 01:00. At 99:59 nothing
                // changes and the same value is only redrawn.
                if (seconds < 59) {
                    seconds++;
                } else if (minutes < 99) {
                    minutes++;
                    seconds = 0;
                    showMinutes(minutes);
                }
                showSeconds(seconds);
            }
        });

        binding.soundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(soundTick, 1, 1, 1, 0, 1);
                // Borrows from minutes, so 01:00 becomes 00:59, while 00:00 stays as it is.
                if (seconds > 0) seconds--;
                else if (minutes > 0) {
                    minutes--;
                    seconds = 59;
                    showMinutes(minutes);
                }
                showSeconds(seconds);
            }
        });

        binding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stopwatch dialog is created once and reused. Dismissing this dialog
                // afterwards cancels any countdown through the dismiss listener.
                if (stopWatchDialog == null) stopWatchDialog = new StopWatchDialog(context);
                userStopped = true;
                stopWatchDialog.createDialog();
                dialog.dismiss();
            }
        });

        binding.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seconds == 0 && minutes == 0) return;

                // The step buttons are hidden for start, pause and resume alike, and stay hidden
                // until the end callback shows them again.
                setControlsVisible(false);
                binding.shareImage.setImageResource(R.drawable.ic_pause_dmd);

                // The paused flag decides between pausing and resuming an existing animator. Both
                // branches return before a new run is built.
                if (animator != null && animator.isRunning() && !paused) {
                    binding.shareImage.setImageResource(R.drawable.ic_play);
                    animator.pause();
                    soundPool.pause(streamStart);
                    paused = true;
                    return;
                }

                if (animator != null && animator.isRunning() && paused) {
                    binding.shareImage.setImageResource(R.drawable.ic_pause_dmd);
                    animator.resume();
                    soundPool.resume(streamStart);
                    paused = false;
                    return;
                }

                streamStart = soundPool.play(soundStart, 1, 1, 1, 0, 1);
                long totalSeconds = minutes * 60 + seconds;
                // For 01:30, totalSeconds is 90 and durationMs is 90000.
                durationMs = totalSeconds * 1000;
                if (durationMs <= 0) {
                    return;
                }

                binding.progressBar.setProgress(100);
                progress = 100;
                moveKnob(progress);

                // A null interpolator makes the animation linear, so the percentage falls at a
                // steady rate over the whole duration.
                animator = ValueAnimator.ofFloat(100, 0);
                animator.setDuration(durationMs);
                animator.setInterpolator(null);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull android.animation.ValueAnimator value) {
                        float v = (float) value.getAnimatedValue();
                        binding.progressBar.setProgress((int) v);
                        moveKnob(v);
                        progress = v;
                        // The remaining time is derived from the percentage, plus one second once
                        // a second has passed, so 00:00 appears only when the run ends. With
                        // durationMs 90000 and v at 50, elapsed is 45000 and rem is 46000, shown
                        // as 00:46. At v 0, rem is 1000, shown as 00:01.
                        long elapsed = (long) ((100 - v) / 100.0f * durationMs);
                        long rem = durationMs;
                        if (elapsed >= 1000) rem = durationMs - elapsed + 1000;
                        if (rem <= 0) rem = 0;
                        int m = (int) (rem / (60 * 1000));
                        int s = (int) ((rem % (60 * 1000)) / 1000);
                        showMinutes(m);
                        showSeconds(s);
                    }
                });
                animator.start();

                // Also runs when the animator is cancelled with its listeners still attached. It
                // clears the set time and hides the start button for half a second.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        super.onAnimationEnd(animation);

                        showMinutes(0);
                        showSeconds(0);
                        seconds = 0;
                        minutes = 0;
                        binding.shareImage.setVisibility(View.GONE);
                        if (!userStopped) soundPool.play(soundEnd, 1, 1, 1, 0, 1);
                        userStopped = false;
                        // After 500 ms the bar, knob, play icon and step buttons are restored. The
                        // null check covers a dialog dismissed within that delay, since dismissing
                        // sets binding to null.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (binding == null) return;
                                binding.progressBar.setProgress(100);
                                progress = 100;
                                moveKnob(progress);
                                binding.shareImage.setImageResource(R.drawable.ic_play);
                                binding.shareImage.setVisibility(View.VISIBLE);
                                setControlsVisible(true);
                            }
                        }, 500);
                    }
                });
            }
        });
    }

    /**
     * Minutes go into timeText and seconds into labelText, each zero-padded to two digits, so 5
     * becomes 05.
     */
    private void showMinutes(int minute) {
        String minuteStr = String.format("%02d", minute);
        binding.timeText.setText(minuteStr);
    }

    private void showSeconds(int second) {
        String secondStr = String.format("%02d", second);
        binding.labelText.setText(secondStr);
    }

    /**
     * Centres resetImage on the rim of the progress bar at the angle for the given percentage. The
     * radius is half the bar width less a 10 px stroke, half the image width and a 20 px margin.
     */
    private void moveKnob(float progressPercent) {
        int parentWidth = binding.progressBar.getWidth();
        int parentHeight = binding.progressBar.getHeight();

        float parentX = binding.progressBar.getX();
        float cx = parentX + parentWidth / 2.0f;
        float cy = binding.progressBar.getY() + parentHeight / 2.0f; // center Y

        float strokeWidth = 10f;

        float radius = (parentWidth / 2.0f) - strokeWidth - (binding.resetImage.getWidth() / 2.0f) - 20;

        // With a max of 100, a value of 100 gives 270 degrees and 0 gives -90; both are the top of
        // the circle, since y grows downward. A value of 25 gives 0 degrees (right edge) and 75
        // gives 180 degrees (left edge).
        double angle = Math.toRadians((progressPercent / binding.progressBar.getMax()) * 360 - 90);

        float x = cx + (float) (radius * Math.cos(angle)) - binding.resetImage.getWidth() / 2.0f;
        float y = cy + (float) (radius * Math.sin(angle)) - binding.resetImage.getHeight() / 2.0f;

        binding.resetImage.setX(x);
        binding.resetImage.setY(y);
    }

    void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        binding.soundImage.setVisibility(visibility);
        binding.settingsImage.setVisibility(visibility);
        binding.deleteImage.setVisibility(visibility);
        binding.editImage.setVisibility(visibility);
    }

    /**
     * Each call with a context builds a new binding and dialog and resets the set time to 00:00.
     */
    public void showTimer() {
        if (context != null) {
            binding = DialogTimerRenewBinding.inflate(LayoutInflater.from(context));
            dialog = new Dialog(getContext(), R.style.AlertDialogCustom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(binding.getRoot());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            UIUtils.enterFullscreenWindow(dialog.getWindow());
        }

        // The window is shown while not focusable and made focusable right after, so gaining focus
        // does not undo the fullscreen setup.
        if (!dialog.isShowing()) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        binding.progressBar.setProgress(100);

        // moveKnob needs the measured sizes of the bar and knob, which stay zero until layout, so
        // it is posted to run after the layout pass.
        binding.contentLayout.post(new Runnable() {
            @Override
            public void run() {
                moveKnob(binding.progressBar.getProgress());
            }
        });

        minutes = 0;
        seconds = 0;
        paused = false;
        // Samples load asynchronously, so a play call made before a sample is ready produces no
        // sound.
        soundPool = new SoundPool.Builder().build();
        userStopped = false;
        soundEnd = soundPool.load(getContext(), R.raw.timer_done_dmd, 1);
        soundStart = soundPool.load(getContext(), R.raw.timer_start_dmd, 1);
        soundTick = soundPool.load(getContext(), R.raw.timer_tick_dmd, 1);

        setupListeners();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // stop a running countdown so it no longer touches the released views
                if (animator != null) {
                    animator.removeAllListeners();
                    animator.cancel();
                    animator = null;
                }
                // The delayed reset posted in onAnimationEnd checks for this null before touching
                // any views.
                binding = null;
                if (soundPool != null) {
                    soundPool.release();
                    soundPool = null;
                }
            }
        });
    }
}
