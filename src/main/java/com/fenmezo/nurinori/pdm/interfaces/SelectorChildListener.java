/*
 * Callback receiving a raw, untyped List of selected children.
 */
package com.fenmezo.nurinori.pdm.interfaces;

import java.util.List;

public interface SelectorChildListener {
    public void onChildrenSelected(List childrenList);
}
