/*
 * Binds ContentsObject items to song rows with a title, a badge, an on/off play icon and a
 * thumbnail. Glide loads the thumbnail from a file path that ContentsDBManager returns for the
 * item's contents id. A single touch view per row reports through OnItemMultiClickTypeListener:
 * onHoldTriggered calls onItemClick with the position, and onHoldTick tints active, plan-free rows
 * and calls onMultiTypeClick. Paging goes through requestLoadMore, which posts the caller's
 * OnLoadMoreListener to the current thread's Looper and then redraws the whole list.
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
import com.bumptech.glide.request.RequestOptions;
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

public class ChildrenSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /* Variable Field */
    private boolean canLoadMore = true;
    // Adapter linked Field
    public Context context;
    /**
     * Shared with the caller and read on every bind and touch. Non-null entries must be
     * ContentsObject.
     */
    private ArrayList items;
    // Listener Field
    private ChildrenSongAdapter.OnLoadMoreListener loadMoreListener;
    // Manager Field
    private ContentsDBManager dbManager;
    // Adapter util Field
    private final int typeItem = 1;
    /**
     * With typeItem above: 1 for a present item, 0 for a null slot. onCreateViewHolder ignores the
     * value.
     */
    private final int typeEmpty = 0;
    // delegate Field
    private OnItemClick itemClickListener;
    /**
     * itemClickListener is null-checked before use, but the touch callbacks call
     * multiClickListener directly, so it must be non-null while rows can be touched.
     */
    private OnItemMultiClickTypeListener multiClickListener;

    /* Constructor */
    public ChildrenSongAdapter(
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

        // Taken from the ContentsDBManager singleton once and used on every bind to find the
        // thumbnail path.
        this.dbManager = ContentsDBManager.getInstance();
    }

    /* Delegator Field */
    public interface OnLoadMoreListener {
        /**
         * Runs inside the runnable posted by requestLoadMore. Whatever it changes in the items
         * list is shown by the notifyDataSetChanged that follows it.
         */
        void onLoadMore();
    }

    /* Getter Setter */
    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        // Stores the caller's list as given and sends no change notification, so callers must
        // notify the adapter themselves.
        this.items = items;
    }


    /* Public Method */
    public void requestLoadMore() {
        // canLoadMore is set back to true once the posted load has run, so calls made while a
        // load is pending return here.
        if (!canLoadMore) return;
        // A null list or a missing listener returns before the flag is cleared, so a later call
        // can still start a load once they are set.
        if (getItems() == null) return;
        if (loadMoreListener == null) return;
        // Cleared before posting. For example, three scroll callbacks in one frame produce a
        // single onLoadMore.
        canLoadMore = false;
        // new Handler() binds to the calling thread's Looper, so requestLoadMore must be called
        // from a thread that has one, such as the main thread. The load then runs after the
        // current call stack returns, not inside it.
        new Handler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore();
                        // Redraws the whole list because onLoadMore reports no range of changed
                        // rows.
                        notifyDataSetChanged();
                        // Reset only after onLoadMore returns. If it throws, the flag stays false
                        // and later calls return early.
                        canLoadMore = true;
                    }
                }
        );
    }


    /* Override Method */

    @Override
    public int getItemCount() {
        // Null slots count as rows, so a list of [item, null] gives 2.
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null) {
            return typeItem;
        } else {
            return typeEmpty;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecyclerViewHolder && getItems().get(position) != null) {
                ContentsObject item = (ContentsObject) getItems().get(position);

                if (item.getTitle() != null) {
                    ((RecyclerViewHolder) holder).titleText.setText(item.getTitle());
                } else {
                    ((RecyclerViewHolder) holder).titleText.setText("");
                }

                // The match ignores case: "y" or "Y" shows the badge, while null or any other
                // value hides it.
                if (item.getBadgeYn() != null && item.getBadgeYn().toUpperCase().equals("Y")) {
                    ((RecyclerViewHolder) holder).badge.setVisibility(View.VISIBLE);
                } else {
                    ((RecyclerViewHolder) holder).badge.setVisibility(View.GONE);
                }

                // Looked up on each bind by the item's contents id, and passed to Glide as
                // returned.
                String thumbnailPath = dbManager.getFirstFilePath(item.getContentsId());

                try {
                    // override(228, 150) has Glide size the decoded image to 228 by 150 pixels,
                    // and centerCrop fills that box. Any exception while starting the load is
                    // swallowed, so the play icon and background below are still set.
                    Glide.with(context)
                            .load(thumbnailPath)
                            .apply(
                                    new RequestOptions()
                                            .centerCrop()
                                            .override(228, 150)
                            )
                            .into(
                                    ((RecyclerViewHolder) holder).thumbnail
                            );
                } catch (Exception e) {

                }

                // isActive chooses between the on and off play icons.
                if (item.isActive()) {
                    ((RecyclerViewHolder) holder).playButton.setImageResource(R.drawable.ic_play_on);
                } else {
                    ((RecyclerViewHolder) holder).playButton.setImageResource(R.drawable.ic_play_off);
                }

                ((RecyclerViewHolder) holder).root.setBackgroundColor(context.getResources().getColor(R.color.item_row_background));

            }


    }

    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        // Inflates item_children_song for every viewType, attaching it later through the
        // RecyclerView.
        return new ChildrenSongAdapter.RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_children_song, parent, false));
    }

    /* ViewHolder class */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;

        TextView titleText;

        ImageView thumbnail;

        ImageButton moreButton;

        ImageButton playButton;

        ImageView badge;

        /**
         * The only view with a touch listener; all taps and holds on the row body arrive through
         * it.
         */
        View touchView;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            this.root = itemView.findViewById(R.id.root);
            this.titleText = itemView.findViewById(R.id.title_text);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);

            this.moreButton = itemView.findViewById(R.id.more_button);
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

            this.touchView.setOnTouchListener(
                    new OnViewTouchHoldListener(
                            new OnTouchHoldCallback() {

                                @Override
                                public void onHoldTriggered() {
                                    // Unlike the hold, a short tap forwards the position
                                    // unchecked, including -1.
                                    multiClickListener.onItemClick(getAdapterPosition());
                                }

                                @Override
                                public void onHoldTick(long elapsedTime) {
                                    // Returns for -1, when the holder has no position.
                                    if (getAdapterPosition() < 0) return;
                                    // Looked up again on each call, so the item currently at this
                                    // position decides.
                                    ContentsObject object = (ContentsObject) getItems().get(getAdapterPosition());
                                    if (object == null) return;
                                    if (object.getActivityPlanCount() > 0) return;
                                    // Items with activity plans or inactive items ignore hold
                                    // holds. The tint below is reset in onBindViewHolder.
                                    if (!object.isActive()) return;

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
