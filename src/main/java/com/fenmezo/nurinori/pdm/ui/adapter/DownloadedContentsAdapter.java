/*
 * Binds a list of Download_Contents entries, which may contain nulls, to rows showing a title, a
 * thumbnail, a download date and an optional checkbox. For each row it looks up a database record
 * through the ContentsDBManager singleton, which supplies the title and a fallback thumbnail path.
 * The list is held by reference, so checkbox changes write the finished flag straight into the
 * caller's entries and then report the row position to the item listener. Thumbnail taps report
 * the position to the thumbnail listener.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DownloadedContentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns 1 for non-null entries and 0 for null placeholders, but
     * onCreateViewHolder inflates the same row layout for both.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;
    public Context context;
    /**
     * Raw list shared with the caller; entries are Download_Contents or null, and checkbox changes
     * mutate them in place.
     */
    private ArrayList items;
    private OnItemClick itemClickListener = null;
    private OnItemClick thumbClickListener = null;
    private ContentsDBManager dbManager;
    private boolean enabled = true;
    /**
     * When true, each row shows its checkbox, bound to the entry's finished flag.
     */
    private boolean selectMode = false;

    public DownloadedContentsAdapter(Context context, ArrayList items, boolean selectMode, OnItemClick clickListener, OnItemClick thumbListener) {
        this.context = context;
        setItems(items);

        dbManager = ContentsDBManager.getInstance();

        itemClickListener = clickListener;
        this.selectMode = selectMode;
        thumbClickListener = thumbListener;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList _items) {
        items = _items;
    }

    public int getItemCount() {
        return getItems().size();
    }

    public int getItemViewType(int position) {
        if (items.get(position) != null)
            return viewTypeItem;
        else
            return viewTypeEmpty;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            if (getItems().get(position) != null) {
                final Download_Contents contentsItem = ((Download_Contents) getItems().get(position));

                // The title and contents id come from the database record looked up by the entry's
                // progress value.
                Contents_File contentsFileItem = dbManager.getContentsFile(contentsItem.getProgress());

                // The explicit empty text clears a title left over from a recycled row.
                if (contentsFileItem.getTitle() != null) {
                    ((RecyclerViewHolder) holder).titleView.setText(contentsFileItem.getTitle());
                } else {
                    ((RecyclerViewHolder) holder).titleView.setText("");
                }
                // The thumbnail source is the first file path stored for the contents, replaced by
                // the entry's URL whenever that is non-null.
                String imgPath = dbManager.getFirstFilePath(contentsFileItem.getContentsId());
                if (contentsItem.getUrl() != null) {
                    imgPath = contentsItem.getUrl();
                }
                try {
                    // The image is cropped to fill a requested 250 by 185 pixel size; any
                    // exception thrown while starting the load is swallowed, so one bad path
                    // cannot stop the row from binding.
                    Glide.with(context).load(imgPath)
                            .apply(new RequestOptions().centerCrop().override(250, 185))
                            .into(((RecyclerViewHolder) holder).thumbnailView);
                } catch (Exception ex) {
                    // thumbnail loading failures are ignored
                }

                // The more button is hidden in both modes, so within this adapter the item
                // listener is reached only through checkbox changes.
                if (selectMode) {
                    ((RecyclerViewHolder) holder).checkLayout.setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder) holder).moreButton.setVisibility(View.GONE);

                    ((RecyclerViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder) holder).checkBox.setChecked(contentsItem.isFinished());
                } else {
                    ((RecyclerViewHolder) holder).checkLayout.setVisibility(View.GONE);
                    ((RecyclerViewHolder) holder).checkBox.setVisibility(View.GONE);
                    ((RecyclerViewHolder) holder).moreButton.setVisibility(View.GONE);
                }

                // Starts empty, so a row without a positive start time shows no date instead of
                // one left from a recycled row.
                String downloadedTime = "";
                if (contentsItem.getStartTime() > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                    downloadedTime = sdf.format(contentsItem.getTotalBytes());
                }
                ((RecyclerViewHolder) holder).dateView.setText(downloadedTime);

            }

        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listfile, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * Each holder wires its listeners once, when it is created, and reads the position at event
     * time, so rebinding never has to replace listeners.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subtitleView;
        TextView dateView;
        ImageView thumbnailView;
        ImageView moreButton;
        CheckBox checkBox;
        View checkLayout;

        public RecyclerViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.txt_filelist);
            thumbnailView = view.findViewById(R.id.imgView_filelist);
            subtitleView = view.findViewById(R.id.txt_exlFileDate);
            dateView = view.findViewById(R.id.txt_exlFileDate_download);
            moreButton = view.findViewById(R.id.img_more);
            checkBox = view.findViewById(R.id.check_download);
            checkLayout = view.findViewById(R.id.rel_check_file);

            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thumbClickListener != null) {
                        thumbClickListener.onItemClick(getAbsoluteAdapterPosition());
                    }
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });


            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int pos = getAdapterPosition();
                    // Ignores events for a holder with no current position and for null
                    // placeholder entries, which cannot be cast and updated.
                    if (pos == RecyclerView.NO_POSITION || getItems().get(pos) == null) {
                        return;
                    }
                    ((Download_Contents) getItems().get(pos)).setFinished(b);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });


        }


    }

}
