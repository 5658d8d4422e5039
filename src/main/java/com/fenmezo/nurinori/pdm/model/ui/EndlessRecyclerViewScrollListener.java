package com.fenmezo.nurinori.pdm.model.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for paged lists whose first page (page 1) is already shown. When the user
 * scrolls to within a few rows of the end, onLoadMore asks for the next page (2, 3, ...) once;
 * the next request waits until the list has grown. An answer that adds nothing ends the paging.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int STARTING_PAGE = 1;
    /** Rows left below the last visible one when the next page is asked for. */
    private final int visibleThreshold = 5;
    private final LinearLayoutManager layoutManager;
    private int currentPage = STARTING_PAGE;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The list shrank (a new adapter or a reset): start over from the first page.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // The page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && dy > 0 && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /** Call when the list is cleared for a new search, so paging starts again after page 1. */
    public void resetState() {
        currentPage = STARTING_PAGE;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
