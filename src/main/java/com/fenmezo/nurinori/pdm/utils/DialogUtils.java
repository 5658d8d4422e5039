/*
 * Builds the app's full-screen dialogs: confirm, two-choice, loading animation, page loader,
 * back-key cancel and video player. Each builder inflates a layout into a Dialog with
 * FullScreenDialogTheme, makes the window transparent, full-screen and match-parent, turns off
 * cancel on outside touch and wires its controls to an OnEventDialog listener. The builders return
 * the dialog without showing it, and all but showVideoDialog return null for a null Context.
 * showConfirmDialog is the one method that shows a dialog. showVideoDialog keeps its ExoPlayerMp4
 * in the static player field, and releasePlayer later reads that field to stop playback.
 */
package com.fenmezo.nurinori.pdm.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.ui.widget.ExoPlayerMp4;

import id.arieridwan.lib.PageLoader;

public abstract class DialogUtils extends Dialog {

    /**
     * Holds the player from the latest showVideoDialog call; each call replaces it.
     */
    public static ExoPlayerMp4 player;

    /**
     * Click handlers call the listener without a null check, so it must be non-null. A null title
     * keeps the layout's own text.
     */
    public static Dialog createConfirmDialog(Context contexts, String titleText, String message, OnEventDialog listener, boolean goneCancelBtn) {
        if(contexts == null)return null;
        final Dialog dialog = new Dialog(contexts, R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            UIUtils.enterFullscreen(dialog.getWindow());
        }
        dialog.setCanceledOnTouchOutside(false);

        if(titleText != null){
            ((TextView)dialog.findViewById(R.id.dialog_title)).setText(titleText);
        }

        ((TextView)dialog.findViewById(R.id.dialog_message)).setText(message);

        Button OK = (Button) dialog.findViewById(R.id.ok_button);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });

        // Despite its name, goneCancelBtn hides the OK button and relabels the cancel button with
        // the OK text, so the single remaining button calls onCancel.
        if(goneCancelBtn)
            OK.setVisibility(View.GONE);

        Button cancel = (Button) dialog.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {            @Override
        public void onClick(View v) {
            listener.onCancel();
            dialog.dismiss();
        }
        });

        if(goneCancelBtn)
            cancel.setText(R.string.dialog_button_ok);

        // The close icon counts as confirmation, the same as the OK button.
        ImageView imageClose = dialog.findViewById(R.id.close_image);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Needs a non-null context, since getString runs before the builder's null check. By argument
     * order, the delete label lands on the cancel button, whose click calls onCancel. The cancel
     * label lands on the OK button, which calls onConfirm.
     */
    public static void showConfirmDialog(Context context, final OnEventDialog listener) {

        Dialog exitDialog = DialogUtils.createChoiceDialog(
                context,
                context.getString(R.string.delete_download_title),
                context.getString(R.string.delete_download_message),
                context.getString(R.string.delete_download_delete),
                context.getString(R.string.delete_download_cancel),
                listener
        );
        exitDialog.show();
    }

    /**
     * The animation starts here and again on every show. The window is created non-focusable, and
     * onShow clears that flag after enterFullscreen has already set its flags.
     */
    public static Dialog createAnimatedDialog(Context contexts){
        if (contexts == null) return null;

        final Dialog dialog = new Dialog(contexts, R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading_animation);
        
        final ImageView animationView = dialog.findViewById(R.id.loading_animation);
        if (animationView != null) {
            final Drawable drawable = animationView.getDrawable();
            // Only Animatable drawables are started; any other drawable stays still.
            if (drawable instanceof android.graphics.drawable.Animatable) {
                ((android.graphics.drawable.Animatable) drawable).start();
            }
        }
        
        if(dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            dialog.getWindow().setFlags(
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            UIUtils.enterFullscreen(dialog.getWindow());
        }
        
        dialog.setCanceledOnTouchOutside(false);
        
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                
                // Restart animation
                if (animationView != null) {
                    final Drawable drawable = animationView.getDrawable();
                    if (drawable instanceof android.graphics.drawable.Animatable) {
                        ((android.graphics.drawable.Animatable) drawable).start();
                    }
                }
            }
        });

        return dialog;
    }

    /**
     * The progress icon and its padding scale with the text size. For 40px text the icon is 48px
     * square and the padding 16px. The back key is consumed, so only code can close this dialog.
     */
    public static Dialog createPageLoaderDialog(Context contexts){
        if (contexts == null) return null;

        final Dialog dialog = new Dialog(contexts, R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_page_loader);
        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            UIUtils.enterFullscreen(dialog.getWindow());
        }

        PageLoader pageLoader = dialog.findViewById(R.id.page_loader);
        pageLoader.findViewById(R.id.page_loader_background).setBackgroundColor(Color.TRANSPARENT);
        TextView progressText = pageLoader.findViewById(R.id.page_loader_text);
        // Set progress icon
        Drawable progressIcon = contexts.getResources().getDrawable(R.drawable.ic_loading);
        
        // Calculate icon size relative to text size
        int iconSize = (int)(progressText.getTextSize() * 1.2f); // 1.2x text size
        progressIcon.setBounds(0, 0, iconSize, iconSize);
        
        // Set icon as right drawable
        progressText.setCompoundDrawables(null, null, progressIcon, null);
        
        // Adjust padding based on text size
        int padding = (int)(progressText.getTextSize() * 0.4f); // 40% of text size for padding
        progressText.setCompoundDrawablePadding(padding);
        pageLoader.c();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                pageLoader.c();
                Log.d("PageLoader", "onShow");
            }
        });
        // Other keys return false and get the dialog's default handling.
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 백버튼 맥이기
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    /**
     * The listener must be non-null, because the key and click handlers call it directly.
     */
    public static Dialog createKeyCancelDialog(Context contexts, final OnEventDialog listener) {
        if (contexts == null) return null;
        
        final Dialog dialog = new Dialog(contexts, R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_key_cancel);
        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            UIUtils.enterFullscreen(dialog.getWindow());
        }

        // onKey fires on both key down and key up, so one back press can reach onConfirm more than
        // once. Returning false also leaves the default back handling free to cancel the dialog.
        dialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    listener.onConfirm();
                }
                return false;
            }
        });

        dialog.setCanceledOnTouchOutside(false);

        Button cancel = (Button) dialog.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });
        
        return dialog;
    }

    /**
     * Despite its name, this returns the dialog unshown. It has no Context null check and
     * dereferences getWindow directly.
     */
    public static Dialog showVideoDialog(final Context contexts, String name, String path) {

        final Dialog video_dialog = new Dialog(contexts, R.style.FullScreenDialogTheme);
        video_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        video_dialog.setContentView(R.layout.dialog_video_stream_fullscreen);
        
        video_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        video_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        video_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        video_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Clearing the dim flag leaves the content behind the video undarkened.
        video_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        video_dialog.setCanceledOnTouchOutside(false);
        UIUtils.setImmersiveFlags(video_dialog.getWindow());

        video_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                video_dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });

        Log.d("TAG", "pathVideo :" + path);
        // Overwrites the static player, so releasePlayer always acts on the player from the latest
        // call.
        player = new ExoPlayerMp4(video_dialog, path);
        player.bindViews();
        ((TextView)video_dialog.findViewById(R.id.dialog_title)).setText(name);
        
        ImageView imageClose = (ImageView) video_dialog.findViewById(R.id.close_image);
        imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                player.pausePlayer();
                video_dialog.dismiss();
            }
        });

        // Back-key cancel pauses the player here, while the close icon pauses it before calling
        // dismiss, which does not trigger this listener.
        video_dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("EXOMP4", "onCancelListener");
                player.pausePlayer();
            }
        });
        
        return video_dialog;
    }

    /**
     * leftToastText labels the cancel button, which calls onCancel. rightTvText labels the OK
     * button, which calls onConfirm. The close icon and any cancel, such as the back key, also
     * report onConfirm.
     */
    public static Dialog createChoiceDialog(
        Context context,
        String titleText,
        String message,
        String leftToastText,
        String rightTvText,
        final OnEventDialog listener
    ) {
        if(context == null)return null;
        final Dialog dialog = new Dialog(context, R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choice);

        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Non-focusable until shown; onShow clears the flag after the full-screen flags are in
            // place.
            dialog.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            UIUtils.enterFullscreen(dialog.getWindow());
        }
        
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });

        // Back-key cancel reports as confirmation, not as onCancel.
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onConfirm();
            }
        });

        if(titleText != null){
            ((TextView)dialog.findViewById(R.id.dialog_title)).setText(titleText);
        }
        
        ((TextView)dialog.findViewById(R.id.dialog_message)).setText(message);
        
        Button center = (Button) dialog.findViewById(R.id.ok_button);
        center.setText(rightTvText);
        center.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });

        Button cancel = (Button) dialog.findViewById(R.id.cancel_button);
        cancel.setText(leftToastText);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });
        
        ImageView imageClose = (ImageView) dialog.findViewById(R.id.close_image);
        imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Acts only when a player exists and is playing; togglePlayback then switches it out of
     * playing. Otherwise this does nothing.
     */
    public static void releasePlayer() {
        if(player != null && player.isPlaying())
            player.togglePlayback();
    }

    /**
     * Dialog has no no-argument constructor, so this calls one of its constructors with a null
     * Context.
     */
    protected DialogUtils() {
        super(null);
    }
}
