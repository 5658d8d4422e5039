package com.fenmezo.nurinori.pdm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included guide page layout_guide_01: only its root view is used.
 */
public final class LayoutGuide01Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    private LayoutGuide01Binding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuide01Binding bind(@NonNull View rootView) {
        return new LayoutGuide01Binding(rootView);
    }
}
