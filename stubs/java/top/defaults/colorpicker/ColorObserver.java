/*
 * Stand-in for top.defaults:colorpicker's ColorObserver (the library is not served here).
 * Written from its one caller, WhiteBoardActivity's colour-picker popup, which overrides the
 * shrunk name a(color, fromUser, shouldPropagate) and subscribes through ColorPickerView.c(..).
 */
package top.defaults.colorpicker;

public interface ColorObserver {
    /**
     * Called with the colour now under the user's touch.
     */
    void a(int color, boolean fromUser, boolean shouldPropagate);
}
