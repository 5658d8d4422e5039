/*
 * Binds ContentsObject items to story rows with a title, a badge and a Glide thumbnail, loaded
 * from the path ContentsDBManager returns for the contents id. isActive drives the play and
 * favorite icons together, and isListed drives the more icon on its own. The touch view reports
 * through OnItemMultiClickTypeListener: onHoldTriggered calls onItemClick, and onHoldTick tints
 * the row and calls onMultiTypeClick. requestLoadMore gates paging with canLoadMore and posts the
 * caller's OnLoadMoreListener to the current thread's Looper before redrawing the list.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.OnTouchHoldCallback;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.OnViewTouchHoldListener;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.TouchHoldConfig;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;

import java.util.ArrayList;

/**
 * Rows for a children's story list, which adds a favorite button and a listed-state icon on the
 * more button. It pages through requestLoadMore.
 */
public class ChildrenStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /* Variable Field */
    private String tag = "ChildrenStoryAdapter";
    /**
     * True while no load is posted. requestLoadMore clears it, and its posted runnable sets it
     * again after onLoadMore returns.
     */
    private boolean canLoadMore = true;
    // Adapter linked Field
    public Context context;
    /**
     * Shared with the caller. Non-null entries are cast to ContentsObject on bind and in the touch
     * callback.
     */
    private ArrayList items;
    // Listener Field
    private OnLoadMoreListener loadMoreListener;
    // Manager Field
    private ContentsDBManager dbManager;
    // Adapter util Field
    private final int typeItem = 1;
    /**
     * With typeItem above: 1 for a present item, 0 for a null slot. onCreateViewHolder inflates
     * the same layout for both.
     */
    private final int typeEmpty = 0;
    // delegate Field
    private OnItemClick itemClickListener;
    /**
     * Only itemClickListener is null-checked. The favorite button and the touch view call
     * multiClickListener directly.
     */
    private OnItemMultiClickTypeListener multiClickListener;

    /* Constructor */
    public ChildrenStoryAdapter(
            Context context,
            ArrayList items,
            OnLoadMoreListener loadMoreListener,
            OnItemMultiClickTypeListener multiClickListener,
            OnItemClick itemClickListener
            ) {
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.multiClickListener = multiClickListener;
        this.itemClickListener = itemClickListener;
        this.setItems(items);

        // Singleton taken once and used on every bind to find the thumbnail path for the item's
        // contents id.
        this.dbManager = ContentsDBManager.getInstance();
    }

    /* Delegator Field */
    public interface OnLoadMoreListener {
        /**
         * Called inside the posted runnable. The notifyDataSetChanged that follows shows whatever
         * it changed in the list.
         */
        void onLoadMore();
    }

    /* Getter Setter */
    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        // Stores the list as given without notifying the RecyclerView.
        this.items = items;
    }


    /* Public Method */
    public void requestLoadMore() {
        // canLoadMore is set back to true once the posted load has run, so calls made while a
        // load is pending return here.
        if (!canLoadMore) return;
        // A null list or a missing listener returns with the flag still set, so a later call can
        // load.
        if (getItems() == null) return;
        if (loadMoreListener == null) return;
        canLoadMore = false;
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        new Handler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore();
                        // Redraws every row because no range of changed rows is known.
                        notifyDataSetChanged();
                        canLoadMore = true;
                    }
                }
        );
    }


    /* Override Method */

    @Override
    public int getItemCount() {
        // Null slots count as rows; getItems() must be non-null here.
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null slots map to 0 and present items to 1.
        if (items.get(position) != null) {
            return typeItem;
        } else {
            return typeEmpty;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder && getItems().get(position) != null) {
            ContentsObject item = (ContentsObject) getItems().get(position);

            if (item.getTitle() != null) {
                ((RecyclerViewHolder) holder).titleText.setText(item.getTitle());
            } else {
                ((RecyclerViewHolder) holder).titleText.setText("");
            }

            // "y" and "Y" show the badge; null or any other value hides it.
            if (item.getBadgeYn() != null && item.getBadgeYn().toUpperCase().equals("Y")) {
                ((RecyclerViewHolder) holder).badge.setVisibility(View.VISIBLE);
            } else {
                ((RecyclerViewHolder) holder).badge.setVisibility(View.GONE);
            }

            // Looked up on each bind by contents id, and passed to Glide as returned.
            String thumbnailPath = dbManager.getFirstFilePath(item.getContentsId());

            try {
                // Loads with no RequestOptions, so no crop or size override is applied. Any
                // exception while starting the load is swallowed, so the icons below are still
                // set.
                Glide.with(context)
                        .load(thumbnailPath)
                        .into(
                                ((RecyclerViewHolder) holder).thumbnail
                        );
            } catch (Exception e) {

            }

            // One flag sets both icons, so the play and favorite icons are either both on or both
            // off.
            if (item.isActive()) {
                ((RecyclerViewHolder) holder).playButton.setImageResource(R.drawable.ic_play_on);
                ((RecyclerViewHolder) holder).favoriteButton.setImageResource(R.drawable.favorite_on);
            } else {
                ((RecyclerViewHolder) holder).playButton.setImageResource(R.drawable.ic_play_off);
                ((RecyclerViewHolder) holder).favoriteButton.setImageResource(R.drawable.favorite_off);
            }

            // Independent of isActive: a listed but inactive item shows ic_more_on next to the off
            // play and favorite icons.
            if (item.isListed()) {
                ((RecyclerViewHolder) holder).moreButton.setImageResource(R.drawable.ic_more_on);
            } else {
                ((RecyclerViewHolder) holder).moreButton.setImageResource(R.drawable.ic_more_off);
            }

            ((RecyclerViewHolder) holder).root.setBackgroundColor(context.getResources().getColor(R.color.item_row_background));

        }


    }

    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        // Inflates item_children_story for every viewType, with attachToRoot false.
        return new ChildrenStoryAdapter.RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_children_story, parent, false));
    }

    /* ViewHolder class */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;

        TextView titleText;

        ImageView thumbnail;

        ImageButton moreButton;

        ImageButton favoriteButton;

        ImageButton playButton;

        ImageView badge;

        /**
         * Receives all taps and holds on the row body through the listener set below.
         */
        View touchView;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            this.root = itemView.findViewById(R.id.root);
            this.titleText = itemView.findViewById(R.id.title_text);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);

            this.moreButton = itemView.findViewById(R.id.more_button);
            this.favoriteButton = itemView.findViewById(R.id.favorite_button);
            this.playButton = itemView.findViewById(R.id.play_button);

            this.badge = itemView.findViewById(R.id.player_area);
            this.touchView = itemView.findViewById(R.id.touch_view);

            this.moreButton.setOnClickListener(
                    new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Skipped when no OnItemClick was supplied. The absolute position is
                            // forwarded as returned.
                            if (itemClickListener != null) itemClickListener.onItemClick(getAbsoluteAdapterPosition());
                        }
                    }
            );

            this.favoriteButton.setOnClickListener(
                    new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // A favorite tap reports through the same onMultiTypeClick as a long
                            // hold, without the plan-count or active checks.
                            // multiClickListener must be non-null.
                            multiClickListener.onMultiTypeClick(getAbsoluteAdapterPosition());
                        }
                    }
            );

            this.touchView.setOnTouchListener(
                    new OnViewTouchHoldListener(
                            new OnTouchHoldCallback() {

                                @Override
                                public void onHoldTriggered() {
                                    // A short tap sends onItemClick with the raw position, which
                                    // may be -1.
                                    multiClickListener.onItemClick(getAdapterPosition());
                                }

                                @Override
                                public void onHoldTick(long elapsedTime) {
                                    // Returns for -1, when the holder has no position.
                                    if (getAdapterPosition() < 0) return;
                                    ContentsObject object = (ContentsObject) getItems().get(getAdapterPosition());
                                    // One check covers both null slots and items with plans;
                                    // neither tints nor reports.
                                    if (object == null || object.getActivityPlanCount() > 0) return;
                                    if (!object.isActive()) return;

                                    // The tint lasts until onBindViewHolder binds this holder
                                    // again and resets the background.
                                    root.setBackgroundColor(context.getResources().getColor(R.color.item_hold_tint));
                                    // elapsedTime is not read, so each call that passes the checks
                                    // repeats the tint and sends another onMultiTypeClick.
                                    multiClickListener.onMultiTypeClick(getAdapterPosition());

                                }

                                // Left empty, so a press by itself changes nothing in the row.
                                @Override
                                public void onPressed() {

                                }
                            },
                            new TouchHoldConfig(
                                    2000,
                                    500,
                                    false
                            )
                    )
            );
        }

    }


}
