/*
 * Wraps the stopwatch dialog layout. bind checks ten child ids in sequence and uses the root
 * ConstraintLayout itself as contentLayout. It then passes all twelve views to the constructor.
 * Some fields are filled from ids with different names, so the ids used in bind decide which view
 * each field holds. A missing id stops the sequence and throws with that id's resource name.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmezo.nurinori.pdm.R;

public final class DialogStopWatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the dismiss_button id.
   */
  @NonNull
  public final ImageView resetButton;

  @NonNull
  public final ImageView lapButton;

  @NonNull
  public final ImageView pauseButton;

  @NonNull
  public final ImageView stopButton;

  @NonNull
  public final ImageView shareButton;

  /**
   * Filled from the pause_image id, not from a close id.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ImageView deleteButton;

  /**
   * The same object as the root, not a separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RecyclerView lapList;

  @NonNull
  public final TextView timeText;

  private DialogStopWatchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView resetButton,
      @NonNull ImageView lapButton, @NonNull ImageView pauseButton, @NonNull ImageView stopButton,
      @NonNull ImageView shareButton, @NonNull ImageView closeButton,
      @NonNull ImageView editButton, @NonNull ImageView deleteButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull RecyclerView lapList, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.resetButton = resetButton;
    this.lapButton = lapButton;
    this.pauseButton = pauseButton;
    this.stopButton = stopButton;
    this.shareButton = shareButton;
    this.closeButton = closeButton;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.lapList = lapList;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStopWatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStopWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_stop_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStopWatchBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order written, and id is updated before each lookup. After a break it
    // names the first view that was not found; for example, with stop_button absent, the earlier
    // checks pass and the message names stop_button.
    missingId: {
      // resetButton takes the view with id dismiss_button.
      id = R.id.dismiss_button;
      ImageView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.lap_button;
      ImageView lapButton = ViewBindings.findChildViewById(rootView, id);
      if (lapButton == null) {
        break missingId;
      }

      id = R.id.pause_button;
      ImageView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.stop_button;
      ImageView stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // closeButton takes the view with id pause_image, separate from pauseButton's pause_button.
      id = R.id.pause_image;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // contentLayout is the root cast to ConstraintLayout. This cast needs no lookup and cannot
      // trigger the missing-id path, but it throws ClassCastException for any other root type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.stopwatch_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.lap_list;
      RecyclerView lapList = ViewBindings.findChildViewById(rootView, id);
      if (lapList == null) {
        break missingId;
      }

      id = R.id.stopwatch_time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Constructor arguments follow the field order and differ from the lookup order only in
      // where contentLayout appears.
      return new DialogStopWatchBinding((ConstraintLayout) rootView, resetButton, lapButton,
          pauseButton, stopButton, shareButton, closeButton, editButton, deleteButton, contentLayout,
          iconImage, lapList, timeText);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
