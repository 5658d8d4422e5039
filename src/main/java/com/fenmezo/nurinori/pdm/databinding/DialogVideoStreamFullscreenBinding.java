/*
 * Wraps the inflated full-screen video dialog layout, keeping its root FrameLayout and the title
 * and close views looked up by id. inflate builds the view tree from
 * dialog_video_stream_fullscreen and passes it to bind, and callers with an existing tree can call
 * bind directly. bind resolves the ids one after another and either returns a binding or throws
 * naming the first id it could not find.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmezo.nurinori.pdm.R;

/**
 * View binding for the full-screen video dialog: the video's title text and the close image, both
 * required. The player controls in the same layout are looked up by ExoPlayerMp4 itself.
 */
public final class DialogVideoStreamFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView imageView;

  private DialogVideoStreamFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.textView = textView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoStreamFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoStreamFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so the inflater returns the
    // layout's own root and not the parent, and the attach is done by hand just after; passing
    // true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_video_stream_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoStreamFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id being
    // searched, so the message below names the exact missing view; if dialog_title is found but
    // close_image is not, it names close_image.
    missingId: {
      id = R.id.dialog_title;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout, otherwise it throws
      // ClassCastException.
      return new DialogVideoStreamFullscreenBinding((FrameLayout) rootView, textView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
