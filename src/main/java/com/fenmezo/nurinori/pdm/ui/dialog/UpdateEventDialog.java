/*
 * Shows a message with a confirm button and an update button, tells an OnDialogListener which one
 * was pressed, then closes itself.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

/**
 * 알림메시지 , 예 , 아니요 Dialog
 */
public class UpdateEventDialog extends Dialog implements View.OnClickListener {

    public Button confirmButton;
    public Button updateButton;
    public TextView messageView;

    private Context context;
    private final String tag = "AlertDialog";
    private OnDialogListener listener;
    private String message;
    private int selection;


    /**
     * The listener must not be null, since both buttons call it. The message is applied only once
     * onCreate runs.
     */
    public UpdateEventDialog(@NonNull Context context, OnDialogListener listener, String message) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_button) {
            listener.onDialogResult(selection, "1");
            dismiss();
        } else if (id == R.id.update_button) {
            listener.onDialogResult(selection, "update");
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_alert_dialog_content_dmd);

        Window window = getWindow();
        UIUtils.enterFullscreenWindow(window);

        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        updateButton = (Button) findViewById(R.id.update_button);
        updateButton.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.text_alert_dialog_message);
        messageView.setText(message);
    }

    @Override
    public void show() {
        super.show();
    }
}
