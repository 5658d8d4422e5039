/*
 * Exposes the twelve views of the earlier login layout as public final fields, which the protected
 * constructor receives from the generated subclass.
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
 * Holds the views of the earlier login layout (activity_login_backup). The subclass supplies each
 * view already cast.
 */
public abstract class ActivityLoginBackupBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageButton btnSaveAccount;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final LinearLayout loginMenuLayout;

  @NonNull
  public final TextView loginNoticeText;

  @NonNull
  public final TextView linkText;

  /**
   * Read together with etPassword when a login is made from this layout.
   */
  @NonNull
  public final EditText etId;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView loginBottomText;

  @NonNull
  public final TextView loginTopText;

  /**
   * The views are passed by position, so two arguments of the same type swapped (etId and
   * etPassword, or any of the four TextViews) would compile but bind the wrong view. The first
   * three arguments go to ViewDataBinding.
   */
  protected ActivityLoginBackupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, ImageView logoImage, ImageButton btnSaveAccount, ImageView secondImage,
      ConstraintLayout loginLayout, LinearLayout loginMenuLayout, TextView loginNoticeText,
      TextView linkText, EditText etId, EditText etPassword, TextView loginBottomText, TextView loginTopText) {
    // The super call has to come first; the fields can only be assigned after it.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.logoImage = logoImage;
    this.btnSaveAccount = btnSaveAccount;
    this.secondImage = secondImage;
    this.loginLayout = loginLayout;
    this.loginMenuLayout = loginMenuLayout;
    this.loginNoticeText = loginNoticeText;
    this.linkText = linkText;
    this.etId = etId;
    this.etPassword = etPassword;
    this.loginBottomText = loginBottomText;
    this.loginTopText = loginTopText;
  }
}
