/*
 * Lists scrapped contents with a title, thumbnail, lock icon, checkbox and the date each item was
 * scrapped. scraps and contents are read by the same position: contents supplies the
 * ContentsObject and scraps supplies the time it was scrapped. Selection lives in the inherited
 * allSelected, selectedItems and items fields. selectedItems holds serial numbers and items holds
 * content numbers, and both are updated together by bind and by the checkbox listener. A tap on a
 * row's touch view reports its position to OnItemClick.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.annotation.SuppressLint;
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

public class SongScrapAdapter extends MyScrapBaseAdapter {

    /**
     * Null entries in contents get the empty type, but both types inflate the same layout.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;

    /**
     * scraps must be at least as long as contents, because each bound position also reads scraps.
     */
    private ArrayList scraps;
    private ArrayList contents;

    private ContentsDBManager dbManager;

    private OnItemClick itemClickListener;

    public Context context;

    private String logTag = "StoryScrapAdapter";

    public SongScrapAdapter(Context context, ArrayList scraps, ArrayList contents, OnItemClick itemClickListener) {

        this.context = context;
        this.itemClickListener = itemClickListener;

        dbManager = ContentsDBManager.getInstance();

        this.setData(scraps, contents);
    }


    public ArrayList getContents() {
        return contents;
    }

    /**
     * Only allSelected is reset here, and selectedItems and items keep their contents. No change
     * is announced, so the caller must notify the adapter.
     */
    public void setData(ArrayList scraps, ArrayList contents) {

        this.allSelected = false;
        this.scraps = scraps;
        this.contents = contents;

    }


    @Override
    public int getItemCount() {
        return getContents().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (contents.get(position) != null)
            return viewTypeItem;
        else
            return viewTypeEmpty;

    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder holder, final int position) {

        if (!(holder instanceof RecyclerViewHolder))
            return;
        if (getContents().get(position) == null)
            return;

        ContentsObject currentContent = (ContentsObject) getContents().get(position);


        // 1. CONTENT_TITLE 설정------------------------------------------------
        if (currentContent.getTitle() != null) {
            ((RecyclerViewHolder) holder).titleText.setText(currentContent.getTitle());
        } else {
            ((RecyclerViewHolder) holder).titleText.setText("");
        }

        // 2. THUMB Image 설정------------------------------------------------

        String thumbUri = dbManager.getFirstFilePath(currentContent.getContentNo());

        try {
            Glide.with(context)
                    .load(thumbUri)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .override(280, 171))
                    .into(((RecyclerViewHolder) holder).thumbImage);
        } catch (Exception ex) {
            Log.d("Exception", ex.getMessage());
        }

        // 3. LOCK Image 설정------------------------------------------------
        boolean isLocked = currentContent.isLocked();

        // The lock button is always visible here. Only its icon changes between the lock and
        // unlock selectors.
        if (isLocked) {

            ((RecyclerViewHolder) holder).lockButton.setImageResource(R.drawable.btn_nrmode_lock_selector);
        } else {
            ((RecyclerViewHolder) holder).lockButton.setImageResource(R.drawable.btn_nrmode_unlock_selector);
        }

        // 4. CheckBox 설정-----------------------------------------------
        ((RecyclerViewHolder) holder).selectBox.setChecked(allSelected);
        // setChecked runs the checkbox listener when the state changes, and that listener also
        // edits these lists. The contains check stops a second add. While allSelected is set, ids
        // are collected as rows are bound.
        if (allSelected && !selectedItems.contains(currentContent.getSerialNo())) {
            selectedItems.add(currentContent.getSerialNo());
            items.add(currentContent.getContentNo());
        }


        // 5. 추가 날짜 설정------------------------------------------------
        long scrapDate = ((MyScrap_Contents) scraps.get(position)).getRegTime(); // 찜한 시각

        // The long is formatted as epoch milliseconds in the default time zone. For example, 0 in
        // UTC gives 1970.01.01.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd");
        String scrapDateStr = fmt.format(scrapDate);

        ((RecyclerViewHolder) holder).dateText.setText(scrapDateStr);


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both view types use this layout, and null rows stay unfilled.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mystorysongscrap_items, parent, false);

        RecyclerViewHolder viewHolder;
        viewHolder = new RecyclerViewHolder(view);
        return viewHolder;
    }


    /**
     * Selection and tap handlers are set up once per holder and read the current position when
     * they fire.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, dateText;
        ImageView thumbImage;
        ImageButton lockButton;
        CheckBox selectBox;
        View touchView;

        public RecyclerViewHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.song_name);
            thumbImage = view.findViewById(R.id.thumb_image);
            selectBox = view.findViewById(R.id.select_box);
            dateText = view.findViewById(R.id.date_text);
            lockButton = view.findViewById(R.id.show_nrmode_image);
            touchView = view.findViewById(R.id.touchview);

            selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Once a holder is detached from its row, checkbox changes are not recorded.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ContentsObject currentContent = (ContentsObject) getContents().get(getAdapterPosition());

                    if (isChecked) {
                        // 체크 되었을 때
                        if (selectedItems.contains(currentContent.getSerialNo()))
                            return;
                        // The serial number and content number are added together, so both lists
                        // stay the same length.
                        selectedItems.add(currentContent.getSerialNo());
                        items.add(currentContent.getContentNo());
                    } else {
                        // Integer.valueOf makes ArrayList.remove match by value. remove(int) would
                        // treat the number as an index.
                        selectedItems.remove(Integer.valueOf(currentContent.getSerialNo()));
                        items.remove(Integer.valueOf(currentContent.getContentNo()));
                    }

                }
            });

            touchView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (itemClickListener != null) {
                        // The absolute position is passed on as given, with no check for
                        // NO_POSITION.
                        itemClickListener.onItemClick(getAbsoluteAdapterPosition());
                    }
                }
            });

        }
    }


}
