/*
 * Lists Download_Contents rows and refreshes their progress text once a second. Binding looks up
 * each row's Contents_File through ContentsDBManager with the row's getProgress value. It then
 * fills the title, thumbnail, start date and toggle icon, and records the holder in holders. A
 * Timer posts refreshTask to the Handler every 1000 ms, and the task calls updateProgress on each
 * recorded holder. Holders leave the list when their view detaches, and the timer stops when the
 * adapter is detached from its RecyclerView. The toggle and delete buttons report the row position
 * and the row's getProgress value to OnDownloadEventListener.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadContentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = DownloadedContentsAdapter.class.getSimpleName();

    public Context context;
    private ArrayList items;
    private OnDownloadEventListener downloadListener;
    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;

    /**
     * Non-null while refreshing: stopRefresh cancels and clears it, and startRefresh or setItems
     * creates a new one.
     */
    Timer refreshTimer;
    /**
     * The Timer thread only posts this task, so the view updates run on the Handler's thread.
     */
    private Runnable refreshTask;
    /**
     * Bound to the Looper of the thread that builds the adapter, which must have one and is where
     * updateProgress runs.
     */
    private Handler handler = new Handler();
    /**
     * Holders currently bound and attached; bind, detach and the refresh task each synchronize on
     * this list object.
     */
    private List holders;
    private boolean dirty = true;

    private ContentsDBManager dbManager;

    public DownloadContentsAdapter(Context context, ArrayList items, OnLoadMoreListener onLoadMoreListener, OnDownloadEventListener onDownloadEventListener) {
        // Assigned before setItems, because setItems may start the timer, whose first tick comes
        // at delay 0 and posts this task; holders is set there before scheduling.
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                synchronized (holders) {
                    Iterator iter = holders.iterator();
                    while (iter.hasNext()) {
                        RecyclerViewHolder holder = (RecyclerViewHolder) iter.next();

                        holder.updateProgress();
                    }
                }
            }
        };
        this.context = context;
        this.downloadListener = onDownloadEventListener;
        this.dbManager = ContentsDBManager.getInstance();
        this.setItems(items);
    }

    public ArrayList getItems() {
        return items;
    }


    /**
     * A cancelled Timer accepts no new tasks, so the field is cleared and startRefresh always
     * builds a new one.
     */
    public void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = null;
    }

    /**
     * Any running timer is cancelled first, so two timers never tick at once.
     */
    public void startRefresh() {
        if (refreshTimer != null) {
            stopRefresh();
        }

        refreshTimer = new Timer();

        scheduleRefresh();
    }

    private void scheduleRefresh() {
        // The first tick comes at once and later ticks 1000 ms apart with fixed-delay scheduling;
        // each tick only posts to the Handler.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(refreshTask);

            }
        }, 0, 1000);
    }

    /*==============================================================================================
     * 아이템이 바뀌면 진행률 체크를 다시 해야함
     ============================================================================================*/
    public void setItems(ArrayList items) {
        // Holders bound to the old items are forgotten and are added again as rows rebind. A timer
        // is created only when none exists, so a repeated call keeps the current schedule, and a
        // call after stopRefresh restarts it.
        holders = new ArrayList();
        this.items = items;
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            scheduleRefresh();
        }
    }

    @Override
    public int getItemCount() {
        // Throws when items is null.
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null) return viewTypeItem;
        return viewTypeEmpty;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            if (getItems().get(position) != null) {

                // The holder keeps this same entry as content, which updateProgress reads on each
                // tick.
                Download_Contents item = (Download_Contents) getItems().get(position);

                ((RecyclerViewHolder) holder).content = (Download_Contents) getItems().get(position);

                // Looked up with the row's getProgress value; the result must be non-null, since
                // its title is read next.
                Contents_File file = dbManager.getContentsFile(item.getProgress());

                if (file.getTitle() != null) {
                    ((RecyclerViewHolder) holder).titleView.setText(file.getTitle());
                } else {
                    ((RecyclerViewHolder) holder).titleView.setText("");
                }


                // Center-crops and asks for 250x185; any exception thrown while starting the load
                // is swallowed.
                String path = dbManager.getFirstFilePath(file.getId());
                try {
                    Glide.with(context).load(path).apply(((RequestOptions) new RequestOptions().centerCrop()).override(250, 185))
                            .into(((RecyclerViewHolder) holder).thumbnail);
                } catch (Exception e) {

                }


                // "N" shows bt_download_s and any other state, including "P", shows
                // bt_download_s_ing; a null state throws.
                if (item.getState().equals("N"))
                    ((RecyclerViewHolder) holder).toggleButton.setBackgroundResource(R.drawable.bt_download_s);
                else
                    ((RecyclerViewHolder) holder).toggleButton.setBackgroundResource(R.drawable.bt_download_s_ing);

                ((RecyclerViewHolder) holder).progressText.setText("");

                String strDate= "";
                // The start time is formatted as epoch milliseconds in the default time zone; 0 or
                // less leaves the date blank.
                if (item.getStartTime() > 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                    String getTime = formatter.format(item.getStartTime());
                    strDate = getTime;
                }

                ((RecyclerViewHolder) holder).dateView.setText(strDate);


                // The contains check stops a rebind from adding the same holder twice.
                synchronized (holders) {
                    if (!holders.contains(holder))
                        holders.add((RecyclerViewHolder) holder);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_content_2, parent, false));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops the ticks once the list drops this adapter; the holders list is kept until
        // setItems replaces it.
        stopRefresh();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // A detached holder gets no ticks until onBindViewHolder runs for it again.
        synchronized (holders) {
            holders.remove((RecyclerViewHolder) holder);
        }
    }

    /**
     * Empty interface, used only as the type of a constructor parameter.
     */
    public interface OnLoadMoreListener {
    }

    public interface OnDownloadEventListener {

        /**
         * Each callback gets the adapter position and the row's getProgress value.
         */
        public void onStart(int position, int idx);

        public void onPause2(int position, int idx);

        public void onRemove(int position, int idx);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, dateView, progressText;
        ImageButton toggleButton;
        ImageView deleteButton, thumbnail;
        Download_Contents content;
        /**
         * Number of dots shown after the progress label, from 1 to 5.
         */
        private int progressStep = 0;

        public RecyclerViewHolder(View itemView) {

            super(itemView);

            this.titleView = itemView.findViewById(R.id.downloadTitleView);
            this.thumbnail = itemView.findViewById(R.id.downloadThumbnail);
            this.dateView = itemView.findViewById(R.id.dateView);
            this.progressText = itemView.findViewById(R.id.progressText);

            this.deleteButton = itemView.findViewById(R.id.deleteButton);
            this.toggleButton = itemView.findViewById(R.id.toggleButton);
            this.deleteButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // -1 means the holder is no longer bound, and get(-1) would throw.
                    if (getAbsoluteAdapterPosition() < 0)
                        return;

                    // Re-reads the entry at click time instead of relying on the copy stored at
                    // bind.
                    content = (Download_Contents) getItems().get(getAbsoluteAdapterPosition());

                    if (downloadListener != null)
                        downloadListener.onRemove(getAbsoluteAdapterPosition(), content.getProgress());
                }
            });

            this.toggleButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (getAbsoluteAdapterPosition() < 0)
                        return;

                    content = (Download_Contents) getItems().get(getAbsoluteAdapterPosition());

                    // For "P" it calls onStart and shows bt_download_s_ing, and for any other
                    // state it calls onPause2 and shows bt_download_s. The icon changes without
                    // waiting for the listener, and content's state is not changed here.
                    if (content.getState().equals("P")) {
                        if (downloadListener != null)
                            downloadListener.onStart(getAbsoluteAdapterPosition(), content.getProgress());

                        toggleButton.setBackgroundResource(R.drawable.bt_download_s_ing);
                    } else {
                        if (downloadListener != null)
                            downloadListener.onPause2(getAbsoluteAdapterPosition(), content.getProgress());

                        toggleButton.setBackgroundResource(R.drawable.bt_download_s);
                    }
                }
            });
        }

        /**
         * Runs on the Handler thread each tick; any exception, such as from a null content or
         * state, is swallowed, so one row cannot stop the loop over holders.
         */
        public void updateProgress() {
            try {
                // The holder's own view type, fixed at creation; 1 matches viewTypeItem.
                if (getItemViewType() != 1)
                    return;

                // Only rows whose state is neither "Y" nor "P" animate.
                if (!content.getState().equals("Y") && !content.getState().equals("P")) {
                    // cycles the number of trailing dots from 1 to 5
                    progressStep = progressStep % 5 + 1;
                    // Builds progressStep NUL characters and turns each into a dot, e.g. 3 gives
                    // "...".
                    String dots = new String(new char[progressStep]).replace("\0", ".");
                    ((RecyclerViewHolder) this).progressText.setText("콘텐츠 다운로드 중 " + dots);

                    // An "N" state resets the toggle to bt_download_s on each tick.
                    if (content.getState().equals("N")) ((RecyclerViewHolder) this).toggleButton.setBackgroundResource(R.drawable.bt_download_s);
                    else if (content.getState().equals("P")) ((RecyclerViewHolder) this).toggleButton.setBackgroundResource(R.drawable.bt_download_s_ing);
                }
            } catch (Exception e) {

            }
        }
    }
}
