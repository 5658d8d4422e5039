package com.unity3d.player.a;

/**
 * Scale modes of the static splash view (e_2): 1 centre (shrink only), 2 fit, 3 fill.
 * a(mode) gives the mode's index 0..2, which e_2's switch branches on.
 */
final class a_2 {
    private a_2() {
    }

    static int a(int mode) {
        return mode - 1;
    }
}
