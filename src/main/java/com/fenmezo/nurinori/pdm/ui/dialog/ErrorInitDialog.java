package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

/**
 * Tells that a download of the first content build failed, with the DownloadManager reason code.
 * One confirm button closes it.
 */
public class ErrorInitDialog extends Dialog implements View.OnClickListener {

    public Button confirmButton;
    public TextView messageView;
    private int reason;

    public ErrorInitDialog(Context context, int reason) {
        super(context);
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_button);
        UIUtils.enterFullscreenWindow(getWindow());

        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.messageView);
        messageView.setText(String.format("콘텐츠를 내려받지 못했습니다. (오류 코드: %d)", reason));
    }
}
