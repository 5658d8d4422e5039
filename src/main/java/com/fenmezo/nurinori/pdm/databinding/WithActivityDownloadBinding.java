package com.fenmezo.nurinori.pdm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the bulk download screen: the back and home buttons, the storage guide frame,
 * the two included tab layouts, the menu, the version text and the flipper between the tabs.
 */
public abstract class WithActivityDownloadBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final LinearLayout homeButton;

  @NonNull
  public final FrameLayout layoutFrame;

  @NonNull
  public final WithLayoutDownloadTab1Binding layoutTab1;

  @NonNull
  public final WithLayoutDownloadTab2Binding layoutTab2;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final ViewFlipper viewFlipper;

  protected WithActivityDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backButton, LinearLayout homeButton, FrameLayout layoutFrame,
      WithLayoutDownloadTab1Binding layoutTab1, WithLayoutDownloadTab2Binding layoutTab2,
      LinearLayout menuLayout, TextView textVersion, ViewFlipper viewFlipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.homeButton = homeButton;
    this.layoutFrame = layoutFrame;
    this.layoutTab1 = layoutTab1;
    this.layoutTab2 = layoutTab2;
    this.menuLayout = menuLayout;
    this.textVersion = textVersion;
    this.viewFlipper = viewFlipper;
  }
}
