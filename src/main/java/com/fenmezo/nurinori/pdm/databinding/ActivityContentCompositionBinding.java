/*
 * Holds public final references to the nine views of a screen with three buttons, three images, a
 * title, a subtitle and a content frame. A subclass finds the views and passes them to the
 * protected constructor, which forwards the binding component, root view and local field count to
 * ViewDataBinding.
 */
package com.fenmezo.nurinori.pdm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityContentCompositionBinding extends ViewDataBinding {
    @NonNull
    public final Button leftButton;
    @NonNull
    public final Button centerButton;
    @NonNull
    public final Button rightButton;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView subtitleText;

    protected ActivityContentCompositionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button leftButton
        , Button centerButton
        , Button rightButton
        , ImageView firstImage
        , ImageView secondImage
        , TextView titleText
        , ImageView thirdImage
        , FrameLayout contentFrame
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.titleText = titleText;
        this.thirdImage = thirdImage;
        this.contentFrame = contentFrame;
        this.subtitleText = subtitleText;
    }

}
