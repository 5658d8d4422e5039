/*
 * Wraps the timer dialog layout. bind looks up fourteen child views by id, including a nested
 * ConstraintLayout for the buttons, a progress bar and two texts. The root ConstraintLayout itself
 * serves as contentLayout. The first id not found aborts the sequence and raises a
 * NullPointerException naming that id. Both inflate overloads finish in bind.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmezo.nurinori.pdm.R;

public final class DialogTimerRenewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the dismiss_button id, not from a back-named id.
   */
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView settingsImage;

  @NonNull
  public final ImageView soundImage;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final ImageView shareImage;

  /**
   * A child ConstraintLayout found by id, separate from the root.
   */
  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ImageView startImage;

  @NonNull
  public final ImageView pauseImage;

  @NonNull
  public final ImageView resetImage;

  /**
   * The same object as the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView labelText;

  private DialogTimerRenewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImage, @NonNull ImageView settingsImage,
      @NonNull ImageView soundImage, @NonNull ImageView editImage,
      @NonNull ImageView deleteImage, @NonNull ImageView shareImage,
      @NonNull ConstraintLayout buttonLayout, @NonNull ImageView startImage,
      @NonNull ImageView pauseImage, @NonNull ImageView resetImage,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull ProgressBar progressBar, @NonNull TextView timeText, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.settingsImage = settingsImage;
    this.soundImage = soundImage;
    this.editImage = editImage;
    this.deleteImage = deleteImage;
    this.shareImage = shareImage;
    this.buttonLayout = buttonLayout;
    this.startImage = startImage;
    this.pauseImage = pauseImage;
    this.resetImage = resetImage;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.progressBar = progressBar;
    this.timeText = timeText;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimerRenewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimerRenewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is added below when attachToParent is
    // true, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.dialog_timer_renew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimerRenewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so a break reports the first missing view.
    // For example, if the first nine lookups succeed and pause_image is absent, the message names
    // pause_image.
    missingId: {
      // backImage is read from the dismiss_button id.
      id = R.id.dismiss_button;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.settings_image;
      ImageView settingsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsImage == null) {
        break missingId;
      }

      id = R.id.sound_image;
      ImageView soundImage = ViewBindings.findChildViewById(rootView, id);
      if (soundImage == null) {
        break missingId;
      }

      id = R.id.edit_image;
      ImageView editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.delete_image;
      ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = R.id.share_image;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.button_layout;
      // Requires the button_layout view to be a ConstraintLayout; the lookup gives no type check
      // of its own here.
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.start_image;
      ImageView startImage = ViewBindings.findChildViewById(rootView, id);
      if (startImage == null) {
        break missingId;
      }

      id = R.id.pause_image;
      ImageView pauseImage = ViewBindings.findChildViewById(rootView, id);
      if (pauseImage == null) {
        break missingId;
      }

      id = R.id.reset_image;
      ImageView resetImage = ViewBindings.findChildViewById(rootView, id);
      if (resetImage == null) {
        break missingId;
      }

      // The root is reused as contentLayout; a root that is not a ConstraintLayout throws
      // ClassCastException here, not the missing-view exception.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.timer_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // progressBar comes from timer_progress, and the time text from timer_time_text checked
      // next.
      id = R.id.timer_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.timer_time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // label_text is the last check; every earlier view must be present before this one is tried.
      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // All fifteen views are passed in field order; contentLayout is the same object as the root
      // passed first.
      return new DialogTimerRenewBinding((ConstraintLayout) rootView, backImage, settingsImage,
          soundImage, editImage, deleteImage, shareImage, buttonLayout, startImage, pauseImage,
          resetImage, contentLayout, iconImage, progressBar, timeText, labelText);
    }
    // Converts the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
