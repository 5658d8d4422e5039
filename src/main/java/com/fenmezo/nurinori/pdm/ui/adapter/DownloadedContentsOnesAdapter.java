/*
 * Splits a flat list of entries into groups of eight and shows one outer row per group. Binding a
 * row copies that group's slice into a new list and shows it in a nested two-column grid. The grid
 * is driven by a fresh DownloadedContentsAdapter in select mode, with this adapter's listener
 * wired to thumbnail taps and no item listener. The copy is shallow, so checkbox changes still
 * reach the caller's entries, but the positions the nested adapter reports are indexes within the
 * group, 0 to 7.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;

import java.util.ArrayList;

public class DownloadedContentsOnesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;
    private ArrayList items;
    private OnItemClick clickListener = null;
    private ContentsDBManager dbManager;
    /**
     * Holds only the adapter created by the most recent bind.
     */
    private DownloadedContentsAdapter contentsAdapter;

    public DownloadedContentsOnesAdapter(Context context, ArrayList items, OnItemClick clickListener) {

        this.context = context;
        setItems(items);

        dbManager = ContentsDBManager.getInstance();
        this.clickListener = clickListener;
    }


    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList _items) {
        items = _items;
    }


    public int getItemCount() {

        // This is ceiling division by eight: 17 items give 2 full groups plus 1 partial one, so 3
        // rows; 16 items give 2 rows, and an empty list gives 0.
        if (getItems().size()% 8 >0){
            return (getItems().size()/8)+1;
        }else{
            return (getItems().size()/8);
        }
    }

    public int getItemViewType(int position) {
        // Only the first entry of the group decides the view type.
        if (items.get(position*8) != null)
            return viewTypeItem;
        else
            return viewTypeEmpty;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            if (getItems().get(position*8) != null) {
                int intPosition = position*8;

                int toPoition = intPosition+8;
                // Clamps the last group: with 17 items, row 2 covers indexes 16 up to 24, cut to
                // 17, so it holds one entry.
                if (toPoition > getItems().size()) toPoition = getItems().size();

                ArrayList contentsArrayList = new ArrayList(getItems().subList(intPosition, toPoition));
                GridLayoutManager rvcGridLayoutManager  = new GridLayoutManager(context, 2);

                ((RecyclerViewHolder) holder).recyclerView.setLayoutManager(rvcGridLayoutManager );
                ((RecyclerViewHolder) holder).recyclerView.setItemAnimator(new DefaultItemAnimator());

                contentsAdapter = new DownloadedContentsAdapter(context, contentsArrayList, true, null, clickListener);
                ((RecyclerViewHolder) holder).recyclerView.setAdapter(contentsAdapter);

            }

        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.part_recyclerview, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public RecyclerViewHolder(View view) {
            super(view);

            recyclerView = view.findViewById(R.id.id_recyclerview);

        }

    }

}
