/*
 * Shows images loaded by Glide from path strings, with an optional caption under each, and
 * forwards taps to OnItemClick. The images and labels lists are parallel, are held by reference
 * and can be swapped with the setters. Captions appear only when both lists have the same length.
 * triggerLoadMore asks the OnLoadMoreListener for more data at most once per adapter, deferring
 * that call through a Handler and refreshing every row afterwards.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    private ArrayList images;
    private ArrayList labels;
    /**
     * These are the codes returned by getItemViewType: 1 for a non-null entry and 0 for a null
     * one. onCreateViewHolder inflates the same layout for both, and binding skips null entries.
     */
    private final int itemViewType = 1;
    private final int emptyViewType = 0;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClick itemClickListener;
    /**
     * Starts true and is cleared by the first triggerLoadMore. Nothing in this class sets it back,
     * which is why the listener fires at most once.
     */
    private boolean loadMorePending = true;

    public ImageAdapter(Context context, ArrayList _Images, ArrayList _Labels, OnLoadMoreListener athis, OnItemClick that){
        this.context = context;
        this.loadMoreListener = athis;
        this.itemClickListener = that;
        setImages(_Images);
        setLabels(_Labels);
    }

    public ArrayList getImages() {
        return images;
    }

    public ArrayList getLabels() {
        return labels;
    }

    public void setImages(ArrayList list) {
        this.images = list;
    }

    public void setLabels(ArrayList list) {
        this.labels = list;
    }

    /**
     * The call does nothing while the images list or the listener is null.
     */
    public void triggerLoadMore() {
        if (loadMorePending && getImages() != null && loadMoreListener != null) {
            loadMorePending = false;
            // A Handler built without a Looper uses the calling thread's Looper. The callback
            // therefore runs on a later pass of that thread's queue, outside the current scroll or
            // layout callback.
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                public void run() {
                    loadMoreListener.onLoadMore();
                    // Redraws every row, so entries the listener added to the shared list become
                    // visible.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null entries, which become empty rows. A null images list throws
        // here.
        return getImages().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The list must have an element at every position up to getItemCount, so it must not
        // shrink without a notify call.
        if (images.get(position) != null) {
            return itemViewType;
        } else {
            return emptyViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Null entries bind nothing and keep whatever the recycled view showed before.
        if (holder instanceof RecyclerViewHolder && getImages().get(position) != null) {
            try {

                // Any exception from this cast or from starting the load is caught and ignored, so
                // the label and click handler below are still set up.
                String path = (String) getImages().get(position);
                Glide.with(context)
                        .load(path)
                        .into(((RecyclerViewHolder) holder).image);
                ((RecyclerViewHolder) holder).image.getContext();
            } catch (Exception ex) {

            }

            // For example, 5 images with 5 labels shows a caption on each row, while 5 images with
            // 4 labels hides every caption. A null label shows as empty text.
            if(getLabels().size() == getItemCount()){
                ((RecyclerViewHolder) holder).label.setVisibility(View.VISIBLE);

                String text = (String) labels.get(position);
                if(text == null){
                    text = "";
                }
                ((RecyclerViewHolder) holder).label.setText(text);
            }
            else{
                ((RecyclerViewHolder) holder).label.setVisibility(View.GONE);
            }

            ((RecyclerViewHolder) holder).image.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Reports the position captured at this bind, not one looked up when the tap
                    // happens.
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_asset_post_photo);
            label = itemView.findViewById(R.id.text_asset_image_label);

        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
