/*
 * Stand-in for top.defaults:colorpicker's ColorPickerView (the library is not served here).
 * Written from its one caller, WhiteBoardActivity's colour-picker popup: a small view that shows a
 * hue/saturation wheel and reports the colour under a touch to its observers. Only the members
 * that caller uses exist.
 */
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    private final List<ColorObserver> observers = new ArrayList<>();
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private boolean enabledBrightness = true;
    private boolean enabledAlpha = true;
    private boolean onlyUpdateOnTouchEventUp;
    private float markerX = -1, markerY = -1;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3f);
        markerPaint.setColor(Color.BLACK);
    }

    public void setInitialColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * Only sets a flag that a touch reads when it picks a colour. Unlike the library's view, which
     * adds or removes a brightness slider under the wheel (and, for setEnabledAlpha, an alpha
     * slider), this stub never draws either slider. A pick keeps the current colour's brightness
     * and alpha, or uses full brightness and full opacity when the flag is off.
     */
    public void setEnabledBrightness(boolean enabled) {
        enabledBrightness = enabled;
    }

    public void setEnabledAlpha(boolean enabled) {
        enabledAlpha = enabled;
    }

    public void setOnlyUpdateOnTouchEventUp(boolean onlyOnUp) {
        onlyUpdateOnTouchEventUp = onlyOnUp;
    }

    public int getColor() {
        return color;
    }

    /**
     * Subscribes an observer to every colour picked after this.
     */
    public void subscribe(ColorObserver observer) {
        observers.add(observer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size, widthMeasureSpec);
        int h = resolveSize(size, heightMeasureSpec);
        int side = Math.min(w, h);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        if (radius <= 0) return;
        Shader hue = new SweepGradient(cx, cy, new int[]{Color.RED, Color.MAGENTA, Color.BLUE,
                Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED}, null);
        Shader white = new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(hue, white, PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        if (markerX >= 0) canvas.drawCircle(markerX, markerY, 12f, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        float dx = event.getX() - cx, dy = event.getY() - cy;
        double distance = Math.min(Math.hypot(dx, dy), radius);
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) angle += 360;
        // The wheel is drawn clockwise from red at 0 degrees through magenta and blue, so the hue
        // under the touch runs the other way round.
        float hue = (float) ((360 - angle) % 360);
        float saturation = radius > 0 ? (float) (distance / radius) : 0f;
        // Without the brightness control every pick is at full brightness; with it, a pick keeps
        // the brightness of the current colour.
        float value = enabledBrightness
                ? Math.max(Color.red(color), Math.max(Color.green(color), Color.blue(color))) / 255f : 1f;
        int picked = hsvToColor(enabledAlpha ? Color.alpha(color) : 255, hue, saturation, value);
        markerX = cx + (float) (distance * Math.cos(Math.toRadians(angle)));
        markerY = cy + (float) (distance * Math.sin(Math.toRadians(angle)));
        color = picked;
        invalidate();
        if (!onlyUpdateOnTouchEventUp || action == MotionEvent.ACTION_UP) {
            for (ColorObserver observer : observers) {
                observer.onColor(picked, true, true);
            }
        }
        return true;
    }

    private static int hsvToColor(int alpha, float h, float s, float v) {
        float c = v * s;
        float x = c * (1 - Math.abs((h / 60f) % 2 - 1));
        float m = v - c;
        float r, g, b;
        if (h < 60) { r = c; g = x; b = 0; }
        else if (h < 120) { r = x; g = c; b = 0; }
        else if (h < 180) { r = 0; g = c; b = x; }
        else if (h < 240) { r = 0; g = x; b = c; }
        else if (h < 300) { r = x; g = 0; b = c; }
        else { r = c; g = 0; b = x; }
        return (alpha << 24) | (Math.round((r + m) * 255) << 16) | (Math.round((g + m) * 255) << 8) | Math.round((b + m) * 255);
    }
}
