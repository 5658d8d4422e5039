/*
 * Wraps the folder-picker dialog layout, whose root is a FrameLayout. bind looks up seven child
 * views by id in a fixed sequence. It builds the add-folder row as a nested
 * ItemScrapFolderAddBinding and then creates the binding. The first lookup that finds nothing ends
 * the sequence and throws. Both inflate overloads finish in bind.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmezo.nurinori.pdm.R;

public final class DialogFolderBasicFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView emptyText;

  /**
   * A binding for the add-folder row, built from the add_folder_layout view, not the view itself.
   */
  @NonNull
  public final ItemScrapFolderAddBinding addFolderBinding;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RecyclerView folderList;

  @NonNull
  public final TextView titleText;

  private DialogFolderBasicFolderBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelButton, @NonNull ImageView closeImage, @NonNull TextView emptyText,
      @NonNull ItemScrapFolderAddBinding addFolderBinding,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout footerLayout,
      @NonNull RecyclerView folderList, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeImage = closeImage;
    this.emptyText = emptyText;
    this.addFolderBinding = addFolderBinding;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.folderList = folderList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFolderBasicFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFolderBasicFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added below. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_folder_basic_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFolderBasicFolderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id, so after a break, id holds the first id that was not found.
    // For example, if folder_cancel_button exists but close_image does not, the message names
    // close_image.
    missingId: {
      // cancelButton is read from the folder_cancel_button id.
      id = R.id.folder_cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // titleText is looked up before the add-folder row, so a missing folder_title_text is
      // reported ahead of a missing add_folder_layout.
      id = R.id.folder_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.add_folder_layout;
      View addFolderBinding = ViewBindings.findChildViewById(rootView, id);
      if (addFolderBinding == null) {
        break missingId;
      }
      // The nested bind runs only after add_folder_layout is found; a failure inside it is raised
      // by that binding, not by this block.
      ItemScrapFolderAddBinding binding_addFolderBinding = ItemScrapFolderAddBinding.bind(addFolderBinding);

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.folder_list;
      RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here; any other root type throws ClassCastException.
      return new DialogFolderBasicFolderBinding((FrameLayout) rootView, cancelButton, closeImage,
          emptyText, binding_addFolderBinding, contentLayout, footerLayout, folderList, titleText);
    }
    // Builds the exception message from the resource name of the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
