/*
 * Lists stopwatch records as numbered rows, each with a delete button that removes its record. The
 * constructor keeps the caller's list by reference, so removals also change that list.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;

import java.util.ArrayList;

public class StopWatchRecordAdapter extends RecyclerView.Adapter<StopWatchRecordAdapter.RecordViewHolder>{

    private ArrayList records;

    public StopWatchRecordAdapter(ArrayList records){
        this.records = records;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stopwatch_listview_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Numbers start at 1 and are padded to two digits: position 0 shows "01", position 11
        // shows "12", and position 99 shows "100", because %02d only sets a minimum width.
        String index = String.format("%02d", position + 1);
        holder.indexView.setText(index);
        // Entries must be CharSequence, or this cast throws.
        holder.contentView.setText((CharSequence)records.get(position));

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because earlier removals shift rows after
                // bind. It can be NO_POSITION (-1), which the bounds check in removeRecord
                // ignores.
                int position = holder.getAbsoluteAdapterPosition();
                removeRecord(position);
            }
        });
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder{
        TextView contentView;
        TextView indexView;
        TextView deleteButton;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = (TextView)itemView.findViewById(R.id.txt_record);
            indexView = itemView.findViewById(R.id.txt_index);
            deleteButton = itemView.findViewById(R.id.txt_delete);
        }
    }

    public void removeRecord(int position) {
        if (position >= 0 && position < records.size()) {
            records.remove(position);
            notifyItemRemoved(position);
            // Rebinds the rows from the removed index onward so their numbers shift down; e.g.
            // removing "03" from five rows relabels the old "04" and "05" as "03" and "04".
            notifyItemRangeChanged(position, records.size());
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
