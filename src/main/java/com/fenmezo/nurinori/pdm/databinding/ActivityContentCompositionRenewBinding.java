/*
 * Declares the renewed composition layout's seven views as public fields that the protected
 * constructor receives already cast.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base class of the binding for the renewed composition layout. Each view field is final and set
 * once by the generated subclass.
 */
public abstract class ActivityContentCompositionRenewBinding extends ViewDataBinding {
    @NonNull
    public final Button centerButton;
    @NonNull
    public final Button rightButton;
    /**
     * Takes the place of the older layout's guideFlipper.
     */
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView subtitleText;

    /**
     * The views are passed by position, so two ImageViews or two Buttons passed in swapped order
     * would compile but bind the wrong views.
     */
    protected ActivityContentCompositionRenewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button centerButton
        , Button rightButton
        , ImageView firstImage
        , ImageView secondImage
        , TextView titleText
        , ProgressBar progressBar
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.subtitleText = subtitleText;
    }
}
