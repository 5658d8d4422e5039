/*
 * View helpers. They set immersive full-screen flags on a window, load round images with Glide,
 * and slide views up or down with 500 ms TranslateAnimations that keep their end position.
 * enterFullscreenWindow and enterFullscreen both pass straight through to setImmersiveFlags.
 */
package com.fenmezo.nurinori.pdm.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.ui.widget.ShadowImageView;

public abstract class UIUtils {
    public static void enterFullscreenWindow(Window window) {
        enterFullscreen(window);
    }

    public static void enterFullscreen(Window paramWindow) {
        setImmersiveFlags(paramWindow);
    }

    public static void setImmersiveFlags(Window paramWindow) {
        paramWindow.getDecorView().setSystemUiVisibility(4102);
    }

    /**
     * A non-empty uri is loaded center-cropped to 180x180 and then cropped to a circle. Otherwise
     * the drawable is looked up by its resource name in the app's own package and cropped to a
     * circle.
     */
    public static void loadImage(Context context, String drawable, String uri, ShadowImageView imageView) {

        if(uri != null && !uri.isEmpty()) {
            Glide.with(context)
                    .load(uri)
                    .apply(new RequestOptions().centerCrop().override(180, 180))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        }else {
            Glide.with(context)
                    .load(context.getResources().getIdentifier(drawable, "drawable", context.getPackageName()))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        }
    }


    /**
     * 타켓을 일정 위치로 이동시킨다.
     *
     */
    public static void slideOutView(View view, int position, int visibility) {
        // The visibility is applied before the animation starts, and the view moves vertically
        // from its place by position pixels. Because fill-after only keeps the drawn position, the
        // view's layout bounds and touch area stay where they were.
        view.setVisibility(visibility);
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, position);

        anim.setDuration(500);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    public static void slideView(View view, int before, int after, int visibility) {
        // Same as slideOutView, but it moves between any two vertical offsets, before and after.
        view.setVisibility(visibility);
        TranslateAnimation anim = new TranslateAnimation(0, 0, before, after);

        anim.setDuration(500);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * 타켓을 일정 위치로 이동시킨다.
     *
     * @param view       애니메이션을 적용할 Target
     * @param position   애니메이션 효과를 줄 이동 거리 (이동 : -, 원위치 : +)
     * @param visibility 애니메이션 효과를 주고 View를 보여줄지, 사라지게 할지의 선택 변수
     */
    public static void slideInView(View view, int position, int visibility) {
        // Starts offset by position and moves back to the view's own place.
        view.setVisibility(visibility);
        TranslateAnimation anim = new TranslateAnimation(0, 0, position, 0);

        anim.setDuration(500);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }
}
