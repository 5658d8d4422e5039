/*
 * Stand-in for top.defaults:colorpicker's ColorObserver (the library is not served here).
 * Written from its one caller, WhiteBoardActivity's colour-picker popup.
 */
package top.defaults.colorpicker;

public interface ColorObserver {
    /**
     * Called with the colour now under the user's touch.
     */
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
