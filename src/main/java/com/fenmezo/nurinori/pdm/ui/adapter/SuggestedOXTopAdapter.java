/*
 * Binds content items to top-list cards with a title, a description and a thumbnail, and reports
 * holds on each card to a multi-type click listener. Paging runs through requestLoadMore, which
 * posts one onLoadMore call at a time and then rebinds every row. A hold tints the card's
 * container, and the next bind clears the tint. The constructor reads the current user from
 * DBHelper, so a user record must exist before the adapter is built.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.OnTouchHoldCallback;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.OnViewTouchHoldListener;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.TouchHoldConfig;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class SuggestedOXTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    private ContentsDBManager dbManager;
    /**
     * May contain nulls, which get view type 0 and are not bound, but the list itself must be
     * non-null because getItemCount reads its size.
     */
    private ArrayList items;
    private OnLoadMoreListener loadMoreListener;

    private OnItemMultiClickTypeListener clickListener;

    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;

    /**
     * Set to false on a request and back to true once onLoadMore has run, so requestLoadMore
     * never queues a second load while one is pending.
     */
    private boolean canLoadMore = true;

    private ArrayList recentItems = new ArrayList();

    public ArrayList getItems() {
        return items;
    }

    /**
     * Replaces the list by reference without notifying; when a loader calls it from onLoadMore,
     * the notifyDataSetChanged in requestLoadMore refreshes the rows.
     */
    public void setItems(ArrayList newItems) {
        items = newItems;
    }

    public SuggestedOXTopAdapter(Context appContext, ArrayList item, OnLoadMoreListener loadMoreListener, OnItemMultiClickTypeListener listener){
        super();
        context = appContext;
        this.loadMoreListener = loadMoreListener;
        this.clickListener = listener;

        dbManager = ContentsDBManager.getInstance();
        // findUser's result is dereferenced without a check, so construction throws if no user is
        // stored.
        recentItems = dbManager.getCategoryCodes(DBHelper.getInstance().findUser().getAddress(), 1, null);

        setItems(item);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void requestLoadMore() {
        if (canLoadMore && getItems() != null && this.loadMoreListener != null){
            canLoadMore = false;
            // new Handler() binds to the calling thread's Looper, so the caller's thread must have
            // one. The load runs after the current message completes, not inside the caller's
            // callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                    canLoadMore = true;
                    // Rebinds every row because onLoadMore may have changed the list in any way.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null) {
            return viewTypeItem;
        }
        else {return viewTypeEmpty;}
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder && getItems().get(position) != null) {
            ContentsObject content = (ContentsObject)getItems().get(position);

            if (content.getTitle() != null) {
                ((RecyclerViewHolder) holder).titleView.setText(content.getTitle());
            }

            try {
                String filePath = "";
                ArrayList<String> filePathList = new ArrayList<String>();

                // The thumbnail source is chosen in order: a plan id above 0 uses the first
                // activity file path, otherwise a file id above 0 uses its first file path, and
                // otherwise nothing loads. E.g. plan 7 with file 3 shows the plan's image, and
                // plan 0 with file 3 shows file 3's.
                if (content.getActivityPlanId() > 0) { // 활동계획이 있으면 활동배경화면 노출
                    filePathList = dbManager.getActivityFilePaths(content.getActivityPlanId());
                }
                else if (content.getFileId() > 0) { //활동계획 없으면 파일 썸네일 노출
                    filePath = dbManager.getFirstFilePath(content.getFileId());
                    filePathList = new ArrayList(Arrays.asList(filePath));
                }

                // An empty activity path list also skips the load.
                if (filePathList.size() > 0) {
                    filePath = filePathList.get(0);
                    // Glide crops to fill and resizes to 294 by 174 pixels; any exception thrown
                    // while starting the load is logged below and binding continues.
                    Glide.with(context)
                            .load(filePath)   // 이미지의 URL
                            .apply(new RequestOptions().centerCrop()
                                    .override(294, 174))
                            .into(((SuggestedOXTopAdapter.RecyclerViewHolder) holder).thumbnail);

                    ((RecyclerViewHolder) holder).thumbnail.getContext();
                }
            }
            catch(Exception exception) {
                Log.d("Exception", exception.getMessage());
            }

            ((SuggestedOXTopAdapter.RecyclerViewHolder)holder).descriptionView.setVisibility(View.VISIBLE);
            // The description view is always made visible and set, even to null. The container
            // tint cleared next removes the highlight onHoldTick sets, so a recycled card does not
            // keep it.
            String description = content.getDescription();

            ((SuggestedOXTopAdapter.RecyclerViewHolder)holder).descriptionView.setText(description);

            ((SuggestedOXTopAdapter.RecyclerViewHolder)holder).container.setBackgroundTintList(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates this same layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cdatas_top_list_item, parent, false);
        return new SuggestedOXTopAdapter.RecyclerViewHolder(view);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        TextView descriptionView;
        TextView titleView;
        ImageView thumbnail;
        ImageButton actionButton;
        ImageView badge;

        View touchArea;

        public RecyclerViewHolder(View view) {
            super(view);

            container = (FrameLayout) view.findViewById(R.id.container);
            descriptionView = (TextView) view.findViewById(R.id.txt_desc);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            thumbnail = view.findViewById(R.id.img_thumbnail);
            actionButton = view.findViewById(R.id.btn_more);
            badge = view.findViewById(R.id.img_badge);

            touchArea = view.findViewById(R.id.view_divider);

            // The divider view serves as the touch area, and its hold gestures drive the callbacks
            // below.
            touchArea.setOnTouchListener(new OnViewTouchHoldListener(new OnTouchHoldCallback() {
                @Override
                public void onHoldTick(long holdTime) {
                    // The >= 0 check excludes NO_POSITION (-1). Items with an activity plan are
                    // ignored, and only downloaded items get the tint and onMultiTypeClick; each
                    // call of onHoldTick repeats both steps for the same row.
                    if (getAdapterPosition() >= 0) {
                        ContentsObject content = (ContentsObject) getItems().get(getAdapterPosition());
                        if (content.getActivityPlanId() > 0) {
                            return;
                        }
                        if (content.isDownloaded()) {
                            container.setBackgroundTintList(AppCompatResources.getColorStateList(context, R.color.main_bg_01_70));
                            clickListener.onMultiTypeClick(getAdapterPosition());
                        }
                    }
                }

                // Press start has no effect here.
                @Override
                public void onPressed() {

                }

                @Override
                public void onHoldTriggered() {
                    // Unlike onHoldTick, the position is passed unchecked and may be -1 while a layout
                    // is pending.
                    clickListener.onItemClick(getAdapterPosition());
                }
            }, new TouchHoldConfig(2000, 500, false)));
        }
    }
}
