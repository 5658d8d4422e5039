/*
 * Shows one row per type, with an icon and title picked by the type string through ExcelUtils, and
 * under them a horizontal nested list of that row's contents. The types and contents lists are
 * matched by position, and the row count comes from contents alone. Each bind builds a new layout
 * manager and DetailActivityContentsAdapter for the row. The nested list's callbacks are passed on
 * to RowContentsClickListener with the row position and the inner position.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.utils.ExcelUtils;

import java.util.ArrayList;

public class RowTypeContensAdapter extends RecyclerView.Adapter<RowTypeContensAdapter.RecyclerViewHolder> {

    /**
     * These hold only the objects made by the latest bind, because every bind replaces both
     * fields.
     */
    private DetailActivityContentsAdapter detailAdapter;
    private LinearLayoutManager layoutManager;

    private RowContentsClickListener clickListener;

    /**
     * The two lists are read by the same index: entry i of types is cast to a String, and entry i
     * of contents is cast to an ArrayList for the same row.
     */
    private ArrayList types;
    private ArrayList contents;

    public Context context;

    public RowTypeContensAdapter(Context context, ArrayList types, ArrayList contents, RowContentsClickListener clickListener) {
        this.context = context;

        this.types = types;
        this.contents = contents;

        this.clickListener = clickListener;

    }

    /**
     * position is the row index, and multiType is the index inside that row's nested list.
     */
    public interface RowContentsClickListener {
        public void onItemClick(int position, int multiType);

        public void onItemSelect(int position, int multiType);

    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        View rowView;

        ImageView typeImage;
        TextView titleText;
        RecyclerView detailList;

        public RecyclerViewHolder(View view) {
            super(view);

            this.rowView = view;

            this.typeImage = view.findViewById(R.id.type_imageview);
            this.titleText = view.findViewById(R.id.type_textview);
            this.detailList = view.findViewById(R.id.detail_list);
        }
    }

    /**
     * The row position is captured by the anonymous listener, so every callback reports the
     * position this row had when it was bound.
     */
    private void createDetailAdapter(int position) {

        ArrayList currentContents = (ArrayList) contents.get(position);

        // The detail list reports a hold as onMultiTypeClick and a tap as onItemClick; the row
        // listener takes a tap as onItemSelect and a hold as onItemClick.
        detailAdapter = new DetailActivityContentsAdapter(context, currentContents, null, new OnItemMultiClickTypeListener() {
            @Override
            public void onMultiTypeClick(int clickPosition) {
                // A hold on the third item of row 1 arrives here as clickPosition 2 and goes out
                // as onItemClick(1, 2).
                clickListener.onItemClick(position, clickPosition);
            }

            @Override
            public void onItemClick(int selectPosition) {
                clickListener.onItemSelect(position, selectPosition);
            }
        });

    }

    /**
     * A new LinearLayoutManager is made on each call because RecyclerView refuses a layout manager
     * that is already attached to another RecyclerView.
     */
    private void setupDetailList(RecyclerView detail_list, int position) {

        // Creating Layout Manager
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        detail_list.setLayoutManager(layoutManager);
        detail_list.setItemAnimator(new DefaultItemAnimator());


        // Creating Adapter object
        this.createDetailAdapter(position);


        // Setting Adapter to RecyclerView
        detail_list.setAdapter(detailAdapter);
    }


    /*--------------------------------------------------------------*/

    @Override
    public void onBindViewHolder(
            final RecyclerViewHolder holder, final int position) {

        String currentType = (String)types.get(position);
        ArrayList currentContents = (ArrayList) contents.get(position);

        // Type Icon Setting
        holder.typeImage.setImageResource(ExcelUtils.getImageResId(currentType));
        // getTitleResId gives a string resource id, which is resolved through the context before
        // it is shown.
        holder.titleText.setText(context.getString(ExcelUtils.getTitleResId(currentType)));


        // Detail Recyclerview Setting
        setupDetailList(holder.detailList, position);


    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowtypecontent_layout, parent, false);

        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);
        return recyclerViewHolder;

    }


    @Override
    public int getItemCount() {
        // A null contents list counts as zero rows, so nothing is bound or indexed.
        return this.contents != null ? this.contents.size() : 0;
    }


}
