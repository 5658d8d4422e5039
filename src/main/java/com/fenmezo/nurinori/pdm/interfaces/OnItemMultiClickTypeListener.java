/*
 * Item-click callback extended with a second method receiving an integer type.
 */
package com.fenmezo.nurinori.pdm.interfaces;

public interface OnItemMultiClickTypeListener extends OnItemClick {
    public void onMultiTypeClick(int type);

}
