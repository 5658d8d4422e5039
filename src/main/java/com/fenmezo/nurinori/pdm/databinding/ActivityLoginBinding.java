/*
 * Exposes the fourteen views of the current login layout as public final fields, which the
 * protected constructor receives already cast from the generated subclass.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the login layout (activity_login). LoginActivity uses btnLogin,
 * btnSaveAccount, etId and etPassword; the subclass supplies each view already cast.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageButton btnSaveAccount;

  @NonNull
  public final ImageView secondImage;

  /**
   * A LinearLayout grouping the login options; it replaces the earlier layout's loginMenuLayout.
   */
  @NonNull
  public final LinearLayout loginOptionLayout;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final TextView loginTitleText;

  @NonNull
  public final TextView loginSubtitleText;

  @NonNull
  public final EditText etId;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView loginInfoText;

  /**
   * loginText1 to loginText3 are plain TextViews, and nothing here says what each one shows.
   */
  @NonNull
  public final TextView loginText1;

  @NonNull
  public final TextView loginText2;

  @NonNull
  public final TextView loginText3;

  /**
   * The views are passed by position, and six of them are TextViews, so a swap among those, or
   * between etId and etPassword, would compile but bind the wrong view. The first three arguments
   * go to ViewDataBinding.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, ImageView logoImage, ImageButton btnSaveAccount, ImageView secondImage,
      LinearLayout loginOptionLayout, ConstraintLayout loginLayout, TextView loginTitleText,
      TextView loginSubtitleText, EditText etId, EditText etPassword, TextView loginInfoText,
      TextView loginText1, TextView loginText2, TextView loginText3) {
    // The super call has to come first; it ties the binding to the root view before the fields are
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.logoImage = logoImage;
    this.btnSaveAccount = btnSaveAccount;
    this.secondImage = secondImage;
    this.loginOptionLayout = loginOptionLayout;
    this.loginLayout = loginLayout;
    this.loginTitleText = loginTitleText;
    this.loginSubtitleText = loginSubtitleText;
    this.etId = etId;
    this.etPassword = etPassword;
    this.loginInfoText = loginInfoText;
    this.loginText1 = loginText1;
    this.loginText2 = loginText2;
    this.loginText3 = loginText3;
  }
}
