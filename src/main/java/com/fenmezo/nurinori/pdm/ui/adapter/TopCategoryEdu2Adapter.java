/*
 * Lists CategoryCode topics as thumbnail cards and marks the one whose code matches selectedCode.
 * setSelectedCode records the code, finds its index by exact match and redraws. onBindViewHolder
 * marks the matching row through setSelected and also updates selectedPosition, using a
 * case-insensitive match. Taps are forwarded to OnItemClick with the position the row had when it
 * was bound.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;

import java.util.ArrayList;

public class TopCategoryEdu2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View Types
    private final int itemViewType = 1;
    private final int emptyViewType = 0;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClick itemClickListener;
    private ArrayList items;
    public Context context;
    private ContentsDBManager dbManager;
    private boolean ready;
    private boolean enabled = true;

    private String logTag = "TopCategoryEdu2Adapter";
    private String selectedCode = "";
    private int selectedPosition = 0;

    public TopCategoryEdu2Adapter(Context context,
                                  ArrayList items,
                                  OnLoadMoreListener onLoadMoreListener,
                                  OnItemClick onItemClickListener) {
        this.context = context;
        this.loadMoreListener = onLoadMoreListener;
        this.itemClickListener = onItemClickListener;
        setItems(items);
        ready = false;
        dbManager = ContentsDBManager.getInstance();
    }

    /**
     * If no item matches exactly, selectedPosition keeps its previous value. The redraw still
     * applies the new code through onBindViewHolder.
     */
    public void setSelectedCode(String code) {
        this.selectedCode = code;

        // Every entry is cast to CategoryCode, so the list must hold only that type.
        for(int cnt=0;cnt<getItemCount();cnt++) {
            if (((CategoryCode)getItems().get(cnt)).getCode().equals(code)) {
                selectedPosition = cnt;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ArrayList getItems() {
        return (ArrayList) items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null ? itemViewType : emptyViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecyclerViewHolder) {
            // normal view with CategoryCode
            if (getItems().get(position) != null) {

                CategoryCode item = (CategoryCode) getItems().get(position);

                // category title
                if(item.getName()!=null) {
                    ((RecyclerViewHolder) holder).titleText.setText(item.getName());
                }

                // bind image
                long sourceId = item.getSourceId();

                // The image loads only for a positive sourceId with a non-empty path. Otherwise
                // the recycled view keeps its previous thumbnail.
                if(sourceId>0) {
                    String filePath = dbManager.getSourceFilePath(sourceId);
                    if(filePath!=null&&!filePath.isEmpty()){
                        Glide.with(this.context)
                                .load(filePath)
                                .apply(new RequestOptions().centerCrop().override(159, 98))
                                .into(((RecyclerViewHolder) holder).thumbnail);
                    }
                }

                // This match ignores case, unlike setSelectedCode. With selectedCode "ab" and an
                // item "AB", the scan there misses, but this bind still selects the row and sets
                // selectedPosition.
                if(item.getCode().equalsIgnoreCase(selectedCode)) {
                    // select topic
                    holder.itemView.setSelected(true);
                    selectedPosition = position;
                }
                else {
                    holder.itemView.setSelected(false);
                }

                // set click listener
                ((RecyclerViewHolder) holder).clickArea.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        itemClickListener.onItemClick(position);
                    }
                });

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_category_edu2, parent, false);
        vh = new RecyclerViewHolder(v);
        return vh;
    }

    public interface OnLoadMoreListener {

    }

    /**
     * Static, so it cannot reach itemClickListener; that is why the click handler is set in
     * onBindViewHolder.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView thumbnail;
        FrameLayout clickArea;

        public RecyclerViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.txt_title);
            thumbnail = v.findViewById(R.id.img_contents);
            clickArea = v.findViewById(R.id.item_click_area);

        }
    }

}
