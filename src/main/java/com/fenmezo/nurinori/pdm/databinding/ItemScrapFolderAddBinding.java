/*
 * Binds the add-folder row to a view already inflated elsewhere, since it offers no inflate of its
 * own. bind looks up the button and then the text field, and throws naming the first id not found.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmezo.nurinori.pdm.R;

/**
 * View binding for the add-folder row of the folder dialog: the name field and its add button.
 */
public final class ItemScrapFolderAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View button;

  @NonNull
  public final EditText editText;

  private ItemScrapFolderAddBinding(@NonNull LinearLayout rootView, @NonNull View button,
      @NonNull EditText editText) {
    this.rootView = rootView;
    this.button = button;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScrapFolderAddBinding bind(@NonNull View rootView) {
    int id;
    // button is checked before edit_text, so when both are absent the message names only button.
    missingId: {
      id = R.id.button;
      View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The cast needs the row's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemScrapFolderAddBinding((LinearLayout) rootView, button, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
