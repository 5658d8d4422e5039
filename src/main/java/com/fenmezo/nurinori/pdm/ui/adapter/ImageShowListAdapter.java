package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.ui.ImageActive;

import java.util.ArrayList;

/**
 * Shows a strip of thumbnails built from ImageActive items, each with an indicator whose drawable
 * follows the item's active flag. The adapter acts as a single-selection list. A tap marks that
 * item active, clears the flag on every other item, redraws all rows and then reports the
 * position. triggerLoadMore asks the OnLoadMoreListener for more items at most once per adapter,
 * deferring the call through a Handler.
 */
public class ImageShowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    private ArrayList items;
    private final int itemViewType = 1;
    private final int emptyViewType = 0;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClick itemClickListener;
    /**
     * Cleared by the first triggerLoadMore and never set back in this class.
     */
    private boolean loadMorePending = true;

    public ImageShowListAdapter(Context context, ArrayList _Items, OnLoadMoreListener athis, OnItemClick that){
        this.context = context;
        this.loadMoreListener = athis;
        this.itemClickListener = that;
        setItems(_Items);
    }

    /**
     * Every element other than the one at position must be a non-null ImageActive, or the cast or
     * setActive call throws.
     */
    private void deactivateOthers(int position){

        int allCount = getItemCount();

        for(int i = 0;i < allCount;i++){
            if (i != position) {
                ImageActive it = (ImageActive) getItems().get(i);
                it.setActive(false);
            }
        }
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Other items are cleared first, then the target is set, then one full refresh runs, so
     * exactly one item is active afterwards. For example, with 4 items selectItem(2) leaves the
     * flags false, false, true, false. An out-of-range position clears every item and then throws
     * IndexOutOfBoundsException.
     */
    public void selectItem(int position){

        deactivateOthers(position);

        ImageActive it = (ImageActive) getItems().get(position);
        it.setActive(true);
        notifyDataSetChanged();

    }

    public void setItems(ArrayList list) {
        this.items = list;
    }

    public void triggerLoadMore() {
        // Does nothing while the list or the listener is null. A Handler built with no Looper
        // posts to the calling thread's queue, so onLoadMore runs after the current callback
        // returns.
        if (loadMorePending && getItems() != null && loadMoreListener != null) {
            loadMorePending = false;
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                public void run() {
                    loadMoreListener.onLoadMore();
                    // Refreshes every row so items the listener appended to the shared list are
                    // bound.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list throws here. Null entries are counted and shown as empty rows.
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null) {
            return itemViewType;
        } else {
            return emptyViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecyclerViewHolder && getItems().get(position) != null) {
            try {

                ImageActive it = (ImageActive) getItems().get(position);
                String path = it.getImageUrl();
                // Glide center-crops each thumbnail and decodes it at 162 by 98 pixels. An
                // exception from the cast or the load is caught so the indicator and click handler
                // are still set.
                Glide.with(context)
                        .load(path)
                        .apply((new RequestOptions())
                                .centerCrop()
                                .override(162, 98))
                        .into(((RecyclerViewHolder) holder).image);
                ((RecyclerViewHolder) holder).image.getContext();
            } catch (Exception ex) {

            }

            // The flag is read again on every bind, so after selectItem refreshes the list each
            // visible row picks up its new indicator.
            if(((ImageActive) getItems().get(position)).getActive()) {
                ((RecyclerViewHolder) holder).indicator.setBackground(context.getResources().getDrawable(R.drawable.indicator_active));
            }
            else{
                ((RecyclerViewHolder) holder).indicator.setBackground(context.getResources().getDrawable(R.drawable.indicator));
            }

            ((RecyclerViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the callback, so the listener already sees the
                    // new active item. The position reported is the one captured at bind time.
                    selectItem(position);
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_asset_post_image, parent, false));
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView indicator;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_asset_post_photo);
            indicator = itemView.findViewById(R.id.image_active_indicator);
        }
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
