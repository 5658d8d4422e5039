/*
 * Stand-in for the PageLoader view of the id.arieridwan "pageloader" library, which is not served
 * here. Written from the app's calls only (DialogUtils.createPageLoaderDialog): a frame that holds
 * the loading content its layout gives it and, on c() (the only member the app calls, under the
 * shrunk name it has in the app), shows itself and pulses that content until it is detached.
 */
package id.arieridwan.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class PageLoader extends FrameLayout {
    private AlphaAnimation pulse;

    public PageLoader(Context context) {
        super(context);
    }

    public PageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the loading state: the view becomes visible and its children fade in and out.
     */
    public void c() {
        setVisibility(View.VISIBLE);
        if (pulse == null) {
            pulse = new AlphaAnimation(1f, 0.3f);
            pulse.setDuration(600);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).startAnimation(pulse);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        super.onDetachedFromWindow();
    }
}
