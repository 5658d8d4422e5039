/*
 * Holds ten view references for the renewed login screen as final public fields on a
 * ViewDataBinding. The constructor passes the binding component, root and local field count to
 * ViewDataBinding and stores each view as given. A subclass supplies the views already looked up
 * and cast.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLoginRenewBinding extends ViewDataBinding {
  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText passwordInput;

  protected ActivityLoginRenewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button loginButton, ImageView logoImage, ImageButton backButton, ImageView helpImage,
      ConstraintLayout rootLayout, TextView titleText, TextView subtitleText, TextView linkText,
      EditText emailInput, EditText passwordInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.logoImage = logoImage;
    this.backButton = backButton;
    this.helpImage = helpImage;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.linkText = linkText;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
  }
}
