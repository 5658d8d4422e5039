/*
 * Shows Contents_File rows, each with a horizontal RecyclerView of that file's images. Every bind
 * rebuilds the inner list with a new LinearLayoutManager and a new
 * ImageDetailActivityContentsAdapter over the file paths ContentsDBManager returns for the row's
 * id. It also gives the inner list a single scroll listener that calls the inner adapter's
 * loadMore while the last item is completely visible. The play button's icon, or its absence,
 * depends on the URL and the file type. Holding a row that has a URL tints it and reports it to
 * OnItemMultiClickTypeListener, and taps go to that listener's onItemClick.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.OnTouchHoldCallback;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.OnViewTouchHoldListener;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.TouchHoldConfig;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.utils.ExcelUtils;

import java.util.ArrayList;

public class DetailActivityContentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    private OnLoadMoreListener loadMoreListener;
    private OnItemMultiClickTypeListener multiClickListener;
    private OnItemClick itemClickListener;
    private ArrayList items;
    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;

    private boolean loadEnabled = true;

    /**
     * Only the latest inner adapter is held here. Every bind replaces it, and each scroll
     * listener added in addScrollListener reads its own list's adapter instead.
     */
    private ImageDetailActivityContentsAdapter detailAdapter;

    /**
     * Replaced on each bind, so it refers only to the most recently bound inner list's manager;
     * every inner list keeps its own.
     */
    private LinearLayoutManager layoutManager;

    private String logTag = "DetailActivityAdapter";

    int selectedPosition = -1;
    int scrollIndex = 0;

    long lastTapTime = 0;
    long lastScrollTime = 0;
    private boolean pendingUpdate = false;
    private ContentsDBManager dbManager;


    public DetailActivityContentsAdapter(Context context, ArrayList items, OnLoadMoreListener onLoadMoreListener, OnItemMultiClickTypeListener onItemMultiClickTypeListener) {
        this.context = context;
        this.loadMoreListener = onLoadMoreListener;
        this.multiClickListener = onItemMultiClickTypeListener;
        this.setItems(items);
        this.dbManager = ContentsDBManager.getInstance();
    }

    /**
     * Fetches the paths for the row's id and wraps them in a fresh inner adapter with a null
     * second argument and this adapter's itemClickListener.
     */
    private void setupDetailAdapter(int position) {
        ArrayList paths = dbManager.getFilePaths(((Contents_File) getItems().get(position)).getId());
        detailAdapter = new ImageDetailActivityContentsAdapter(context, paths, null, itemClickListener);
    }

    /**
     * Must run on every bind because a recycled holder's inner list still holds the previous row's
     * adapter; the new layout manager also shows the new images from the start.
     */
    private void bindDetailRecycler(RecyclerView recyclerView, int position) {
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        setupDetailAdapter(position);
        recyclerView.setAdapter(detailAdapter);
        detailAdapter.notifyDataSetChanged();

        addScrollListener(recyclerView);

    }


    private void addScrollListener(RecyclerView recyclerView) {


        // Removes the listener left by an earlier bind of this recycled list, along with any other
        // scroll listener, so each inner list has one loadMore trigger.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager that bindDetailRecycler sets.
                LinearLayoutManager lm = ((LinearLayoutManager) recyclerView.getLayoutManager());
                //화면에 보이는 마지막 아이템의 position을 획득.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                // Example: with 5 items and last fully visible position 4, 5 <= 5 calls loadMore,
                // and it fires again on every scroll event while the end stays visible; with
                // nothing fully visible the position is -1, so only an empty list passes.
                int itemTotalCount = lm.getItemCount();
                // 리사이클러뷰 갯수 -1 = 리사이클러뷰의 마지막 position

                if (itemTotalCount <= lastVisibleItemPosition + 1) {
                    ((ImageDetailActivityContentsAdapter) recyclerView.getAdapter()).loadMore();
                }

            }
        });


    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries map to viewTypeEmpty and are skipped in onBindViewHolder.
        if (items.get(position) != null)
            return viewTypeItem;
        return viewTypeEmpty;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecyclerViewHolder) {
            if (getItems().get(position) != null) {
                Contents_File item = (Contents_File) getItems().get(position);
                // A null title or icon name leaves the recycled holder's previous text or icon;
                // the icon resource comes from ExcelUtils.getImageResId.
                if (item.getTitle() != null)
                    ((RecyclerViewHolder) holder).titleView.setText(item.getTitle());
                if (item.getIconName() != null)
                    ((RecyclerViewHolder) holder).typeIcon.setImageResource(ExcelUtils.getImageResId(item.getIconName()));

                ((RecyclerViewHolder) holder).playButton.setAlpha(1.0f);
                ((RecyclerViewHolder) holder).playButton.setVisibility(View.VISIBLE);
                // The button was reset to opaque and visible first, because an earlier bind may
                // have hidden it. With a URL, MP3, MP4 and HTML5 get bt_heartful and any other
                // type hides the button. Without a URL the button stays visible with
                // bt_heart_empty. getFileType must be non-null when a URL is set, since a switch
                // on a null String throws.
                if (item.getUrl() != null) {
                    switch (item.getFileType()) {
                        case "MP3":
                        case "MP4":
                        case "HTML5":
                            ((RecyclerViewHolder) holder).playButton.setImageResource(R.drawable.bt_heartful);
                            break;
                        default:
                            ((RecyclerViewHolder) holder).playButton.setVisibility(View.GONE);
                            break;
                    }
                } else ((RecyclerViewHolder) holder).playButton.setImageResource(R.drawable.bt_heart_empty);

                ((RecyclerViewHolder) holder).container.setBackgroundTintList(null);
                // Rebuilds the inner image list for this row; this runs on every bind of a
                // non-null entry.
                bindDetailRecycler(((RecyclerViewHolder) holder).innerList, position);

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both view types.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contents_info_gallery, parent, false));
    }


    /**
     * Empty interface, used only as the type of a constructor parameter.
     */
    public interface OnLoadMoreListener {
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageButton playButton;
        TextView titleView;
        ImageView typeIcon;
        RecyclerView innerList;


        View touchArea;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.touchArea = itemView.findViewById(R.id.touchArea);
            this.titleView = itemView.findViewById(R.id.titleView);
            // typeIcon is the view with id optionButton, and playButton is the favoriteButton
            // view.
            this.typeIcon = itemView.findViewById(R.id.optionButton);

            this.playButton = itemView.findViewById(R.id.favoriteButton);
            this.innerList = itemView.findViewById(R.id.innerList);
            this.container = itemView.findViewById(R.id.container);

            touchArea.setOnTouchListener(new OnViewTouchHoldListener(new OnTouchHoldCallback() {
                @Override
                public void onHoldTick(long eventTime) {

                    // -1 means the holder is no longer bound, and get(-1) would throw.
                    if (getAdapterPosition() < 0)
                        return;
                    Contents_File item = (Contents_File)getItems().get(getAdapterPosition());
                    // Rows without a URL ignore holds.
                    if (item.getUrl() == null)
                        return;

                    Log.d(RecyclerViewHolder.class.getSimpleName(), "onTouchHold :" + getAdapterPosition() + "::" + eventTime);

                    // The tint stays until the row is bound again, and onBindViewHolder clears it.
                    container.setBackgroundTintList(AppCompatResources.getColorStateList(container.getContext(), R.color.mask));
                    multiClickListener.onMultiTypeClick(getAdapterPosition());
                }

                @Override
                public void onPressed() {

                }

                @Override
                public void onHoldTriggered() {
                    // Reported on every tap, even when a hold on this row returned early.
                    multiClickListener.onItemClick(getAdapterPosition());
                }
            }, new TouchHoldConfig(2000, 500, false)));
        }
    }
}
