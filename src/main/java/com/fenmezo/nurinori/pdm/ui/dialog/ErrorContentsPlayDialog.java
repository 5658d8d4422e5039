/*
 * Shows a full-screen, transparent, title-less error mask whose only control is a close button
 * that dismisses it. The constructor configures the window and sets the content view before
 * setupCloseButton, since findViewById needs that content to be in place. show is overridden to
 * open the window while not focusable and then restore focusability, so displaying it does not
 * take focus away first. The back and focus overrides only pass to the base class, and the focus
 * override also logs the new focus state.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

public class ErrorContentsPlayDialog extends Dialog {
    private Context context;
    private Button closeButton;

    public ErrorContentsPlayDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content_error_play_mask);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UIUtils.setImmersiveFlags(getWindow());
        setupCloseButton(context);
    }

    /**
     * Finds the close button in the current content view; calling this before setContentView would
     * give a null button.
     */
    public void setupCloseButton(Context context) {
            closeButton = findViewById(R.id.close);
            closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("IMG", "onWindowFocusChange :" + hasFocus);
    }


    @Override
    public void show() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}
