/*
 * Shows a message with a single confirm button; pressing it reports "1" through OnDialogListener
 * and closes the dialog. Views are created in onCreate, on first show, from the message given to
 * the constructor.
 */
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

public class OneButtonDialog extends Dialog implements View.OnClickListener {

    private final String logTag = "AlertDialog";

    private Context context;
    public Button confirmButton;
    public TextView messageView;
    private String message;
    private OnDialogListener listener;
    private int requestCode;

    public OneButtonDialog(Context context, OnDialogListener listener, String message) {
        super(context);

        this.context = context;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmButton:
                // listener must be non-null here; it receives requestCode together with the string
                // "1".
                listener.onDialogResult(requestCode, "1");
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_button);
        UIUtils.enterFullscreenWindow(getWindow());

        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.messageView);
        messageView.setText(message);
    }

    @Override
    public void show() {
        super.show();
    }
}
