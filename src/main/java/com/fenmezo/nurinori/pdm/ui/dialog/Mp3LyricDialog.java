/*
 * Displays a song's lyrics in a dialog, either as HTML text in a LyricWebview or as an image
 * loaded with Glide. The constructor only stores the data, routing path into lyricText or
 * imagePath by type. Views are built in onCreate, which runs when the dialog is first shown. The
 * same case-insensitive comparison with TYPE_LYRIC_TEXT decides both where path is stored and
 * which view is made visible.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MusicLyricType;
import com.fenmezo.nurinori.pdm.ui.view.LyricWebview;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

public class Mp3LyricDialog extends Dialog implements View.OnClickListener {

    private final String logTag = "AlertDialog";
    private Context context;
    public ImageView closeButton;
    public LyricWebview lyricWebView;
    public ImageView imageView;
    public TextView titleView;
    private String imagePath = null;
    private String lyricType;
    private String lyricText = null;
    private String title;

    /**
     * For a type matching TYPE_LYRIC_TEXT, path carries the HTML content itself; for any other
     * type it is an image location. type must be non-null.
     */
    public Mp3LyricDialog(Context context, String title, String type, String path) {
        super(context);
        this.context = context;
        this.title = title;
        this.lyricType = type;

        if (type.equalsIgnoreCase(MusicLyricType.TYPE_LYRIC_TEXT.toString())) {
            lyricText = path;
        }
        else {
            imagePath = path;
        }

        Log.d(logTag, "LYRIC PATH:" + imagePath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyricCloseButton:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mp3_lyric);
        UIUtils.enterFullscreen(getWindow());

        closeButton = (ImageView) findViewById(R.id.lyricCloseButton);
        closeButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(title);

        lyricWebView = (LyricWebview) findViewById(R.id.contentsWebView);
        imageView = (ImageView) findViewById(R.id.lyricImageView);

        if (lyricType.equalsIgnoreCase(MusicLyricType.TYPE_LYRIC_TEXT.toString())) {
            imageView.setVisibility(View.GONE);

            lyricWebView.setVisibility(View.VISIBLE);
            // A null base URL loads the markup as a self-contained document.
            lyricWebView.loadDataWithBaseURL(null, lyricText, "text/html", "UTF-8", null);
        }
        else {
            imageView.setVisibility(View.VISIBLE);
            lyricWebView.setVisibility(View.GONE);

            Glide.with(context).load(imagePath).into(imageView);
        }
    }

    @Override
    public void show() {
        // The window is added while not focusable, then focus is allowed again once it is on
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
