/*
 * Draws one dot for each entry in a state list shared with the caller. An entry of "NoActive" gets
 * the inactive drawable and any other value gets the active one. setActivePosition rewrites every
 * entry, so only the given index, when it is in range, is "Active", and then rebinds all dots.
 * padWithInactive appends "NoActive" entries to whatever list it is given and does not notify.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;

import java.util.ArrayList;

public class DotAdapter extends RecyclerView.Adapter<DotAdapter.RecyclerViewHolder> {

    public Context context;
    private ArrayList<String> states = new ArrayList<>();
    private String logTag = DotAdapter.class.getSimpleName();


    public DotAdapter(Context context, ArrayList<String> states) {
        super();
        // Replaces the empty default with the caller's list, so changes the caller makes show
        // after a notify.
        this.states = states;
        this.context = context;

    }

    /**
     * Example: with 3 dots, setActivePosition(1) gives NoActive, Active, NoActive; a position
     * outside 0..2 leaves every dot inactive.
     */
    public void setActivePosition(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            if (i == position)
                states.set(i, "Active");
            else
                states.set(i, "NoActive");
        }

        notifyDataSetChanged();
    }

    public void padWithInactive(ArrayList<String> states, int diameter) {

        // diameter 3 appends three entries, while 0 or 1 appends none.
        if (diameter > 1) {
            for (int i = 0; i < diameter; i++) {
                states.add("NoActive");
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        String state = states.get(position);
        // Only an exact "NoActive" gets the inactive drawable; a null entry throws.
        if (state.equals("NoActive")) {
            holder.dotImage.setImageResource(R.drawable.dot_slider_no_active);
        } else {
            holder.dotImage.setImageResource(R.drawable.dot_slider_active);
        }

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial_dot, parent, false);

        return new RecyclerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView dotImage;

        public RecyclerViewHolder(View itemView) {

            super(itemView);

            this.dotImage = itemView.findViewById(R.id.dotImage);
        }

    }
}
