/*
 * Adds a fixed gap below every RecyclerView item and, except in the list whose id is folder_list,
 * also above the item at adapter position 0; with spacing 8, items sit 8 apart and the first item
 * gets 8 above it too.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.bottom = spacing;
        if (parent.getChildAdapterPosition(view) == 0 && parent.getId() != R.id.folder_list) {
            outRect.top = spacing;
        }
    }
}
