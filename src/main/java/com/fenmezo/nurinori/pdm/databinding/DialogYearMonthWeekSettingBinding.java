/*
 * Wraps the year/month/week picker layout, keeping its root LinearLayout, three RecyclerViews and
 * two button views. inflate builds the tree from dialog_year_month_week_setting and hands it to
 * bind, which can also be called on a tree inflated elsewhere. bind checks the ids in a fixed
 * order and stops at the first that is absent.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmezo.nurinori.pdm.R;

/**
 * View binding for the year/month/week picker layout: the three lists and the close and complete
 * buttons. bind throws if one of them is absent.
 */
public final class DialogYearMonthWeekSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView yearList;

  @NonNull
  public final RecyclerView monthList;

  @NonNull
  public final RecyclerView dayList;

  @NonNull
  public final View layoutClose;

  @NonNull
  public final View layoutComplete;

  private DialogYearMonthWeekSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView yearList, @NonNull RecyclerView monthList,
      @NonNull RecyclerView dayList, @NonNull View layoutClose, @NonNull View layoutComplete) {
    this.rootView = rootView;
    this.yearList = yearList;
    this.monthList = monthList;
    this.dayList = dayList;
    this.layoutClose = layoutClose;
    this.layoutComplete = layoutComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYearMonthWeekSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogYearMonthWeekSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind needs; the optional
    // attach to parent happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_year_month_week_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogYearMonthWeekSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run year_list, month_list, day_list, layout_close, layout_complete, and the first
    // null breaks out with id set to that view's id; if only day_list is missing, the
    // NullPointerException message names day_list even though layout_close and layout_complete
    // were never checked.
    missingId: {
      id = R.id.year_list;
      RecyclerView yearList = ViewBindings.findChildViewById(rootView, id);
      if (yearList == null) {
        break missingId;
      }

      id = R.id.month_list;
      RecyclerView monthList = ViewBindings.findChildViewById(rootView, id);
      if (monthList == null) {
        break missingId;
      }

      id = R.id.day_list;
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
        break missingId;
      }

      id = R.id.layout_close;
      View layoutClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutClose == null) {
        break missingId;
      }

      id = R.id.layout_complete;
      View layoutComplete = ViewBindings.findChildViewById(rootView, id);
      if (layoutComplete == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayout, otherwise ClassCastException is
      // thrown instead of the missing-view message.
      return new DialogYearMonthWeekSettingBinding((LinearLayout) rootView, yearList, monthList,
          dayList, layoutClose, layoutComplete);
    }
    // Turns the int id back into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
