package com.fenmezo.nurinori.pdm.ui.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.interfaces.OnLoadingAdapter;

/**
 * Scroll listener for a list that pages: when a scroll shows the adapter's last item, the
 * loading callback is told so it can load more.
 */
public class OnScrollRecycleView extends RecyclerView.OnScrollListener {

    private final RecyclerView.Adapter adapter;
    private final OnLoadingAdapter onLoadingAdapter;

    public OnScrollRecycleView(RecyclerView.Adapter adapter, OnLoadingAdapter onLoadingAdapter) {
        this.adapter = adapter;
        this.onLoadingAdapter = onLoadingAdapter;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (adapter == null || onLoadingAdapter == null) return;
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = adapter.getItemCount();
        if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            onLoadingAdapter.onLoading();
        }
    }
}
