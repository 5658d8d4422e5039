/*
 * Binds scrapped story contents to checkable rows that show a title, a Glide-loaded thumbnail, a
 * more button styled by download state and the scrap's registration date. Contents and scraps are
 * parallel lists read at the same position. Checking a box adds the content type to the inherited
 * selectedItems list and the file id to the inherited items list. Taps on the divider view are
 * reported to the item-click listener with the row's position.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Contents;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class StoryScrapAdapter extends MyScrapBaseAdapter {
    public Context context;
    private ContentsDBManager dbManager;
    private OnItemClick itemClickListener;
    /**
     * Read at the same index as contentsList, so it must have at least as many entries.
     */
    private ArrayList scrapList;
    private ArrayList contentsList;

    private String logTag = "StoryScrapAdapter";

    public ArrayList getContentsList() {
        return contentsList;
    }

    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;

    public StoryScrapAdapter(Context appContext, ArrayList scraps, ArrayList contents, OnItemClick listener){
        super();
        context = appContext;
        itemClickListener = listener;

        dbManager = ContentsDBManager.getInstance();

        setLists(scraps, contents);
    }

    /**
     * Replaces both lists by reference without notifying RecyclerView, and clears allSelected so
     * the next bind of each row unchecks its box.
     */
    public void setLists(ArrayList scraps, ArrayList contents) {
        //ALL SELECTED INIT
        allSelected = false;

        scrapList = scraps;
        contentsList = contents;
    }

    @Override
    public int getItemCount() {
        return getContentsList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for a real entry and 0 for null; both types inflate the same layout, and binding
        // skips null entries.
        if (contentsList.get(position) != null) {
            return viewTypeItem;
        }
        else {return viewTypeEmpty;}
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder && getContentsList().get(position) != null) {
            ContentsObject content = (ContentsObject)getContentsList().get(position);

            if (content.getTitle() != null) {
                ((RecyclerViewHolder) holder).titleView.setText(content.getTitle());
            }
            else {
                ((RecyclerViewHolder) holder).titleView.setText("");
            }
            // The thumbnail is the first file path the database manager gives for the content's
            // file id. Glide crops it to fill and resizes it to 280 by 171 pixels, and an
            // exception thrown while starting the load is only logged, so the rest of the row
            // still binds.
            String filePath = dbManager.getFirstFilePath(content.getFileId());
            try {
                Glide.with(context)
                        .load(filePath)   // 이미지의 URL
                        .apply(new RequestOptions().centerCrop()
                                .override(280, 171))
                        .into(((RecyclerViewHolder) holder).thumbnail);
            }
            catch(Exception exception) {
                Log.d("Exception", exception.getMessage());
            }

            // Downloaded content gets the white more icon, and anything else gets the plain one.
            if (content.isDownloaded()) {
                ((RecyclerViewHolder) holder).moreButton.setImageResource(R.drawable.btn_more_white);
            }
            else {
                ((RecyclerViewHolder) holder).moreButton.setImageResource(R.drawable.btn_more);
            }

            // A box left checked by an unselected row is cleared first, so select-all adds this row.
            if (allSelected && !selectedItems.contains(content.getContentType())) ((RecyclerViewHolder)holder).checkBox.setChecked(false);
            ((RecyclerViewHolder)holder).checkBox.setChecked(allSelected);

            // Epoch milliseconds from the matching scrap, boxed into a Long by format and shown as
            // zero-padded year.month.day in the default time zone.
            MyScrap_Contents scrap = (MyScrap_Contents)scrapList.get(position);
            long regTime = scrap.getRegTime();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            String regDate = formatter.format(regTime);
            ((RecyclerViewHolder)holder).dateView.setText(regDate);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cdatas_scrap_subj_list_item_story, parent, false);

        return new StoryScrapAdapter.RecyclerViewHolder(view);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView thumbnail;
        CheckBox checkBox;

        TextView dateView;
        ImageButton moreButton;

        View divider;

        public RecyclerViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            thumbnail = view.findViewById(R.id.img_thumbnail);
            this.moreButton = view.findViewById(R.id.btn_more);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox_add);
            dateView = view.findViewById(R.id.txt_reg_date);
            divider = view.findViewById(R.id.view_divider);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Runs on user taps and also when bind calls setChecked with a changed state,
                    // so binding can edit the selection lists too.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ContentsObject content = (ContentsObject)getContentsList().get(position);
                    if (isChecked) {
                        // No zero filter applies here: the type and file id are added as they are.
                        // Unchecking boxes them with Integer.valueOf so List.remove(Object)
                        // removes one equal value rather than an index.
                        selectedItems.add(content.getContentType());
                        items.add(content.getFileId());
                    }
                    else {
                        selectedItems.remove(Integer.valueOf(content.getContentType()));
                        items.remove(Integer.valueOf(content.getFileId()));
                    }
                }
            });

            // Reports getAbsoluteAdapterPosition, which can be NO_POSITION (-1) for a row pending
            // removal; the call is skipped only when no listener was given.
            divider.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAbsoluteAdapterPosition());
                    }
                }
            });
        }
    }
}
