/*
 * Shows a static icon-guide layout in a dialog with a transparent window background, closed by its
 * close button or by a touch outside. Everything is set up in the constructor, so the views exist
 * before show() is called.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

public class NuriIconGuideDialog extends Dialog {
    private final String logTag = getClass().getSimpleName();

    private ImageView closeButton;

    public NuriIconGuideDialog(Context context) {
        super(context, R.style.PermissionGuideDialogStyle);
        setContentView(R.layout.dialog_nuri_icon_guide);
        setCanceledOnTouchOutside(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        UIUtils.enterFullscreen(getWindow());

        setupCloseButton();
    }

    private void setupCloseButton() {
        closeButton = (ImageView) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The window is added while not focusable and made focusable again right after
        // super.show() returns, so it takes focus only once it is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
