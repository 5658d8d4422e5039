/*
 * Draws a row of indicator dots from a list of state strings. The caller fills the list,
 * optionally with addPlaceholders, and then calls setActivePosition to mark one index "Active" and
 * every other index "NoActive", which redraws all dots. The list is shared with the caller and
 * changed in place.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;

import java.util.ArrayList;

public class GoodsBannerDotAdapter extends RecyclerView.Adapter<GoodsBannerDotAdapter.RecyclerViewHolder> {
    public Context context;
    private ArrayList states;

    public GoodsBannerDotAdapter(Context context
            , ArrayList _states){
        states = new ArrayList<>();
        states = _states;
        this.context = context;
    }

    /**
     * Appends to the list given as an argument, which need not be this adapter's list. Nothing is
     * added when count is 0 or 1, so a single page gets no dots. For example, count 3 appends
     * three "NoActive" entries.
     */
    public void addPlaceholders(ArrayList list, int count){

        if (count > 1) {
            for (int i = 0; i < count; i++) {
                list.add("NoActive");
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        String state = (String) states.get(position);
        // "NoActive" gets goods_dot_active_1, and any other string, such as "Active", gets
        // goods_dot_active_0. A null entry throws here.
        if (state.equals("NoActive")) {
            holder.dot.setImageResource(R.drawable.goods_dot_active_1);
        } else {
            holder.dot.setImageResource(R.drawable.goods_dot_active_0);
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_banner_dot, parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * For example, with size 3 and position 1 the states become NoActive, Active, NoActive. A
     * position outside 0 to size-1 leaves every dot NoActive.
     */
    public void setActivePosition(int position){

        for (int i = 0; i < getItemCount(); i++) {
            if(i == position){
                states.set(i, "Active");
            }
            else{
                states.set(i, "NoActive");
            }
        }
        // The whole list is refreshed because every entry may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView dot;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            dot = itemView.findViewById(R.id.goods_dot);
        }
    }
}
