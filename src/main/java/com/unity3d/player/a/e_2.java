package com.unity3d.player.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * Draws the static splash drawable as the view background, centered on opaque black.
 */
public final class e_2 extends View {
    // splash image as decoded from resources
    Bitmap c;
    // splash image scaled to the view
    Bitmap d;
    // scale mode
    final int a;
    // splash drawable resource id, 0 when absent
    final int b;

    public e_2(Context context, int i) {
        super(context);
        this.a = i;
        // getIdentifier returns 0 when no such drawable exists. The view then never draws a
        // splash.
        b = getResources().getIdentifier("unity_static_splash", "drawable", getContext().getPackageName());
        if (b != 0) {
            forceLayout();
        }
    }

    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (c != null) {
            c.recycle();
            c = null;
        }
        if (d != null) {
            d.recycle();
            d = null;
        }
    }

    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        if (b != 0) {
            if (c == null) {
                android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                // Decodes at the image's own pixel size, not scaled for screen density, so later
                // sizes are in source pixels.
                options.inScaled = false;
                c = android.graphics.BitmapFactory.decodeResource(getResources(), b, options);
            }
            int splashWidth = c.getWidth();
            int splashHeight = c.getHeight();
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // A view with no size yet is skipped. This also avoids dividing by a zero height.
            if (viewWidth != 0 && viewHeight != 0) {
                float aspectRatio = (float) splashWidth / splashHeight;
                // Example: a 1000x500 splash has ratio 2.0. An 800x600 view has ratio 1.33, so
                // isNarrowView is true.
                boolean isNarrowView = ((float) viewWidth) / ((float) viewHeight) <= aspectRatio;
                int scaledWidth = splashWidth;
                int scaledHeight = splashHeight;
                // With the example, case 0 gives 800x400. Cases 1 and 2 give 800x400, or 1200x600
                // when a is 3.
                switch (a_2.a(a)) {
                    case 0:
                        // shrink only, keeping the aspect ratio
                        if (viewWidth < scaledWidth) {
                            scaledHeight = (int) ((float) viewWidth / aspectRatio);
                            scaledWidth = viewWidth;
                        }
                        if (viewHeight < scaledHeight) {
                            scaledWidth = (int) ((float) viewHeight * aspectRatio);
                            scaledHeight = viewHeight;
                        }
                        break;
                    case 1:
                    case 2:
                        // The a == 3 test inverts the choice, so the other axis is matched to the
                        // view and the image overflows the view instead of fitting inside it.
                        if (isNarrowView ^ (a == 3)) {
                            scaledHeight = (int) ((float) viewWidth / aspectRatio);
                            scaledWidth = viewWidth;
                        } else {
                            scaledWidth = (int) ((float) viewHeight * aspectRatio);
                            scaledHeight = viewHeight;
                        }
                        break;
                }
                if (d != null) {
                    // Same size as last time, so the current background is kept.
                    if (d.getWidth() == scaledWidth && d.getHeight() == scaledHeight) {
                        return;
                    }
                    // d may be the same object as c. c must stay alive for later rescales.
                    if (d != c) {
                        d.recycle();
                        d = null;
                    }
                }
                d = Bitmap.createScaledBitmap(c, scaledWidth, scaledHeight, true);
                // Sets the display density so BitmapDrawable draws the bitmap at one image pixel
                // per screen pixel.
                d.setDensity(getResources().getDisplayMetrics().densityDpi);
                ColorDrawable colorDrawable = new ColorDrawable(-16777216);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), d);
                bitmapDrawable.setGravity(17);
                setBackground(new LayerDrawable(new Drawable[]{colorDrawable, bitmapDrawable}));
            }
        }
    }
}
