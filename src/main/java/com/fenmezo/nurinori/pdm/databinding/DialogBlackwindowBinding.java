/*
 * Wraps the black-window dialog layout. It inflates the layout and looks up its close image. The
 * root ConstraintLayout is exposed both as the root and as container. inflate always finishes
 * through bind, and bind throws if the close image is missing.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmezo.nurinori.pdm.R;

public final class DialogBlackwindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ConstraintLayout container;

  private DialogBlackwindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBlackwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBlackwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used for layout params, but the view is attached by hand below.
    // Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_blackwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlackwindowBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block by break means the lookup held in id failed; a normal exit
    // returns from inside the block instead.
    missingId: {
      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // container is the same object as the root, so the root view must be a ConstraintLayout or
      // both casts throw ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new DialogBlackwindowBinding((ConstraintLayout) rootView, closeImage, container);
    }
    // Turns the id that failed into its resource name so the exception reports which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
