/*
 * Lists Song objects in a SwipeMenuRecyclerView, with play status, styling by file type, a lyrics
 * area, drag reordering from a handle and an edit mode for selecting songs. onBindViewHolder
 * styles each row from its Song and wires click listeners that look up the holder's current
 * adapter position and call OnItemMusicClick. Selection and play status are stored on the Song
 * objects themselves: selectAll, deselectAll and toggleSelection change the selected flag, and
 * setPlayingPosition marks one song as playing. Edit mode and the song list are plain fields read
 * during binding, so rows change only when they are rebound. loadMore runs the load listener on a
 * posted Runnable and then refreshes the list.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MusicPlayStatus;
import com.fenmezo.nurinori.pdm.data.MusicPlayType;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMusicClick;
import com.fenmezo.nurinori.pdm.music.data.model.Song;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Objects;

public class MusicManagerAdapter extends RecyclerView.Adapter<MusicManagerAdapter.RecyclerViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the same layout for
     * both.
     */
    private final int viewTypeData = 1;
    private final int viewTypeEmpty = 0;

    public Context context;
    /**
     * Raw list of Song and may be null: getItemCount then returns 0 and loadMore returns without
     * doing anything.
     */
    private ArrayList songs;
    private SwipeMenuRecyclerView recyclerView;

    /**
     * Read during binding to show the select buttons and to make a title click toggle selection
     * instead of opening the song.
     */
    public boolean editMode = false;

    private OnItemMusicClick itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Guard for loadMore, false while a posted load is still pending.
     */
    private boolean canLoadMore = true;

    public MusicManagerAdapter(Context context, SwipeMenuRecyclerView recyclerView, ArrayList songs, OnLoadMoreListener loadMoreListener, OnItemMusicClick itemClickListener) {
        this.context = context;

        if (songs != null) {
            setSongs(songs);
        }

        this.recyclerView = recyclerView;
        this.loadMoreListener = loadMoreListener;
        this.itemClickListener = itemClickListener;
    }

    public void selectAll() {
        // Marks every song selected in place. No notify call is made here, so the caller has to
        // refresh the adapter for the icons to change.
        int pos = 0;
        for (Song song : (ArrayList<Song>) getSongs()) {
            song.setSelected(true);
            getSongs().set(pos++, song);
        }
    }

    public void deselectAll() {
        // Clears the selected flag on every song in place; like selectAll, it leaves the refresh
        // to the caller.
        int pos = 0;
        for (Song song : (ArrayList<Song>) getSongs()) {
            song.setSelected(false);
            getSongs().set(pos++, song);
        }
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }

    @Override
    public void onBindViewHolder(@NonNull MusicManagerAdapter.RecyclerViewHolder holder, int position) {
        //  데이터 유효성 체크
        if (Objects.nonNull(holder) && getSongs() != null && getSongs().get(position) != null) {
            // 음원 정보 획득
            Song dataSong = (Song) getSongs().get(position);

            TextView title = holder.title;

            //  음원 제목
            if (dataSong.getTitle() != null) {
                title.setText(dataSong.getTitle());
            } else {
                title.setText("");
            }

            //  음원 플레이 상태 표시
            applyPlayStatus(holder.playIcon, title, dataSong.getPlayStatus());

            //  음원 형식 아이콘 처리
            holder.typeIcon.setImageResource(dataSong.getTypeFile().equals(MusicPlayType.TYPE_PLAY_AR_MUSIC.toString()) ? R.drawable.icon_aremusic : R.drawable.icon_bjmusic);

            //  음원 형식에 따른 배경 처리
            holder.itemLayout.setBackgroundResource(dataSong.getTypeFile().equals(MusicPlayType.TYPE_PLAY_AR_MUSIC.toString()) ? R.drawable.layout_radius5_2dp_gray1 : R.drawable.layout_radius5_eeeeee);

            //  음원 형식 글씨 처리
            holder.typeLabel.setTextColor(context.getResources().getColor(dataSong.getTypeFile().equals(MusicPlayType.TYPE_PLAY_AR_MUSIC.toString()) ? R.color.gray1 : R.color.gray9));
            holder.typeLabel.setText(dataSong.getTypeFile().equals(MusicPlayType.TYPE_PLAY_AR_MUSIC.toString()) ? "음원" : "반주");

            //  가사가 등록되어 있을 때만 lyricsLayout 표시
            if (TextUtils.isEmpty(dataSong.getLyrics())) {
                // INVISIBLE, not GONE, so the lyrics area keeps its space in the row even when
                // there are no lyrics.
                holder.lyricsLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.lyricsLayout.setVisibility(View.VISIBLE);
            }

            //  음원 제목 클릭 시 음원 아이템 클릭 처리
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition(); // gets item position
                    if (position != RecyclerView.NO_POSITION) { // Check if an item was deleted, but the user clicked it before the UI removed it
                        // Clicks on the title and on the row both open the song through
                        // onMusicItemClick. In edit mode, the title listener set here is replaced
                        // further down.
                        itemClickListener.onMusicItemClick(position);
                    }
                }
            });

            //  itemLayout 클릭 시 음원 아이템 클릭 처리
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition(); // gets item position
                    if (position != RecyclerView.NO_POSITION) {
                        itemClickListener.onMusicItemClick(position);
                    }
                }
            });

            //  가사 버튼 클릭 처리
            holder.lyricsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The lyrics area calls onMusicPlay rather than onMusicItemClick.
                        itemClickListener.onMusicPlay(position);
                    }
                }
            });
            ImageButton selectButton = holder.selectButton;

            //  편집 모드일때만 선택 버튼 보여줌
            if (editMode) {
                selectButton.setVisibility(View.VISIBLE);
            } else {
                selectButton.setVisibility(View.GONE);
            }

            /*
            편집 모드 일때
            선택T = select 아이콘 on
            선택F = select 아이콘 off
             */
            if (dataSong.isSelected()) {
                selectButton.setBackgroundResource(R.drawable.icon_select_on);
            } else {
                selectButton.setBackgroundResource(R.drawable.icon_select_off);
            }

            //  편집 모드일때 음원 제목 클릭하면 해당 음원 선택/선택해제 처리
            if (editMode) {
                // Set after the normal title listener so it replaces that one. Outside edit mode
                // the earlier listener stays, because every bind sets the title listener again.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition(); // gets item position
                        if (position != RecyclerView.NO_POSITION) { // Check if an item was deleted, but the user clicked it before the UI removed it
                            toggleSelection(holder, position);
                        }
                    }
                });
            }

            //  음원 선택 버튼 클릭하면 해당 음원 선택/선택해제 처리
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition(); // gets item position
                    if (position != RecyclerView.NO_POSITION) {
                        // toggleSelection updates the song and the button drawable directly, so
                        // the row changes without an adapter notify.
                        toggleSelection(holder, position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public MusicManagerAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiitem_music, parent, false);

        MusicManagerAdapter.RecyclerViewHolder holder = new MusicManagerAdapter.RecyclerViewHolder(itemView);
        // Each holder keeps the list so its drag handle's touch listener can call startDrag.
        holder.recyclerView = recyclerView;

        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (getSongs() == null)
            return 0;

        return songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns viewTypeEmpty for a null slot, matching the null check in onBindViewHolder.
        return (songs != null && songs.get(position) != null) ? viewTypeData : viewTypeEmpty;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        public SwipeMenuRecyclerView recyclerView;

        public ConstraintLayout rootLayout;
        public RelativeLayout itemLayout;
        public TextView title;
        public TextView typeLabel;
        public ImageView typeIcon;
        public ImageButton dragHandle;
        public ImageView playIcon;
        public RelativeLayout lyricsLayout;
        public ImageButton selectButton;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            itemLayout = itemView.findViewById(R.id.layout_text);
            typeLabel = itemView.findViewById(R.id.txt_type);
            typeIcon = itemView.findViewById(R.id.img_type);
            dragHandle = itemView.findViewById(R.id.bt_linemove);
            lyricsLayout = itemView.findViewById(R.id.click_lyrics);

            rootLayout = itemView.findViewById(R.id.root_view);
            playIcon = itemView.findViewById(R.id.iv_music_eq);
            selectButton = itemView.findViewById(R.id.btn_select);

            // Only the handle starts a drag; touches elsewhere in the row go to the click
            // listeners set in onBindViewHolder.
            dragHandle.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // On touch-down the holder starts a drag in the list view. Returning false leaves the
                // event unconsumed, so other handlers still see it.
                recyclerView.startDrag(this);
            }

            return false;
        }

    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void toggleSelection(@NonNull RecyclerViewHolder holder, int pos) {
        // Flips the song's selected flag and swaps the select button drawable at once, then writes
        // the song back to the same index. pos must be a valid index into songs.
        Song dataSong = (Song) getSongs().get(pos);
        ImageButton selectButton = holder.selectButton;

        if(dataSong.isSelected())
        {
            dataSong.setSelected(false);
            selectButton.setBackgroundResource(R.drawable.icon_select_off);
        }
        else
        {
            dataSong.setSelected(true);
            selectButton.setBackgroundResource(R.drawable.icon_select_on);
        }

        getSongs().set(pos, dataSong);
    }

    public void setSongs(ArrayList songs) {
        this.songs = songs;
    }

    // 현재 플레이하는 position으로 재생 여부를 표시
    public void setPlayingPosition(int position) {
        // Returns on an empty list before indexing. Otherwise it resets every song to
        // TYPE_READY_MUSIC, marks the song at position as TYPE_PLAY_MUSIC and rebinds all rows, so
        // only that song shows as playing. Example: with three songs and position 1, songs 0 and 2
        // become ready and song 1 plays. position must be in range.
        if (getItemCount() == 0)
            return;

        for (int i = 0; i < getItemCount(); ++i) {
            Song song = (Song) getSongs().get(i);
            song.setPlayStatus(MusicPlayStatus.TYPE_READY_MUSIC);
        }

        Song song = (Song) getSongs().get(position);
        song.setPlayStatus(MusicPlayStatus.TYPE_PLAY_MUSIC);
        notifyDataSetChanged();
    }

    //  플레이 상태에 따라 레이아웃 설정
    public void applyPlayStatus(ImageView image, TextView title, MusicPlayStatus status) {
        // Called from onBindViewHolder with the song's status to set the play icon's visibility
        // and the title color.
        switch (status) {
            case TYPE_READY_MUSIC:
                //  재생 표시 이미지 보이지 않음 처리
                image.setVisibility(View.GONE);

                //  텍스트 색상 기본 색상으로 표시
                title.setTextColor(context.getResources().getColor(R.color.gray2));
                break;

            case TYPE_PLAY_MUSIC:
                //  재생 표시 이미지 표시
                image.setVisibility(View.VISIBLE);

                //  텍스트 색상 변경
                title.setTextColor(context.getResources().getColor(R.color.gray1));
                break;

            // Any other status leaves the icon and the title color as the recycled view last had
            // them.
            default:
                break;
        }
    }

    // 추가 리스트 로딩 처리
    public void loadMore() {
        // canLoadMore is cleared below and set back once the posted load has run, so calls made
        // while a load is pending return here.
        if(!canLoadMore||getSongs()==null||loadMoreListener == null)
            return;

        canLoadMore = false;
        // new Handler() binds to the calling thread's Looper, so the load runs from that thread's
        // queue after loadMore has returned.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMore();
                // Rebinds every row once onLoadMore returns, then reopens the guard for the next
                // call.
                notifyDataSetChanged();
                canLoadMore = true;
            }
        });
    }

    /**
     * Callback that loadMore runs inside its posted Runnable.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
