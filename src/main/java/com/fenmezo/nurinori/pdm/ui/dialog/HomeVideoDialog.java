/*
 * Plays a video in a separate full-screen dialog rather than in this Dialog instance. playVideo
 * checks for a context and calls showVideoPlayer, which inflates a fresh view binding, builds and
 * configures a new player Dialog, and hands it with the URL to ExoPlayerMp4. Tapping the image
 * pauses playback, deletes the video file named by the title string, and dismisses. A cancel (such
 * as back) only pauses and keeps the file. Each call overwrites playerDialog and binding, and the
 * dismiss listener clears binding.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.databinding.DialogVideoStreamFullscreenBinding;
import com.fenmezo.nurinori.pdm.ui.fragment.MainFragment;
import com.fenmezo.nurinori.pdm.ui.widget.ExoPlayerMp4;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

public class HomeVideoDialog extends Dialog {
    private Dialog playerDialog;
    private DialogVideoStreamFullscreenBinding binding;
    String tag = "BlackWindowDialog";

    public HomeVideoDialog(Context context) {
        super(context);
    }

    /**
     * stringedText is both the label shown and the name passed to MainFragment.deleteVideoFile, so
     * the two must agree.
     */
    private void showVideoPlayer(String videoUrl, String stringedText, @NonNull Context context) {
        binding = DialogVideoStreamFullscreenBinding.inflate(LayoutInflater.from(context));
        playerDialog = new Dialog(getContext(), R.style.FullScreenDialog);
        playerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playerDialog.setContentView(binding.getRoot());
        playerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        playerDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // No dimming behind the player, so the screen below stays undimmed.
        playerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        playerDialog.setCanceledOnTouchOutside(false);

        UIUtils.setImmersiveFlags(playerDialog.getWindow());
        // On show, the window is also made focusable again, in addition to the clear after show().
        playerDialog.setOnShowListener(dialog -> {
            playerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        });
        ExoPlayerMp4 exoPlayerMp4 = new ExoPlayerMp4(playerDialog, videoUrl);
        // bindViews runs after setContentView, so the player finds its views in the dialog's
        // content.
        exoPlayerMp4.bindViews();
        binding.textView.setText(stringedText);
        binding.imageView.setOnClickListener(v -> {
            exoPlayerMp4.pausePlayer();
            // The file is deleted before the dialog is dismissed; only this path removes it.
            MainFragment.deleteVideoFile(context, stringedText);
            playerDialog.dismiss();
        });
        // Cancel pauses without deleting, so the downloaded file stays on disk.
        playerDialog.setOnCancelListener(dialog -> {
            Log.d("EXOMP4", "onCancelListener");
            exoPlayerMp4.pausePlayer();

        });

        playerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        playerDialog.show();
        playerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Registered after show(); a cancel also ends in dismiss, so both exits clear binding.
        playerDialog.setOnDismissListener(dialog -> binding = null);

    }


    public void playVideo(String url, String stringedTitle, Context context) {
        // Checks this outer dialog's context, but the caller's context is the one used to inflate
        // the player and delete the file.
        if (getContext() != null) {
            showVideoPlayer(url, stringedTitle, context);
        }
    }
}
