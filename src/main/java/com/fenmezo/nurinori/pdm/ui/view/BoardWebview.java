/*
 * A WebView inflatable from layout XML that only forwards context and attributes to its base.
 */
package com.fenmezo.nurinori.pdm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BoardWebview extends WebView {

    public BoardWebview(Context context, AttributeSet attr) {
        super(context, attr, -1);
    }
}
