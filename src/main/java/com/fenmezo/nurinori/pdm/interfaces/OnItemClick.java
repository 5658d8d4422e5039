/*
 * Callback that receives the integer position of a clicked item.
 */
package com.fenmezo.nurinori.pdm.interfaces;

public interface OnItemClick {
    void onItemClick(int position);
}
