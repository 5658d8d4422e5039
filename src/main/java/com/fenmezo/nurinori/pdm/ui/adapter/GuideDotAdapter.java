/*
 * Draws guide indicator dots from a shared list of state strings. The caller fills the list, for
 * example with addPlaceholders, and then calls setActivePosition, which rewrites every entry in
 * place and redraws the row. Binding only maps each string to one of two drawables.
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

public class GuideDotAdapter extends RecyclerView.Adapter<GuideDotAdapter.RecyclerViewHolder> {
    public Context context;
    private ArrayList states;
    private String tag = "DotAdapter";

    public GuideDotAdapter(Context context, ArrayList _states){
        states = new ArrayList<>();
        states = _states;
        this.context = context;
    }

    /**
     * Acts on the list passed as an argument. Counts of 0 or 1 add nothing, so no dots appear for
     * a single page. For example, count 4 appends four "NoActive" entries.
     */
    public void addPlaceholders(ArrayList list, int count){

        if(count > 1) {
            for (int i = 0; i < count; i++) {
                list.add("NoActive");
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        String state = (String) states.get(position);
        // "NoActive" maps to guide_dot_active_1, and any other string maps to guide_dot_active_0.
        // A null entry throws NullPointerException.
        if (state.equals("NoActive")) {
            holder.dot.setImageResource(R.drawable.guide_dot_active_1);
        }
        else{
            holder.dot.setImageResource(R.drawable.guide_dot_active_0);
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guide_dot_image, parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * Exactly one entry is set to "Active" when position is in range. For example, with size 4 and
     * position 0 the states become Active, NoActive, NoActive, NoActive.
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
        // A full refresh is used because every dot's state may have changed.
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
            // The dot is looked up by the goods_dot id inside the view_guide_dot_image layout.
            dot = itemView.findViewById(R.id.goods_dot);
        }
    }
}
