/*
 * Runs a minute-and-second countdown drawn as a sandglass, with looping sounds while it runs and
 * an alarm at the end. The outer Dialog is only a holder: rebuild loads the sounds, and initViews
 * builds, wires and shows a separate full-screen contentDialog, so rebuild must run before
 * stopTimer, setMinutes or showDialog touch it. Start copies the picker values into a new
 * Sandglass and calls startTimer, whose CountDownTimer writes the remaining milliseconds back into
 * that Sandglass every 50 ms. Pause cancels the timer, and resume starts a new one from the stored
 * remainder, with the Sandglass state choosing what starts and whether the alarm rings.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.model.ui.Sandglass;
import com.fenmezo.nurinori.pdm.ui.widget.CustomNumberPicker;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

/**
 * Every view and player lives in a field, and each initViews call rebinds the views to the newest
 * contentDialog.
 */
public class SandglassDialog extends Dialog {
    TextView minutesText, secondsText, titleText;
    CustomNumberPicker minutePicker, secondPicker;
    LinearLayout pickerLayout, timerLayout, timerInfoLayout, startLayout, resetLayout;
    Button startButton, cancelButton, pauseButton, resumeButton;
    ImageView glassBottomImage, glassTopImage, glassImage, closeButton;
    /**
     * Animation of the glass body, taken from glassImage on each startTimer call; stopTimer stops
     * it when it is non-null.
     */
    AnimationDrawable frameAnimation;
    /**
     * Recreated by loadSounds on every start or resume; sand and flow loop while the timer runs,
     * and alarm plays once at the finish.
     */
    private MediaPlayer flowSound, sandSound, alarmSound;
    /**
     * The countdown in progress, or null when there is none; stopTimer cancels it and clears it
     * back to null.
     */
    private CountDownTimer timer = null;
    /**
     * Milliseconds per sandglass frame: the full duration divided across the 12 frame images.
     */
    private int frameInterval;
    /**
     * True from initViews until the close button or a cancel of contentDialog sets it false; read
     * through getActive.
     */
    private boolean active;
    private String logTag = "SandglassDialog";
    /**
     * The full-screen window that actually holds the layout; initViews replaces it with a new one
     * on every call.
     */
    private Dialog contentDialog;
    // sandglass state: 0 finished, 1 running, 2 paused
    private Sandglass sandglass = new Sandglass();

    public SandglassDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Shows frame indexImage from the 12 paired bottom and top images. An index outside 0–11
     * throws inside the try, is logged, and leaves the current images in place.
     */
    private void setFrameImages(int indexImage, ImageView glassBottomImage, ImageView glassTopImage) {
        try {
            int[] bottomImages = {
                    R.drawable.sandglass_bottom_0,
                    R.drawable.sandglass_bottom_1,
                    R.drawable.sandglass_bottom_2,
                    R.drawable.sandglass_bottom_3,
                    R.drawable.sandglass_bottom_4,
                    R.drawable.sandglass_bottom_5,
                    R.drawable.sandglass_bottom_6,
                    R.drawable.sandglass_bottom_7,
                    R.drawable.sandglass_bottom_8,
                    R.drawable.sandglass_bottom_9,
                    R.drawable.sandglass_bottom_10,
                    R.drawable.sandglass_bottom_11
            };
            int[] topImages = {
                    R.drawable.sandglass_top_0,
                    R.drawable.sandglass_top_1,
                    R.drawable.sandglass_top_2,
                    R.drawable.sandglass_top_3,
                    R.drawable.sandglass_top_4,
                    R.drawable.sandglass_top_5,
                    R.drawable.sandglass_top_6,
                    R.drawable.sandglass_top_7,
                    R.drawable.sandglass_top_8,
                    R.drawable.sandglass_top_9,
                    R.drawable.sandglass_top_10,
                    R.drawable.sandglass_top_11
            };
            glassBottomImage.setImageResource(bottomImages[indexImage]);
            glassTopImage.setImageResource(topImages[indexImage]);
        } catch (Exception e) {
            Log.d(logTag, "changeImageSandglass: " + e.getMessage());
        }
    }

    /**
     * Returns to the picker screen by stopping any countdown, building and showing a fresh
     * contentDialog and setting the pickers to 0:00. initViews has to come before setMinutes
     * because it is what binds the pickers.
     */
    private void reset() {
        stopTimer();
        initViews();
        setMinutes(0);
    }

    /**
     * Releases any earlier players first, so each start or resume holds only one set of native
     * players, then creates fresh ones from the raw resources.
     */
    private void loadSounds() {
        if (sandSound != null) sandSound.release();
        if (alarmSound != null) alarmSound.release();
        if (flowSound != null) flowSound.release();
        sandSound = MediaPlayer.create(getContext(), R.raw.sandglass);
        alarmSound = MediaPlayer.create(getContext(), R.raw.alarm);
        flowSound = MediaPlayer.create(getContext(), R.raw.wind);
    }

    /**
     * Each call makes a new full-screen contentDialog, binds its views into the fields, marks the
     * dialog active, attaches the click and cancel handlers and shows it. The handlers call back
     * into startTimer and stopTimer, which read these same fields.
     */
    private void initViews() {
        contentDialog = new Dialog(getContext(), R.style.FullScreenDialogTheme);
        contentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentDialog.setContentView(R.layout.dialog_sandglass);

        secondsText = contentDialog.findViewById(R.id.txtSeconds);
        minutesText = contentDialog.findViewById(R.id.txtMinutes);
        titleText = contentDialog.findViewById(R.id.title);
        secondPicker = contentDialog.findViewById(R.id.secondPicker);
        minutePicker = contentDialog.findViewById(R.id.minutePicker);
        pickerLayout = contentDialog.findViewById(R.id.pickerLayout);
        timerLayout = contentDialog.findViewById(R.id.glassTimerLayout);
        timerInfoLayout = contentDialog.findViewById(R.id.timerInfoLayout);
        startLayout = contentDialog.findViewById(R.id.startLayout);
        resetLayout = contentDialog.findViewById(R.id.cancelLayout);
        startButton = contentDialog.findViewById(R.id.btnStartTimer);
        cancelButton = contentDialog.findViewById(R.id.btnCancelTimer);
        pauseButton = contentDialog.findViewById(R.id.btnPauseTimer);
        resumeButton = contentDialog.findViewById(R.id.btnResumeTimer);

        glassImage = contentDialog.findViewById(R.id.imgGlass);
        glassTopImage = contentDialog.findViewById(R.id.imgTopGlass);
        glassBottomImage = contentDialog.findViewById(R.id.imgBottomGlass);
        closeButton = contentDialog.findViewById(R.id.imgExit);

        contentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        contentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UIUtils.setImmersiveFlags(contentDialog.getWindow());
        setActive(true);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the picker screen to the running-glass screen.
                minutePicker.setVisibility(View.GONE);
                secondPicker.setVisibility(View.GONE);
                startLayout.setVisibility(View.GONE);
                resetLayout.setVisibility(View.GONE);
                pickerLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                timerLayout.setVisibility(View.VISIBLE);
                timerInfoLayout.setVisibility(View.VISIBLE);

                minutesText.setText(HelperUtils.formatTwoDigits(minutePicker.getValue()));
                secondsText.setText(HelperUtils.formatTwoDigits(secondPicker.getValue()));

                // Each start gets a fresh Sandglass. startTime begins as the full duration and is
                // overwritten with the remaining time on every tick, while minutes and seconds are
                // not changed again here.
                sandglass = new Sandglass();
                sandglass.setMinutes(minutePicker.getValue());
                sandglass.setSeconds(secondPicker.getValue());
                sandglass.setState(1);
                sandglass.setStartTime(sandglass.totalMillis());
                startTimer(glassBottomImage, glassTopImage, glassImage);
            }
        });

        // Cancel stops the countdown and dismisses this window; reset then shows a new one at the
        // picker screen with 0:00.
        cancelButton.setOnClickListener(v -> {
            stopTimer();
            contentDialog.dismiss();
            reset();
        });

        // Pause relies on the remaining time that the last tick already stored. Cancelling the
        // timer freezes the glass, and state 2 marks it as paused.
        pauseButton.setOnClickListener(v -> {
            pauseButton.setVisibility(View.GONE);
            resumeButton.setVisibility(View.VISIBLE);
            sandglass.setState(2);
            stopTimer();
        });

        // Resume sets state 1 before calling startTimer, because startTimer starts nothing while
        // the state is 2. The new timer counts down from the stored remainder.
        resumeButton.setOnClickListener(v -> {
            pauseButton.setVisibility(View.VISIBLE);
            resumeButton.setVisibility(View.GONE);
            sandglass.setState(1);
            stopTimer();
            startTimer(glassBottomImage, glassTopImage, glassImage);
        });

        // Close, like a cancel of contentDialog, stops everything and marks the dialog inactive
        // without rebuilding it.
        closeButton.setOnClickListener(v -> {
            stopTimer();
            contentDialog.dismiss();
            setActive(false);
        });

        contentDialog.setOnCancelListener(dialog -> {
            stopTimer();
            dialog.dismiss();
            setActive(false);
        });
        showDialog();
    }

    /**
     * Starts or resumes the countdown from sandglass.getStartTime(), which must already hold the
     * remaining milliseconds. The sounds are reloaded each time, so a resume plays them from their
     * beginning.
     */
    private void startTimer(final ImageView glassBottomImage, final ImageView glassTopImage, final ImageView glassImage) {
        loadSounds();
        sandSound.setLooping(true);
        flowSound.setLooping(true);

        // Stores the wall-clock end time (now plus the remainder) through setHours; in this code
        // it is only logged, as EndTime.
        sandglass.setHours(System.currentTimeMillis() + sandglass.getStartTime());

        // set frame animation
        frameInterval = (int) (sandglass.totalMillis() / 12L);
        if (glassImage != null) {
            glassImage.setImageResource(R.drawable.animation_glass);
            frameAnimation = (AnimationDrawable) glassImage.getDrawable();
        }

        Log.d(logTag, "sandglass - StartTime: " + sandglass.totalMillis());
        Log.d(logTag, "sandglass - TimeLeft: " + sandglass.getStartTime());
        Log.d(logTag, "sandglass - EndTime: " + sandglass.getHours());

        // prevent duplicate timer
        if (timer != null) timer.cancel();

        // set timer
        timer = new CountDownTimer(sandglass.getStartTime(), 50) {
            @Override
            public void onTick(long l) {
                // Storing the remainder on every tick is what lets pause and resume continue from
                // the same point.
                sandglass.setStartTime(l);
                updateTimeText();

                // AnimationDrawable.start has no effect once the animation is running, so calling
                // it on every tick only starts it the first time.
                if (frameAnimation != null) frameAnimation.start();
                Log.d(logTag, "div onTick: " + (sandglass.totalMillis() - l) / frameInterval);
                try {
                    // The frame index is elapsed time divided by frameInterval. For a 60000 ms
                    // total with 42000 ms left, 18000 / 5000 gives frame 3. The long quotient
                    // passes through a string and a double and comes back as the same whole
                    // number.
                    double check = Double.parseDouble(String.valueOf((sandglass.totalMillis() - l) / frameInterval));
                    int indexImage = (int) check;
                    setFrameImages(indexImage, glassBottomImage, glassTopImage);
                } catch (Exception e) {
                    Log.d(logTag, "countDownTimer onTick: " + e.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // Only a running glass rings the alarm. stopTimer runs first because it also stops
                // alarmSound and would otherwise cut off an alarm that had just started.
                if (sandglass.getState() == 1) {
                    stopTimer();
                    alarmSound.start();
                    Log.d(logTag, "onBackPressed: Pause Animation Sandglass");
                }
                sandglass.setState(0);

                // Sets the final frame directly, since the last tick can land before frame 11 is
                // reached.
                if (glassBottomImage != null) glassBottomImage.setImageResource(R.drawable.sandglass_bottom_11);
                if (glassImage != null) glassImage.setImageResource(R.drawable.sandglass_bottom_11);
                if (glassTopImage != null) glassTopImage.setImageResource(R.drawable.sandglass_top_11);

                minutesText.setText(HelperUtils.formatTwoDigits(0L));
                secondsText.setText(HelperUtils.formatTwoDigits(0L));
                Log.d(logTag, "onFinish: Sandglass");
            }
        };
        // In the paused state, no countdown or sound is started here and any leftovers are
        // stopped. In every other state, the timer and both loops start and the state becomes
        // running.
        if (sandglass.getState() != 2) {
            timer.start();
            sandSound.start();
            flowSound.start();
            sandglass.setState(1);
        } else {
            stopTimer();
        }
    }

    /**
     * Splits the remaining milliseconds into whole minutes and seconds: 125400 ms is 125 s, shown
     * as 02 and 05.
     */
    private void updateTimeText() {
        int minutes = (int) (sandglass.getStartTime() / 1000) / 60;
        int seconds = (int) (sandglass.getStartTime() / 1000) % 60;

        minutesText.setText(HelperUtils.formatTwoDigits(minutes));
        secondsText.setText(HelperUtils.formatTwoDigits(seconds));
    }

    /**
     * The entry point that loads the sounds and builds and shows the window. It must run before
     * the other public methods here that use contentDialog or the pickers.
     */
    public void rebuild() {
        if (this.getContext() != null) {
            loadSounds();
            initViews();
        }
    }

    /**
     * contentDialog must already exist. Nothing is stopped while it is not showing and no timer
     * is set.
     */
    public void stopTimer() {
        // Acts when a timer exists or the window is up, so the sounds and animation are stopped
        // even when no timer is left, for example after a pause.
        if (timer != null || contentDialog.isShowing()) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            HelperUtils.stopMediaPlayer(sandSound);
            HelperUtils.stopMediaPlayer(flowSound);
            HelperUtils.stopMediaPlayer(alarmSound);
            if (frameAnimation != null)
                HelperUtils.stopAnimationDrawable(frameAnimation);
            Log.d(logTag, "destroyDialog: Stop Animation Sandglass");
        }
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Needs the pickers bound by initViews, and always resets the seconds picker to 0.
     */
    public void setMinutes(int minute) {
        minutePicker.setValue(minute);
        secondPicker.setValue(0);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Shows the window while it cannot take focus, then lets it take focus again; does nothing if
     * the window is already showing.
     */
    public void showDialog() {
        if (!contentDialog.isShowing()) {
            contentDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
            contentDialog.show();
            contentDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
        }
    }
}
