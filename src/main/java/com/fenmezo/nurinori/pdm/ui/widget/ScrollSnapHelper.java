/*
 * Snaps a horizontal list so that the child whose start edge lies nearest the list's padded start
 * ends up flush with it. findSnapView picks that child, and calculateDistanceToFinalSnap returns
 * how far to scroll to line it up. Both measure through one cached OrientationHelper. A layout
 * manager that cannot scroll horizontally gets LinearSnapHelper's own choice of view, and a
 * distance of zero on both axes.
 */
package com.fenmezo.nurinori.pdm.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snap helper for the horizontal "suggested" strips: after a fling or drag the item nearest the
 * start edge is lined up with the start of the list, so the page dots follow whole items.
 */
public class ScrollSnapHelper extends LinearSnapHelper {

    private OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHelper(layoutManager);
            // Start edge minus padded start; for example, a child starting at 30 px with 8 px of
            // padding gives 22, so the list scrolls 22 px forward.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper helper = getHelper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        // When there are no children the loop is skipped and null is returned, meaning no snap.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        // The helper is rebuilt whenever a different layout manager comes in, so its measurements
        // never refer to a stale one.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
