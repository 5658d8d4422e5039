/*
 * Number wheel fixed to the range 0..59 that wraps from 59 back to 0; each of the three
 * constructors runs init after the superclass is built, so the range and wrapping hold however the
 * view is created.
 */
package com.fenmezo.nurinori.pdm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Minute/second wheel of the sandglass dialog: a NumberPicker over 0..59 that wraps around.
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context) {
        super(context);
        init();
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMinValue(0);
        setMaxValue(59);
        setWrapSelectorWheel(true);
    }
}
