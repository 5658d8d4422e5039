/*
 * Shows a list of CategoryCode entries as buttons and marks the one whose label matches the
 * selected code. onCreateViewHolder inflates one row per holder, and onBindViewHolder casts each
 * list element to CategoryCode and passes it to the holder's bind, which sets the text, the click
 * handling and the selected state. The selected code is one field shared by all holders.
 * setSelectedCode replaces it and makes every row bind again. A click reports the row position to
 * the OnItemClick listener.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;

import java.util.ArrayList;

public class LifeTypeListAdapter extends RecyclerView.Adapter<LifeTypeListAdapter.RecyclerViewHolder>{

    private final String tag = getClass().getSimpleName();
    private Context context;
    /**
     * Raw list whose elements must be CategoryCode, since onBindViewHolder casts each one;
     * getItemCount calls size on it directly, so it must be non-null.
     */
    private ArrayList items;
    private OnItemClick listener;
    /**
     * Label of the row to show as selected; bind compares each category's label against it.
     */
    private String selectedCode;

    public LifeTypeListAdapter(Context context, ArrayList items, String selectedCode, OnItemClick listener) {
        this.context = context;
        setItems(items);
        this.selectedCode = selectedCode;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LifeTypeListAdapter.RecyclerViewHolder holder, int position) {
        holder.bind((CategoryCode) items.get(position), position);
    }

    @NonNull
    @Override
    public LifeTypeListAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiitem_life_type, parent, false);
        return new LifeTypeListAdapter.RecyclerViewHolder(itemView);
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setSelectedCode(String selectedCode){
        // Returns early when the code is unchanged so the whole list is not rebound; otherwise
        // notifyDataSetChanged makes every row run bind again against the new code.
        if(this.selectedCode.equals(selectedCode)){ return; }
        this.selectedCode = selectedCode;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        private CategoryCode category;
        private boolean selected = false;

        private Button button;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn_menu);
        }

        public void bind(CategoryCode category, int i) {
            this.category = category;
            this.position = i;

            button.setText(this.category.getDescription());
            // Only categories with a non-null label get a click listener. The listener is cleared
            // in the other case because a reused holder could still carry one from an earlier row.
            if(this.category.getLabel() != null)
                button.setOnClickListener(this);
            else
                button.setOnClickListener(null);

            // The matching row is shown selected and disabled so it cannot be clicked again. Every
            // other row is set unselected and enabled, which also undoes state left on a recycled
            // holder.
            if(this.category.getLabel()!=null && this.category.getLabel().equals(selectedCode)){
                Log.d(tag, this.category.getKey() + ":" + this.category.getLabel() + "==" + selectedCode);
                button.setSelected(true);
                button.setEnabled(false);
            } else {
                button.setSelected(false);
                button.setEnabled(true);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the position stored at bind time, not the holder's current adapter position.
            if(listener!=null)
                listener.onItemClick(position);
        }
    }
}
