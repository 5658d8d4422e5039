package com.fenmezo.nurinori.pdm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included guide page layout_guide_02: only its root view is used.
 */
public final class LayoutGuide02Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    private LayoutGuide02Binding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuide02Binding bind(@NonNull View rootView) {
        return new LayoutGuide02Binding(rootView);
    }
}
