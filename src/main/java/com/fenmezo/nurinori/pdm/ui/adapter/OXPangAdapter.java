/*
 * Binds a list of ContentsObject entries into item_voca rows, showing a title, a subtitle and a
 * thumbnail whose path comes from ContentsDBManager by content id and is loaded with Glide. The
 * caller keeps the list by reference. requestLoadMore posts the caller's load-more callback to a
 * Handler and then refreshes the whole adapter, and canLoadMore blocks further requests until that
 * posted run ends. Null entries report view type 0 and are left unbound. Each row carries a
 * touch-and-hold listener: hold ticks tint selectable items and report them through
 * onMultiTypeClick, and a completed hold reports onItemClick.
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

import java.util.ArrayList;

public class OXPangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Raw list of ContentsObject entries or null placeholders, shared by reference with the
     * caller, so rows the caller appends show up after the next notify.
     */
    private ArrayList list;
    /**
     * viewTypeItem marks non-null entries and viewTypeEmpty marks null ones; onCreateViewHolder
     * inflates the same layout for both.
     */
    private final int viewTypeItem = 1, viewTypeEmpty = 0;
    private OnLoadMoreListener loadMoreListener;
    private OnItemMultiClickTypeListener itemClickListener;
    private ContentsDBManager dbManager;
    /**
     * Set back to true once the posted load has run, so the next request can start another load.
     */
    private boolean canLoadMore = true;




    public interface OnLoadMoreListener{
        void onLoadMore();
    }

    public OXPangAdapter(Context context, ArrayList list, OnLoadMoreListener loadMoreListener, OnItemMultiClickTypeListener itemClickListener){
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.itemClickListener = itemClickListener;
        // Singleton manager that each bind queries for the thumbnail path.
        dbManager =  ContentsDBManager.getInstance();
        setList(list);
    }

    public ArrayList getList(){
        return list;
    }

    public void setList(ArrayList list){
        this.list = list;
    }

    /**
     * A request is dropped while an earlier posted load is still pending, or when no list or no
     * listener is set.
     */
    public void requestLoadMore(){
        if(canLoadMore && getList()!=null && loadMoreListener!=null){
            // Cleared before posting, so repeated scroll callbacks in the same pass queue only one
            // load.
            canLoadMore = false;
            // The Handler uses the looper of the calling thread, so the callback runs later on
            // that thread rather than inside this call.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                    // A full refresh is used because the listener may have added any number of
                    // rows at positions this adapter does not know.
                    notifyDataSetChanged();
                    canLoadMore = true;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored, so placeholder rows get the same layout but no data.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voca, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a null at position 5 yields 0 and any ContentsObject yields 1.
        return list.get(position) != null ? viewTypeItem : viewTypeEmpty;
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            // Placeholder rows return before any view is touched.
            if(getList().get(position)==null) return;

            ContentsObject object = (ContentsObject) getList().get(position);
            if(object.getTitle() !=null){
                ((RecyclerViewHolder)holder).titleView.setText( object.getTitle());
            }

            // The subtitle is shown only when the subtitle list has entries; otherwise the text is
            // emptied so a recycled row does not show another item's subtitle.
            if(object.getSubtitleList().size()>0){
                ((RecyclerViewHolder)holder).subtitleView.setText( object.getSubtitle() );
            } else {
                ((RecyclerViewHolder)holder).subtitleView.setText("");
            }

            try {
                // The first stored file path of this content id serves as the thumbnail; any
                // exception from the lookup or the load is caught below and only logged.
                String thumbPath = dbManager.getFirstFilePath(object.getContentId());
                if(thumbPath!=null&&!thumbPath.isEmpty()){
                    // The image is center-cropped and sized to 305 by 140 pixels before display.
                    Glide.with(context).load(thumbPath).apply(new RequestOptions().centerCrop().override(305, 140)).into(((RecyclerViewHolder) holder).thumbView);
                    Context ctx = ((RecyclerViewHolder)holder).thumbView.getContext();
                } else {
                    // Clearing cancels any pending Glide request on this recycled view, so an
                    // image from an older item cannot land here.
                    Glide.with(context).clear(((RecyclerViewHolder) holder).thumbView);
                }
            }catch (Exception e){
                Log.d("Exception", e.getMessage());
            }

            ((RecyclerViewHolder)holder).container.setBackgroundTintList(null);

        }

    }

    /**
     * Non-static so that the hold callbacks can reach the adapter's list, context and click
     * listener.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, subtitleView;
        ImageView thumbView;
        ImageButton actionButton;
        FrameLayout container;

        /**
         * touchView receives the hold gestures, while container is the view that gets tinted.
         */
        View touchView;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.voca_item_root);
            subtitleView = (TextView) itemView.findViewById(R.id.item_voca_subtitle);
            titleView = (TextView) itemView.findViewById(R.id.item_voca_title);
            thumbView = (ImageView) itemView.findViewById(R.id.item_voca_thumb);


            actionButton = (ImageButton) itemView.findViewById(R.id.item_voca_delete_button);
            touchView =itemView.findViewById(R.id.voca_item_touch);
            // The listener is attached once per holder rather than per bind, so each callback
            // resolves its item through getAdapterPosition at event time.
            touchView.setOnTouchListener(new OnViewTouchHoldListener(new OnTouchHoldCallback() {
                @Override
                public void onHoldTick(long progress) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns -1 when the holder has no current position, and
                    // the tick is then ignored.
                    if(position>=0){
                        ContentsObject object = (ContentsObject) getList().get(position);
                        if(object==null){
                            return;
                        }
                        // items linked to an activity do not react to holding
                        if(object.getActivityId()>0){
                            return;
                        }

                        // Only selectable items are tinted and reported; the next bind of this
                        // holder resets the tint to null.
                        if(object.isSelectable()){
                            container.setBackgroundTintList(AppCompatResources.getColorStateList(context, R.color.colorActionOX2));
                            itemClickListener.onMultiTypeClick(position);
                        }
                    }
                }

                @Override
                public void onPressed() {
                }

                @Override
                public void onHoldTriggered() {
                    // A completed hold reports the row position whatever the item's activity id or
                    // selectable flag.
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            }, new TouchHoldConfig(2000, 500, false)));
        }


    }
}
