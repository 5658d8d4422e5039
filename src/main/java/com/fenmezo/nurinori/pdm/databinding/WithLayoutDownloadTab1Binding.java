/*
 * Finds the six required children of the first download tab under a given root and keeps them in
 * final fields, with that root exposed as a ConstraintLayout. bind checks each id in turn and
 * stops at the first one that is not found. It turns that resource id into a name for a
 * NullPointerException, so an instance is built only when all six lookups succeed.
 */
package com.fenmezo.nurinori.pdm.databinding;

import com.fenmezo.nurinori.pdm.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WithLayoutDownloadTab1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ImageView firstIcon;

  /**
   * Filled from the second_image id, not a first/second icon pairing of ids.
   */
  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Filled from the bottom_view id.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  private WithLayoutDownloadTab1Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout topLayout, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull LinearLayout bottomLayout) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithLayoutDownloadTab1Binding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return and falls through to the error, while id still holds the lookup
    // that failed; e.g. if top_layout is found but first_icon is not, the message names
    // first_icon.
    missingId: {
      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      return new WithLayoutDownloadTab1Binding((ConstraintLayout) rootView, topLayout, firstIcon,
          secondIcon, firstText, secondText, bottomLayout);
    }
    // getResourceName yields the full package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
