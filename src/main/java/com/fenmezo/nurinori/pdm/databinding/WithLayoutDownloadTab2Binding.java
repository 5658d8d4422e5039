/*
 * Finds the 34 required children of the second download tab under a root that must be a
 * FrameLayout and keeps them in final fields. Those children are two buttons, 13 check boxes, 14
 * icons, a layout, a card and three text views. bind looks them up one at a time in a fixed order.
 * At the first one not found, it throws a NullPointerException naming that id, so a partly filled
 * instance is never built. The fields, the constructor parameters and the arguments of the final
 * call all follow the same order, so adding or removing a view means changing all three in step.
 */
package com.fenmezo.nurinori.pdm.databinding;

import com.fenmezo.nurinori.pdm.R;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WithLayoutDownloadTab2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  /**
   * Holds checkbox_10m, not checkbox_1m: the numbers in the checkBox field names do not match the
   * month-like suffixes of their ids, so check bind for each pairing.
   */
  @NonNull
  public final AppCompatCheckBox checkBox1;

  /**
   * checkBox10, checkBox11 and checkBox12 hold checkbox_7m, checkbox_8m and checkbox_9m.
   */
  @NonNull
  public final AppCompatCheckBox checkBox10;

  @NonNull
  public final AppCompatCheckBox checkBox11;

  @NonNull
  public final AppCompatCheckBox checkBox12;

  /**
   * Holds checkbox_all, the only check box without a numbered id.
   */
  @NonNull
  public final AppCompatCheckBox checkBox13;

  /**
   * checkBox2 and checkBox3 hold checkbox_11m and checkbox_12m, then checkBox4 through checkBox9
   * hold checkbox_1m through checkbox_6m.
   */
  @NonNull
  public final AppCompatCheckBox checkBox2;

  @NonNull
  public final AppCompatCheckBox checkBox3;

  @NonNull
  public final AppCompatCheckBox checkBox4;

  @NonNull
  public final AppCompatCheckBox checkBox5;

  @NonNull
  public final AppCompatCheckBox checkBox6;

  @NonNull
  public final AppCompatCheckBox checkBox7;

  @NonNull
  public final AppCompatCheckBox checkBox8;

  @NonNull
  public final AppCompatCheckBox checkBox9;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon10;

  @NonNull
  public final ImageView icon11;

  @NonNull
  public final ImageView icon12;

  @NonNull
  public final ImageView icon13;

  @NonNull
  public final ImageView icon14;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final ImageView icon6;

  @NonNull
  public final ImageView icon7;

  @NonNull
  public final ImageView icon8;

  /**
   * Holds second_image rather than an icon_9 id, while icon1 to icon8 and icon10 to icon14 match
   * icon_1 to icon_8 and icon_10 to icon_14.
   */
  @NonNull
  public final ImageView icon9;

  /**
   * Holds tab2_layout, a child view; the root returned by getRoot is the separate FrameLayout
   * passed to bind.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final CardView loadingItemLayout;

  /**
   * text1 holds second_text, text2 holds bottom_view and text3 holds third_text, so the numbers do
   * not follow the id names.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * Private, so instances come only from bind after every lookup has returned a view, which is
   * what makes every field non-null.
   */
  private WithLayoutDownloadTab2Binding(@NonNull FrameLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull AppCompatCheckBox checkBox1,
      @NonNull AppCompatCheckBox checkBox10, @NonNull AppCompatCheckBox checkBox11,
      @NonNull AppCompatCheckBox checkBox12, @NonNull AppCompatCheckBox checkBox13,
      @NonNull AppCompatCheckBox checkBox2, @NonNull AppCompatCheckBox checkBox3,
      @NonNull AppCompatCheckBox checkBox4, @NonNull AppCompatCheckBox checkBox5,
      @NonNull AppCompatCheckBox checkBox6, @NonNull AppCompatCheckBox checkBox7,
      @NonNull AppCompatCheckBox checkBox8, @NonNull AppCompatCheckBox checkBox9,
      @NonNull ImageView icon1, @NonNull ImageView icon10, @NonNull ImageView icon11,
      @NonNull ImageView icon12, @NonNull ImageView icon13, @NonNull ImageView icon14,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull ImageView icon5, @NonNull ImageView icon6, @NonNull ImageView icon7,
      @NonNull ImageView icon8, @NonNull ImageView icon9, @NonNull ConstraintLayout layout,
      @NonNull CardView loadingItemLayout, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.checkBox1 = checkBox1;
    this.checkBox10 = checkBox10;
    this.checkBox11 = checkBox11;
    this.checkBox12 = checkBox12;
    this.checkBox13 = checkBox13;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
    this.checkBox6 = checkBox6;
    this.checkBox7 = checkBox7;
    this.checkBox8 = checkBox8;
    this.checkBox9 = checkBox9;
    this.icon1 = icon1;
    this.icon10 = icon10;
    this.icon11 = icon11;
    this.icon12 = icon12;
    this.icon13 = icon13;
    this.icon14 = icon14;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.icon7 = icon7;
    this.icon8 = icon8;
    this.icon9 = icon9;
    this.layout = layout;
    this.loadingItemLayout = loadingItemLayout;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the exact view given to bind, already cast to FrameLayout there.
    return rootView;
  }

  @NonNull
  public static WithLayoutDownloadTab2Binding bind(@NonNull View rootView) {
    int id;
    // A break from any check jumps past the return to the error code, and id still holds the id
    // whose lookup failed; e.g. if both buttons are found but checkbox_10m is not, the exception
    // names checkbox_10m.
    missingId: {
      id = R.id.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // Check boxes are looked up in field-name order rather than suffix order, so checkbox_7m is
      // checked before checkbox_1m; when several views are absent, only the first in this sequence
      // is reported.
      id = R.id.checkbox_10m;
      AppCompatCheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.checkbox_7m;
      AppCompatCheckBox checkBox10 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox10 == null) {
        break missingId;
      }

      id = R.id.checkbox_8m;
      AppCompatCheckBox checkBox11 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox11 == null) {
        break missingId;
      }

      id = R.id.checkbox_9m;
      AppCompatCheckBox checkBox12 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox12 == null) {
        break missingId;
      }

      // checkbox_all comes between checkbox_9m and checkbox_11m in this sequence because it feeds
      // checkBox13.
      id = R.id.checkbox_all;
      AppCompatCheckBox checkBox13 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox13 == null) {
        break missingId;
      }

      id = R.id.checkbox_11m;
      AppCompatCheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.checkbox_12m;
      AppCompatCheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox3 == null) {
        break missingId;
      }

      id = R.id.checkbox_1m;
      AppCompatCheckBox checkBox4 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox4 == null) {
        break missingId;
      }

      id = R.id.checkbox_2m;
      AppCompatCheckBox checkBox5 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox5 == null) {
        break missingId;
      }

      id = R.id.checkbox_3m;
      AppCompatCheckBox checkBox6 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox6 == null) {
        break missingId;
      }

      id = R.id.checkbox_4m;
      AppCompatCheckBox checkBox7 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox7 == null) {
        break missingId;
      }

      id = R.id.checkbox_5m;
      AppCompatCheckBox checkBox8 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox8 == null) {
        break missingId;
      }

      id = R.id.checkbox_6m;
      AppCompatCheckBox checkBox9 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox9 == null) {
        break missingId;
      }

      id = R.id.icon_1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon_10;
      ImageView icon10 = ViewBindings.findChildViewById(rootView, id);
      if (icon10 == null) {
        break missingId;
      }

      id = R.id.icon_11;
      ImageView icon11 = ViewBindings.findChildViewById(rootView, id);
      if (icon11 == null) {
        break missingId;
      }

      id = R.id.icon_12;
      ImageView icon12 = ViewBindings.findChildViewById(rootView, id);
      if (icon12 == null) {
        break missingId;
      }

      id = R.id.icon_13;
      ImageView icon13 = ViewBindings.findChildViewById(rootView, id);
      if (icon13 == null) {
        break missingId;
      }

      id = R.id.icon_14;
      ImageView icon14 = ViewBindings.findChildViewById(rootView, id);
      if (icon14 == null) {
        break missingId;
      }

      id = R.id.icon_2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon_3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon_4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.icon_5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.icon_6;
      ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
      if (icon6 == null) {
        break missingId;
      }

      id = R.id.icon_7;
      ImageView icon7 = ViewBindings.findChildViewById(rootView, id);
      if (icon7 == null) {
        break missingId;
      }

      id = R.id.icon_8;
      ImageView icon8 = ViewBindings.findChildViewById(rootView, id);
      if (icon8 == null) {
        break missingId;
      }

      // icon9 is filled from second_image, the same id the first tab binding uses for secondIcon;
      // each bind searches only under its own root, so the two lookups are independent.
      id = R.id.second_image;
      ImageView icon9 = ViewBindings.findChildViewById(rootView, id);
      if (icon9 == null) {
        break missingId;
      }

      // This ConstraintLayout is a child found by id; the root's own type is checked only by the
      // FrameLayout cast at the end.
      id = R.id.tab2_layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.loading_item_layout;
      CardView loadingItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingItemLayout == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // Under this root, bottom_view must be a TextView, while the first tab's binding expects a
      // LinearLayout under the same id in its own root.
      id = R.id.bottom_view;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // Last lookup: reaching the return means all 34 children were found.
      id = R.id.third_text;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, even though every
      // child was found.
      return new WithLayoutDownloadTab2Binding((FrameLayout) rootView, firstButton, secondButton,
          checkBox1, checkBox10, checkBox11, checkBox12, checkBox13, checkBox2, checkBox3, checkBox4,
          checkBox5, checkBox6, checkBox7, checkBox8, checkBox9, icon1, icon10, icon11, icon12,
          icon13, icon14, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, layout,
          loadingItemLayout, text1, text2, text3);
    }
    // Reached only through a break, so id is always the last id assigned, the one whose view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
