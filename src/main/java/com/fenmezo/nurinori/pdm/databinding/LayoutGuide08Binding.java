package com.fenmezo.nurinori.pdm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included guide page layout_guide_08: only its root view is used.
 */
public final class LayoutGuide08Binding implements ViewBinding {
    @NonNull
    private final View rootView;

    private LayoutGuide08Binding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuide08Binding bind(@NonNull View rootView) {
        return new LayoutGuide08Binding(rootView);
    }
}
