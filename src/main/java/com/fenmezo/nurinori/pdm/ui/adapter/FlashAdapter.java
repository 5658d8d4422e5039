/*
 * Shows a list of strings as images, one ImageView per row, by turning each string into a drawable
 * resource id through an ExcelUtils lookup at bind time. A flag fixed at construction picks either
 * the icon lookup or the image lookup for every row. The list is kept by reference, so the caller
 * must call a notify method after changing it.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.utils.ExcelUtils;

import java.util.ArrayList;

public class FlashAdapter extends RecyclerView.Adapter<FlashAdapter.RecyclerViewHolder> {
    public Context context;
    private ArrayList items = new ArrayList<>();
    private String tag = "FlashAdapter";
    /**
     * True selects ExcelUtils.getIconResId and false selects getImageResId, for all rows alike.
     */
    private boolean useAlternate = true;

    /**
     * The two-argument form always uses the icon lookup.
     */
    public FlashAdapter(Context context, ArrayList _Items){
        items = _Items;
        useAlternate = true;
        this.context = context;
    }

    public FlashAdapter(Context context, ArrayList _Items, boolean _useAlternate){
        items = _Items;
        useAlternate = _useAlternate;
        this.context = context;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        if (useAlternate == true) {
            // Each element must be a String, or the cast throws ClassCastException while binding.
            holder.image.setImageResource(ExcelUtils.getIconResId((String) items.get(position)));
        }
        else{
            holder.image.setImageResource(ExcelUtils.getImageResId((String) items.get(position)));
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_flash_image, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the list passed in, so that list must not be null.
        return items.size();
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photo);
        }
    }
}
