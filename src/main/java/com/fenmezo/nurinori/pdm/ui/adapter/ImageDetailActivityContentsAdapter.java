/*
 * Shows images from a list of path strings as center-cropped bitmaps that Glide decodes at a fixed
 * pixel size. The constructor keeps the context, the click listener and the list, and setImages
 * can swap the list later. Null entries get a separate view type and are left unbound.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.util.Log;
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

import java.util.ArrayList;

public class ImageDetailActivityContentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    private ArrayList images;
    private final int itemViewType = 1;
    /**
     * Non-null entries report type 1 and null entries type 0. Both inflate view_asset_post_image.
     */
    private final int emptyViewType = 0;
    private OnItemClick itemClickListener;
    private boolean enabled = true;

    public ImageDetailActivityContentsAdapter(Context context,
                                              ArrayList images, OnLoadMoreListener loadMoreListener, OnItemClick itemClickListener){
        this.context = context;
        this.itemClickListener = itemClickListener;
        // The list is stored by reference, so the caller's later changes show up after a notify
        // call.
        setImages(images);
    }

    public ArrayList getImages() {
        return images;
    }

    public void setImages(ArrayList list) {
        this.images = list;
    }

    public void loadMore() {
        if (enabled) {
            getImages();
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null entries. A null list throws here.
        return getImages().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (images.get(position) != null) {
            return itemViewType;
        } else {
            return emptyViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A null entry leaves the recycled image as it was.
        if (holder instanceof RecyclerViewHolder && getImages().get(position) != null) {
            try {

                String path = (String) getImages().get(position);

                // asBitmap decodes a single static bitmap, centerCrop fills the target by cropping
                // the overflow, and override fixes the decode size at 220 by 135 pixels, whatever
                // the view size.
                Glide.with(context)
                        .asBitmap()
                        .load(path)
                        .apply((new RequestOptions())
                            .centerCrop()
                            .override(220, 135))
                        .into(((RecyclerViewHolder) holder).image);
            } catch (Exception ex) {
                // Load failures are logged at debug level under the tag "Exception" and the row is
                // left as it was.
                Log.d("Exception", ex.getMessage());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_asset_post_image, parent, false));
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_asset_post_photo);

        }
    }

    public interface OnLoadMoreListener {
    }
}
