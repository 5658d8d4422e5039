/*
 * Shows a full-screen window with a transparent background, laid out from the blackwindow binding
 * and closed through its close image. The class itself is a Dialog, but the window it shows is a
 * second Dialog built on each showBlackWindow call. showDialog inflates the binding, sets that
 * window up for fullscreen, shows it and drops the binding once it is dismissed.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.databinding.DialogBlackwindowBinding;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

public class BlackWindowDialog extends Dialog {
    /**
     * Replaced on every showDialog call, so repeated calls create and show separate windows
     * instead of reusing one.
     */
    private Dialog dialog;
    private DialogBlackwindowBinding binding;
    String tag = "BlackWindowDialog";

    public BlackWindowDialog(Context context) {
        super(context);
    }

    private void showDialog() {
        // View Binding 설정
        binding = DialogBlackwindowBinding.inflate(LayoutInflater.from(getContext()));

        dialog = new Dialog(getContext(), R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UIUtils.enterFullscreenWindow(dialog.getWindow());

        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog was created just above, so this check passes. The window is made
        // non-focusable while show() runs, so it does not take focus as it appears. The flag is
        // then cleared so the window can take focus again.
        if (!dialog.isShowing()) {
            // 다이얼로그 창이 이미 떠 있지 않은 경우에만 열기
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // After a dismiss, binding stays null until the next showDialog call inflates a
                // fresh one.
                binding = null; // Binding 해제
            }
        });

    }

    public void showBlackWindow() {
        // Each call that passes this check builds and shows a new window.
        if (getContext() != null) {
            showDialog();
        }
    }
}
