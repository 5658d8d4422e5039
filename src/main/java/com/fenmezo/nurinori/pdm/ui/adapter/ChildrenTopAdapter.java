/*
 * Shows ContentsObject cards in a RecyclerView. It uses the story card layout when the list type
 * is "STORY" and the regular card layout otherwise. Each bind fills the title, the badge, a Glide
 * thumbnail from the first file path ContentsDBManager returns for the item's id, and a heart icon
 * that follows the scrapped flag. Each holder sends a single click on its click area to
 * OnItemClick, and sends touch-hold events on its hold area to OnItemMultiClickTypeListener.
 * requestLoadMore posts one call to OnLoadMoreListener and then refreshes the whole list; nothing
 * here reopens it afterwards.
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

import androidx.appcompat.content.res.AppCompatResources;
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

public class ChildrenTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    private OnLoadMoreListener loadMoreListener;
    private OnItemMultiClickTypeListener multiClickListener;
    private OnItemClick itemClickListener;

    /**
     * Raw list whose entries are cast to ContentsObject on bind and on hold; a null entry gets
     * viewTypeEmpty and is left unbound.
     */
    private ArrayList items;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the same holder for
     * both.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;

    /**
     * Compared case-insensitively with "STORY" each time a holder is created, so it must be
     * non-null.
     */
    private String listType;

    private ContentsDBManager dbManager;

    /**
     * Gate for requestLoadMore: it starts true and is only ever cleared.
     */
    private boolean canLoadMore = true;


    public ChildrenTopAdapter(Context context, ArrayList items, String type, OnLoadMoreListener onLoadMoreListener, OnItemMultiClickTypeListener onItemMultiClickTypeListener, OnItemClick itemClick) {
        this.context = context;
        this.loadMoreListener = onLoadMoreListener;
        this.multiClickListener = onItemMultiClickTypeListener;
        this.itemClickListener = itemClick;
        this.listType = type;
        // Only the reference is stored, so the adapter shows later changes to the caller's list
        // after a notify.
        this.setItems(items);
        this.dbManager = ContentsDBManager.getInstance();
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * When the gate is closed, the list is null or there is no listener, the call does nothing and
     * leaves the gate as it was.
     */
    public void requestLoadMore() {
        if (canLoadMore) {
            if (getItems() == null) {
                return;
            }

            if (loadMoreListener != null) {
                // Cleared before posting, so a second call made before the posted runnable runs
                // cannot queue another load.
                canLoadMore = false;
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one; onLoadMore then runs after the current call returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore();
                        // The adapter is not told which positions changed, so every row is
                        // rebound.
                        notifyDataSetChanged();
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {

        // Throws when items is null; the null check in requestLoadMore does not cover this.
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
            // Holders for null entries are not reset and keep whatever an earlier bind set.
            if (getItems().get(position) != null) {
                ContentsObject contentInfo = (ContentsObject) getItems().get(position);
                // A null title leaves the previous text of a recycled holder in place.
                if (contentInfo.getTitle() != null) {
                    ((RecyclerViewHolder) holder).titleView.setText(contentInfo.getTitle());
                }

                // The badge shows for "Y" in any case, e.g. "y"; null or any other value hides it.
                if (contentInfo.getBadgeFlag() != null && contentInfo.getBadgeFlag().toUpperCase().equals("Y")) {
                    ((RecyclerViewHolder) holder).badgeView.setVisibility(View.VISIBLE);
                } else {
                    ((RecyclerViewHolder) holder).badgeView.setVisibility(View.GONE);
                }

                // Queried on every bind, so each card scrolled into view makes a ContentsDBManager
                // lookup.
                String path = dbManager.getFirstFilePath(contentInfo.getId());
                try {
                    // Center-crops and asks for a 280x171 image; any exception thrown while
                    // starting the load is swallowed.
                    Glide.with(context).load(path).apply(((RequestOptions) new RequestOptions().centerCrop()).override(280, 171))
                            .into(((RecyclerViewHolder) holder).thumbnail);
                } catch (Exception e) {

                }

                // The mask tint that a hold sets is cleared right after this, so a rebind removes
                // it.
                if (contentInfo.isScrapped())
                    ((RecyclerViewHolder) holder).favoriteButton.setImageResource(R.drawable.bt_heartful);
                else
                    ((RecyclerViewHolder) holder).favoriteButton.setImageResource(R.drawable.bt_heart_empty);

                ((RecyclerViewHolder) holder).container.setBackgroundTintList(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout depends only on listType and not on viewType, so null entries still get a
        // full card.
        if (this.listType.equalsIgnoreCase("STORY"))
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_children_card_story, parent, false));
        else
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_children_card, parent, false));
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Listeners are attached once at creation and read the position when an event fires, so a
     * recycled holder reports the row it currently shows.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView titleView;
        ImageView thumbnail, badgeView;
        ImageButton favoriteButton, optionButton;

        View clickArea, holdArea;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.titleView = itemView.findViewById(R.id.titleView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);

            this.optionButton = itemView.findViewById(R.id.optionButton);

            this.favoriteButton = itemView.findViewById(R.id.favoriteButton);

            this.badgeView = itemView.findViewById(R.id.badgeView);

            this.holdArea = itemView.findViewById(R.id.holdArea);
            this.clickArea = itemView.findViewById(R.id.clickArea);
            // getAbsoluteAdapterPosition can be -1 when the holder is no longer bound; the
            // listener receives that value as it is.
            clickArea.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAbsoluteAdapterPosition());
                    }
                }
            });

            holdArea.setOnTouchListener(new OnViewTouchHoldListener(new OnTouchHoldCallback() {
                @Override
                public void onHoldTick(long eventTime) {
                    // -1 means the holder is not bound to a row, and get(-1) would throw.
                    if (getAbsoluteAdapterPosition() < 0)
                        return;

                    ContentsObject data = (ContentsObject) getItems().get(getAbsoluteAdapterPosition());

                    // Items with an order above 0 ignore the hold.
                    if (data.getOrder() > 0)
                        return;

                    // Only scrapped items react: the card is tinted with the mask color and the
                    // row is reported as a multi-type click.
                    if (data.isScrapped()) {
                        container.setBackgroundTintList(AppCompatResources.getColorStateList(context, R.color.mask));
                        multiClickListener.onMultiTypeClick(getAdapterPosition());
                    }
                }

                @Override
                public void onPressed() {

                }

                @Override
                public void onHoldTriggered() {
                    // Reported on a short tap, which opens the item.
                    // multiClickListener is not null-checked here.
                    multiClickListener.onItemClick(getAdapterPosition());
                }
            }, new TouchHoldConfig(2000, 500, false)));
        }

    }
}
