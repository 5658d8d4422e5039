/*
 * Shows full-size images from path strings inside per-row NestedScrollViews, with optional
 * captions. The load strategy and the image size depend on the path. A path naming an existing
 * local file loads with a reduced thumbnail first, a path starting with "http" loads directly, and
 * any other path clears the view. setSelectedPosition and setFitStart each store a value and then
 * redraw every row. Each bind also scrolls the row's container back to the top.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.utils.FileUtils;

import java.util.ArrayList;

public class ImageZoomableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    private ArrayList images;
    private ArrayList labels;
    private final int itemViewType = 1;
    private final int emptyViewType = 0;
    private OnItemClick itemClickListener;
    private boolean hasMore = true;
    /**
     * Holds -1 until setSelectedPosition stores a value.
     */
    public int selectedPosition = -1;
    /**
     * Only affects paths that do not start with "http".
     */
    public boolean fitStart = false;

    /**
     * With this constructor labels stays null, so captions are hidden on every row.
     */
    public ImageZoomableAdapter(Context context, ArrayList images, OnLoadMoreListener loadMoreListener, OnItemClick itemClickListener){
        this.context = context;
        this.itemClickListener = itemClickListener;
        setImages(images);
    }

    public ImageZoomableAdapter(Context context,
                                ArrayList _Images, ArrayList _Labels,
                                OnLoadMoreListener athis, OnItemClick that){
        this.context = context;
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

    public void setSelectedPosition(int position){
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void setFitStart(boolean b){
        fitStart = b;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count includes null entries, which bind nothing. A null images list throws here.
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

        // A null entry leaves the recycled row's image, size and scroll position unchanged.
        if (holder instanceof RecyclerViewHolder && getImages().get(position) != null) {

            String path = (String) getImages().get(position);

            try {

                if(path.startsWith("http") == false){
                    path = (String) getImages().get(position);
                }

                // local files are loaded with a reduced thumbnail first
                if(FileUtils.fileExists(path)) {
                    // thumbnail(0.25f) has Glide show a copy at a quarter of the target size while
                    // the full image loads.
                    Glide.with(context)
                            .load(path)
                            .thumbnail(0.25f)
                            .into(((RecyclerViewHolder) holder).image);
                }
                else if(path.startsWith("http")){
                    Glide.with(context)
                            .load(path)
                            .into(((RecyclerViewHolder) holder).image);
                }
                else{
                    // Cancels any pending load on this recycled view and removes its old image, so
                    // an unusable path shows nothing rather than an earlier row's picture.
                    Glide.with(context).clear(((RecyclerViewHolder) holder).image);
                }

            } catch (Exception ex) {
                // Failures are logged under the tag "Exception", and the caption and sizing below
                // are still applied.
                Log.d("Exception", ex.getMessage());
            }

             // Captions need a non-null labels list whose length equals the image count. For
             // example, 3 images with 3 labels shows all captions, while a null list or 2 labels
             // hides every one.
             if(getLabels() != null && getLabels().size() == getItemCount()){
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

            // Layout size and scale type are chosen per bind because recycled views may carry
            // another row's settings.
            int imgWidth = 0;
            int imgHeight = 0;
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

            if(path.startsWith("http")){
                // getDimension returns pixels as a float, and the cast truncates the fraction.
                imgWidth =  (int)context.getResources().getDimension(R.dimen.size500);
                imgHeight = (int)context.getResources().getDimension(R.dimen.size292);
                scaleType = ImageView.ScaleType.FIT_CENTER;
            }
            else{
                if(fitStart == true){
                    // With full width, content height and FIT_START, the image is top-aligned and
                    // its view can grow taller than the screen inside the scroll container.
                    imgWidth =  ViewGroup.LayoutParams.MATCH_PARENT;
                    imgHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    scaleType = ImageView.ScaleType.FIT_START;
                }
                else{
                    // Local images without fitStart get a larger fixed box than remote ones, and
                    // both keep the whole picture visible through FIT_CENTER.
                    imgWidth =  (int)context.getResources().getDimension(R.dimen.size583);
                    imgHeight = (int)context.getResources().getDimension(R.dimen.size394);
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                }
            }

            RelativeLayout.LayoutParams params;
            // The cast requires the image's parent in view_asset_post_image2 to be a
            // RelativeLayout, otherwise a ClassCastException is thrown. The scroll container is
            // reset to the top after these settings are applied.
            params = (RelativeLayout.LayoutParams)((RecyclerViewHolder) holder).image.getLayoutParams();
            params.width = imgWidth;
            params.height = imgHeight;

            ((RecyclerViewHolder) holder).image.setLayoutParams(params);
            ((RecyclerViewHolder) holder).image.setScaleType(scaleType);

            ((RecyclerViewHolder) holder).scroll.scrollTo(0,0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_asset_post_image2, parent, false));
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        NestedScrollView scroll;
        ImageView image;
        TextView label;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            scroll = itemView.findViewById(R.id.scroll_images);
            image = itemView.findViewById(R.id.img_asset_post_photo);
            label = itemView.findViewById(R.id.text_asset_image_label);

        }
    }

    public interface OnLoadMoreListener {
    }
}
