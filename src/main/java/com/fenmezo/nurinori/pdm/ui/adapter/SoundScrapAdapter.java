/*
 * Binds scrapped sound contents to checkable rows that show a title, the scrap's registration date
 * and up to four buttons (AR, MR, lyrics, activity plan), each visible only when the content has
 * that part. Each row reads two parallel lists at the same position: contents supply the row and
 * scraps supply the date. Checking a box adds the content's scrap id to the inherited
 * selectedItems list and its non-zero file ids to the inherited items list, and unchecking removes
 * them. Because bind calls setChecked, and CompoundButton fires its listener whenever the state
 * changes, binding a row can also edit those lists. Button taps go to the music listener as a
 * MusicInfoDto tagged with a play type.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MusicPlayType;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.OnMusicListClickListener;
import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Contents;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm2.model.MusicInfoDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SoundScrapAdapter extends MyScrapBaseAdapter {
    public Context context;
    private ContentsDBManager dbManager;
    private OnItemClick itemClickListener;
    private OnMusicListClickListener musicClickListener;
    /**
     * Read at the same index as contentsList, so it needs at least as many entries as
     * contentsList, which alone sets the row count.
     */
    private ArrayList scrapList;
    /**
     * Holds ContentsObject entries or null; a null entry gets view type 0 and binding skips it.
     */
    private ArrayList contentsList;

    private String logTag = "StoryScrapAdapter";

    public ArrayList getContentsList() {
        return contentsList;
    }

    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;

    public SoundScrapAdapter(Context appContext, ArrayList scraps, ArrayList contents, OnItemClick listener, OnMusicListClickListener musicListener){
        super();
        context = appContext;
        itemClickListener = listener;
        musicClickListener = musicListener;

        dbManager = ContentsDBManager.getInstance();

        setLists(scraps, contents);
    }

    /**
     * Swaps both lists in by reference without any notify call, so the caller must notify
     * RecyclerView itself. Clearing allSelected makes the next bind of each row leave its box
     * unchecked.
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

    /**
     * Type 1 for a real entry and 0 for null, although onCreateViewHolder inflates the same layout
     * for both.
     */
    @Override
    public int getItemViewType(int position) {
        if (contentsList.get(position) != null) {
            return viewTypeItem;
        }
        else {return viewTypeEmpty;}
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A holder bound to a null entry is left exactly as its previous bind set it.
        if (holder instanceof RecyclerViewHolder && getContentsList().get(position) != null) {
            ContentsObject content = (ContentsObject)getContentsList().get(position);

            // A null title clears whatever text the recycled holder last showed.
            if (content.getTitle() != null) {
                ((RecyclerViewHolder) holder).titleView.setText(content.getTitle());
            }
            else {
                ((RecyclerViewHolder) holder).titleView.setText("");
            }

            View arView = ((RecyclerViewHolder) holder).arView;
            // Each attachment button is set to GONE when its id is 0 and to VISIBLE otherwise;
            // setting both ways on every bind keeps a recycled row from showing the previous row's
            // buttons.
            if (content.getArFileId() == 0) {
                arView.setVisibility(View.GONE);
            }
            else {
                arView.setVisibility(View.VISIBLE);
            }

            View mrView = ((RecyclerViewHolder) holder).mrView;
            if (content.getMrFileId() == 0) {
                mrView.setVisibility(View.GONE);
            }
            else {
                mrView.setVisibility(View.VISIBLE);
            }

            View lyricsView = ((RecyclerViewHolder) holder).lyricView;
            // Lyrics count as present if either a lyric file id is set or inline lyrics text is
            // non-empty; e.g. id 0 with lyrics "la" shows the button, while id 0 with null or ""
            // hides it.
            if (content.getLyricFileId() == 0 && (content.getLyrics() == null || content.getLyrics().isEmpty())) {
                lyricsView.setVisibility(View.GONE);
            }
            else {
                lyricsView.setVisibility(View.VISIBLE);
            }

            View activityPlanView = ((RecyclerViewHolder) holder).activityPlanView;
            if (content.getActivityPlanId() == 0) {
                activityPlanView.setVisibility(View.GONE);
            }
            else {
                activityPlanView.setVisibility(View.VISIBLE);
            }

            // Downloaded content gets the full icon variants for both AR and MR, and anything else
            // gets the on variants.
            if (content.isDownloaded()) {
                ((RecyclerViewHolder) holder).arIcon.setImageResource(R.drawable.btn_ar_full);
                ((RecyclerViewHolder) holder).mrIcon.setImageResource(R.drawable.btn_music_full);
            }
            else {
                ((RecyclerViewHolder) holder).arIcon.setImageResource(R.drawable.btn_ar_on);
                ((RecyclerViewHolder) holder).mrIcon.setImageResource(R.drawable.btn_music_on);
            }

            // A box left checked by an unselected row is cleared first, so select-all adds this row.
            if (allSelected && !selectedItems.contains(content.getContentsInfo())) ((RecyclerViewHolder)holder).checkBox.setChecked(false);
            ((RecyclerViewHolder)holder).checkBox.setChecked(allSelected);

            // regTime is epoch milliseconds; SimpleDateFormat.format receives it boxed as a Long
            // and renders zero-padded year.month.day in the device's default time zone, using a
            // new formatter on each bind.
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
                .inflate(R.layout.cdatas_scrap_subj_list_item_sound, parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * Inner (non-static) so its listeners can reach the enclosing adapter's contents list,
     * selection lists and music listener.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public RelativeLayout arView;
        public RelativeLayout mrView;
        public TextView lyricView;
        public TextView activityPlanView;
        public ImageView arIcon;
        public ImageView mrIcon;
        CheckBox checkBox;

        TextView dateView;

        View divider;

        public RecyclerViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_title_text);
            activityPlanView = (TextView) view.findViewById(R.id.btn_activity_plan);
            lyricView = (TextView) view.findViewById(R.id.btn_lyric);
            mrView = (RelativeLayout) view.findViewById(R.id.btn_mr);
            arView = (RelativeLayout) view.findViewById(R.id.btn_ar);
            arIcon = (ImageView) view.findViewById(R.id.btn_ar_icon);
            mrIcon = (ImageView) view.findViewById(R.id.btn_mr_icon);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox_add);
            dateView = view.findViewById(R.id.txt_reg_date);
            divider = view.findViewById(R.id.view_divider);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // getAdapterPosition returns NO_POSITION (-1) while the holder is detached or
                    // a change awaits layout, and indexing with it would throw, so the event is
                    // dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ContentsObject content = (ContentsObject)getContentsList().get(getAdapterPosition());
                    if (isChecked) {
                        // A check records the id the sound is scrapped under, plus each attached
                        // file id greater than 0, so ids of 0 never reach items.
                        selectedItems.add(content.getContentsInfo());
                        if (content.getArFileId() > 0) {
                            items.add(content.getArFileId());
                        }
                        if (content.getMrFileId() > 0) {
                            items.add(content.getMrFileId());
                        }
                        if (content.getLyricFileId() > 0) {
                            items.add(content.getLyricFileId());
                        }
                    }
                    else {
                        // Integer.valueOf makes List.remove(Object) run, which drops the first
                        // equal id; a bare int would call remove(int) and delete by index. If two
                        // rows share a file id, each check adds one copy and each uncheck removes
                        // one, so the counts stay balanced.
                        selectedItems.remove(Integer.valueOf(content.getContentsInfo()));
                        if (content.getArFileId() > 0) {
                            items.remove(Integer.valueOf(content.getArFileId()));
                        }
                        if (content.getMrFileId() > 0) {
                            items.remove(Integer.valueOf(content.getMrFileId()));
                        }
                        if (content.getLyricFileId() > 0) {
                            items.remove(Integer.valueOf(content.getLyricFileId()));
                        }
                    }
                }
            });

            arView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ContentsObject content = (ContentsObject)getContentsList().get(getAdapterPosition());
                    // All four buttons build a MusicInfoDto from the row's content and current
                    // position and differ only in play type; this one requests AR playback.
                    MusicInfoDto dto = new MusicInfoDto(content, getAdapterPosition());
                    dto.setPlayType(MusicPlayType.TYPE_PLAY_AR_MUSIC);
                    musicClickListener.onMusicInfoAction(dto);
                }
            });

            mrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ContentsObject content = (ContentsObject)getContentsList().get(getAdapterPosition());
                    // Same path as the AR button, with MR playback as the play type.
                    MusicInfoDto dto = new MusicInfoDto(content, getAdapterPosition());
                    dto.setPlayType(MusicPlayType.TYPE_PLAY_MR_MUSIC);
                    musicClickListener.onMusicInfoAction(dto);
                }
            });

            lyricView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ContentsObject content = (ContentsObject)getContentsList().get(getAdapterPosition());
                    // Same path, with the lyric play type.
                    MusicInfoDto dto = new MusicInfoDto(content, getAdapterPosition());
                    dto.setPlayType(MusicPlayType.TYPE_LYRIC);
                    musicClickListener.onMusicInfoAction(dto);
                }
            });

            activityPlanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ContentsObject content = (ContentsObject)getContentsList().get(getAdapterPosition());
                    // Same path, with the activity plan play type.
                    MusicInfoDto dto = new MusicInfoDto(content, getAdapterPosition());
                    dto.setPlayType(MusicPlayType.TYPE_ACTIVITY_PLAN);
                    musicClickListener.onMusicInfoAction(dto);
                }
            });
        }
    }
}
