/*
 * Holds the root layout, progress bar and web view of the HTML screen. The constructor passes the
 * binding component, root and local field count to ViewDataBinding and stores the three views.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWebViewHtmlBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  /**
   * Views must be passed in field order: root layout, then progress bar, then web view.
   */
  protected ActivityWebViewHtmlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ProgressBar progressBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.webView = webView;
  }
}
