/*
 * Shows one button per integer value, labelled by formatting the value into a string resource. The
 * button whose value equals selectedValue is drawn selected and disabled. Tapping any other button
 * reports its position to OnItemClick, then makes its value the selection and redraws every row.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;

import java.util.ArrayList;

public class YearMonthWeekListAdapter extends RecyclerView.Adapter<YearMonthWeekListAdapter.RecyclerViewHolder> {

    private OnItemClick itemClickListener;
    private ArrayList items;
    private Context context;

    /**
     * Compared with each item's value, not its position.
     */
    private int selectedValue;
    private int labelResId;

    private final String tag = getClass().getSimpleName();


    public YearMonthWeekListAdapter(Context context,
                                    ArrayList items,
                                    int selectedValue,
                                    int labelResId,
                                    OnItemClick onItemClickListener) {
        this.context = context;
        setItems(items);
        this.selectedValue = selectedValue;
        this.labelResId = labelResId;

        this.itemClickListener = onItemClickListener;
    }

    // 선택되어 있는 연도, 월, 주를 마킹하기 위해
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // The raw item is the format argument, so the resource's placeholder must accept an
        // Integer. A resource "%d" with item 3 gives "3".
        String tmpTitle = String.format(context.getString(labelResId), items.get(position));

        // The cast and unboxing require every item to be a non-null Integer.
        holder.bind((Integer) items.get(position), tmpTitle, position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder vh;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year_month_week_info, parent, false);
        vh = new RecyclerViewHolder(v);
        return vh;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button button;
        private String label;
        private boolean selected = false;
        private int value;
        private int position;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.btn_item);
        }

        /**
         * Stores the value and position for onClick; the holder itself is the click listener.
         */
        public void bind(int value, String label, final int position) {
            this.value = value;
            this.label = label;
            this.position = position;
            button.setText(label);
            button.setOnClickListener(this);

            // Disabling the selected button means tapping the current selection never reaches
            // onClick.
            if (value == selectedValue) {
                button.setSelected(true);
                button.setEnabled(false);
            } else {
                button.setSelected(false);
                button.setEnabled(true);
            }
        }

        @Override
        public void onClick(View v) {
            // A null listener is tolerated. When the callback runs, selectedValue still holds the
            // old value, because it is updated on the next line.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
            setSelectedValue(value);
        }
    }
}
