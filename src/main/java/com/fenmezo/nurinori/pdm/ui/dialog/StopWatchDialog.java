/*
 * Runs a minute:second:millisecond stopwatch with lap records inside a full-screen Dialog that
 * createDialog builds and shows; the outer instance supplies only the context. timerRunnable
 * recomputes the time from startTime and reposts itself every 10 ms while running. startTime,
 * elapsedTime and running are the shared state the buttons change. createDialog must come first,
 * since it creates the binding, lap list, sounds and listeners. Dismissing stops the timer and
 * releases the sounds and binding, so a later use needs createDialog again.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.databinding.DialogStopWatchBinding;
import com.fenmezo.nurinori.pdm.ui.adapter.StopWatchRecordAdapter;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StopWatchDialog extends Dialog {
    private DialogStopWatchBinding binding;
    private Dialog dialog;
    Context context;
    TimerRenewDialog timerRenewDialog;

    /**
     * startTime is the wall-clock moment the display counts from; elapsedTime holds the total
     * accumulated at the last pause.
     */
    long startTime = 0;
    long elapsedTime = 0;
    boolean running = false;

    /**
     * Bound to the looper of the thread that creates the dialog; timerRunnable runs there.
     */
    Handler handler = new Handler();
    DecimalFormat twoDigitFormat = new DecimalFormat("00");
    DecimalFormat threeDigitFormat = new DecimalFormat("000");

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            long finalTime = currentTime - startTime;

            // Example: 83,456 ms gives 1 minute, 23 seconds and 456 ms, shown as 01:23:456.
            // Minutes are not wrapped, so past 99 they show three digits.
            int minutes = (int) (finalTime / (1000 * 60));
            int seconds = (int) (finalTime % (1000 * 60) / (1000));
            int milliseconds = (int) (finalTime % 1000);

            String formattedTime = twoDigitFormat.format(minutes) + ":"
                    + twoDigitFormat.format(seconds) + ":"
                    + threeDigitFormat.format(milliseconds);

            binding.timeText.setText(formattedTime);
            // Reposts itself, so updates continue until removeCallbacks is called.
            handler.postDelayed(this, 10);
        }
    };

    ArrayList records;
    StopWatchRecordAdapter recordAdapter;
    LinearLayoutManager recordLayoutManager;
    private SoundPool soundPool;
    private int startSoundId;
    private int stopSoundId;
    private int lapSoundId;

    public StopWatchDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void setupListeners() {
        binding.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStopWatch();
                dialog.dismiss();
            }
        });

        binding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and clears this stopwatch, opens the timer dialog (reused after the first
                // tap), then closes this one.
                resetStopWatch();
                if (timerRenewDialog == null) {
                    timerRenewDialog = new TimerRenewDialog(getContext());
                }
                timerRenewDialog.showTimer();
                dialog.dismiss();
            }
        });

        binding.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!running) {
                    // The arguments are left and right volume 1, priority 1, no loop, and normal
                    // playback rate.
                    soundPool.play(startSoundId, 1, 1, 1, 0, 1f);
                    // Resumes from the paused total: after 5,000 ms elapsed, starting at time T
                    // sets startTime to T - 5000, so the display continues from 00:05:000.
                    startTime = System.currentTimeMillis() - elapsedTime;
                    handler.postDelayed(timerRunnable, 0);
                    running = true;
                    binding.stopButton.setImageResource(R.drawable.pause_timer);
                } else {
                    soundPool.play(stopSoundId, 1, 1, 1, 0, 1f);
                    handler.removeCallbacks(timerRunnable);
                    // Saves the total so far so the next start resumes from it.
                    elapsedTime = System.currentTimeMillis() - startTime;
                    running = false;
                    binding.stopButton.setImageResource(R.drawable.play_timer);
                }
            }
        });

        binding.lapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Laps are ignored while stopped; the recorded value is the text currently shown,
                // not a fresh reading.
                if (!running) return;
                soundPool.play(lapSoundId, 1, 1, 1, 0, 1f);
                String record = binding.timeText.getText().toString();
                records.add(record);
                recordAdapter.notifyItemInserted(records.size() - 1);
                binding.lapList.scrollToPosition(records.size() - 1);
            }
        });

        binding.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears time and laps like resetButton, but leaves the dialog open.
                soundPool.play(stopSoundId, 1, 1, 1, 0, 1f);
                resetStopWatch();
            }
        });
    }

    /**
     * Needs the binding and record list from createDialog; after dismissal the binding is null.
     */
    public void resetStopWatch() {
        binding.stopButton.setImageResource(R.drawable.play_timer);
        handler.removeCallbacks(timerRunnable);
        running = false;
        startTime = 0;
        elapsedTime = 0;
        binding.timeText.setText("00:00:000");
        records.clear();
        recordAdapter.notifyDataSetChanged();
    }

    public void createDialog() {
        if (context != null) {

            binding = DialogStopWatchBinding.inflate(LayoutInflater.from(context));
            dialog = new Dialog(getContext(), R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(binding.getRoot());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            UIUtils.enterFullscreenWindow(dialog.getWindow());
        }

        //noinspection ConstantConditions
        if (!dialog.isShowing()) {
            // Shown while not focusable, then made focusable again right after show.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }


        // The lap list, sounds and listeners are set up after the dialog is shown; the listeners
        // use records, recordAdapter and the sound ids, so setupListeners runs after all of them.
        records = new ArrayList();
        recordAdapter = new StopWatchRecordAdapter(records);
        recordLayoutManager = new LinearLayoutManager(context);
        binding.lapList.setLayoutManager(recordLayoutManager);
        binding.lapList.setAdapter(recordAdapter);


        soundPool = new SoundPool.Builder().build();
        startSoundId = soundPool.load(getContext(), R.raw.start, 1);
        stopSoundId = soundPool.load(getContext(), R.raw.stop, 1);
        lapSoundId = soundPool.load(getContext(), R.raw.lap, 1);

        setupListeners();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 바인딩 해제 전에 타이머 갱신 중지
                handler.removeCallbacks(timerRunnable);
                running = false;
                // A released SoundPool cannot be used again, so it is dropped here and rebuilt by
                // the next createDialog.
                soundPool.release();
                soundPool = null;
                binding = null;
            }
        });
    }
}
