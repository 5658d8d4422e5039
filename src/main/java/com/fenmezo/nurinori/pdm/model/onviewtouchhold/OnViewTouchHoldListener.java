/*
 * Turns raw touch events on a view into press, hold and tap callbacks, following only the first
 * finger that went down. A tracked ACTION_DOWN calls onPressed, restarts the stopwatch and posts
 * holdRunnable after TouchHoldConfig.holdTime; if that runnable runs, it reports the elapsed time
 * and marks the touch as held. ACTION_UP calls onHoldTriggered only when the touch was never held,
 * is still tracked, and holdMillis have passed since the last call. Release, moving outside the
 * view and every other action end in reset, which forgets the finger and cancels the pending hold.
 */
package com.fenmezo.nurinori.pdm.model.onviewtouchhold;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class OnViewTouchHoldListener implements View.OnTouchListener {
    private TouchHoldStopwatch stopwatch = new TouchHoldStopwatch();
    /**
     * -1 means no finger is tracked; any other value makes events from other fingers be ignored.
     */
    private int activePointer = -1;
    protected int holdMillis = 2000;
    /**
     * Time of the last onHoldTriggered on the elapsedRealtime clock; since it starts at 0, the
     * first tap fires as soon as device uptime has reached holdMillis.
     */
    private long lastFire = 0;
    private boolean held = false;
    private TouchHoldConfig config;
    private Handler handler = new Handler();
    private Runnable holdRunnable = new Runnable() {
        @Override
        public void run() {
            // for first time
            callback.onHoldTick(stopwatch.elapsedMillis());
            held = true;
        }
    };
    private OnTouchHoldCallback callback;

    public OnViewTouchHoldListener(OnTouchHoldCallback callback, TouchHoldConfig config) {
        this.callback = callback;
        this.config = config;
    }

    private void reset() {
        activePointer = -1;
        handler.removeCallbacks(holdRunnable);
        stopwatch.stop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // The view still gets every event first, so its own handling keeps working. Its result is
        // returned only for ignored fingers; tracked events always return true so the rest of the
        // gesture keeps arriving.
        boolean retValue = view.onTouchEvent(motionEvent);
        // 터치 최초의 손가락만 인식하고 나머지 무시
        if (activePointer != -1 && activePointer != motionEvent.getPointerId(motionEvent.getActionIndex())) {
            Log.d("OnViewTouchListener", "not FirstFinger");
            return retValue;
        }

        Log.d("OnViewTouchListener", "motionEvent:" + motionEvent.getAction());
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                held = false;
                callback.onPressed();
                // 최초 터치한 손가락의 아이디 값을 저장한다.
                activePointer = motionEvent.getPointerId(motionEvent.getActionIndex());

                // The stopwatch is reset before start because start throws while the watch is
                // still running.
                stopwatch.reset();
                //TODO: 중복을 허용하지 않고, 만일 들어왔을 때 어떻게 처리 할 것인가
                stopwatch.start();
                // 타이머 시작
                handler.postDelayed(holdRunnable, TouchHoldConfig.holdTime);
                break;

            case MotionEvent.ACTION_MOVE:
                Rect r = new Rect();
                view.getGlobalVisibleRect(r);
                if (TouchHoldConfig.insetPadding) {
                    r.top += view.getPaddingTop();
                    r.bottom -= view.getPaddingBottom();
                    r.left += view.getPaddingLeft();
                    r.right -= view.getPaddingRight();
                }

                if (!r.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                    // This clears activePointer, so the later ACTION_UP of this gesture fires
                    // nothing.
                    reset();
                }
                break;

            case MotionEvent.ACTION_UP:
                // 길게 누르지 않은 상태에서만 지속적인 이벤트 발생!!
                if (!held) {
                    if (activePointer != -1) {
                        // Example: with holdMillis 2000, a tap 1500 ms after the last fire is
                        // dropped, and one 2500 ms after it fires.
                        if (SystemClock.elapsedRealtime() - lastFire >= holdMillis) {
                            lastFire = SystemClock.elapsedRealtime();
                            callback.onHoldTriggered();
                        }
                    }
                }
                reset();
                break;
            default:
                // Cancel, and pointer down or up actions whose getAction() value also carries a
                // pointer index, match no case above and land here.
                reset();
                break;
        }

        return true;
    }
}
