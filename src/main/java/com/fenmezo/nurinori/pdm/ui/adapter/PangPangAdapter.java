/*
 * Binds ContentsObject entries into item_pang rows with a title, a subtitle and a thumbnail taken
 * from the first file path stored for the item's activity id. requestLoadMore follows the same
 * pattern as the other list adapters: it posts the caller's callback to a Handler, refreshes
 * everything, and uses canLoadMore to allow one pending load at a time. A tap on a row's container
 * reports the bound position through onItemClick via SingleClickListener. Null entries act as
 * placeholders and are not bound.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;

import java.util.ArrayList;

public class PangPangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Raw list of ContentsObject entries or null placeholders, shared by reference with the
     * caller.
     */
    private ArrayList list;
    private final int viewTypeItem = 1, viewTypeEmpty = 0;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClick itemClickListener;
    private ContentsDBManager dbManager;
    /**
     * Set back to true once the posted load has run, so the next request can start another load.
     */
    private boolean canLoadMore = true;

    public interface OnLoadMoreListener{
        void onLoadMore();
    }

    public PangPangAdapter(Context context, ArrayList list, OnLoadMoreListener loadMoreListener, OnItemClick itemClickListener){
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.itemClickListener = itemClickListener;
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
     * Ignored while a posted load is pending, or when the list or the listener is missing.
     */
    public void requestLoadMore(){
        if(canLoadMore && getList()!=null && loadMoreListener!=null){
            canLoadMore = false;
            // The posted run happens later on the looper of the calling thread, not inside this
            // call.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                    notifyDataSetChanged();
                    // Requests are allowed again only after the listener has returned and the
                    // adapter has been notified.
                    canLoadMore = true;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types use this layout.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pang, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position) != null ? viewTypeItem : viewTypeEmpty;
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            // Null placeholders keep whatever the holder showed before.
            if(getList().get(position)==null) return;

            ContentsObject object = (ContentsObject) getList().get(position);
            // A missing title or subtitle is set to null so that a recycled row is blanked rather
            // than left showing the previous item.
            if(object.getTitle() !=null){
                ((RecyclerViewHolder)holder).titleView.setText( object.getTitle());
            } else {
                ((RecyclerViewHolder)holder).titleView.setText(null);
            }

            // Presence is tested with getSubtitleData, but the text shown comes from getSubtitle.
            if(object.getSubtitleData() !=null){
                ((RecyclerViewHolder)holder).subtitleView.setText( object.getSubtitle() );
            } else {
                ((RecyclerViewHolder)holder).subtitleView.setText(null);
            }

            // Cleared first, so a row whose item has no paths, or whose lookup throws, ends up
            // with no image instead of a recycled one.
            Glide.with(context).clear(((RecyclerViewHolder) holder).thumbView);
            try {
                ArrayList thumbPath = new ArrayList<String>();
                // Only element 0 is shown: with three paths the row displays the first. The
                // returned list replaces the empty one created above.
                thumbPath = dbManager.getActivityFilePaths(object.getActivityId());
                if(thumbPath.size()>0){
                    Glide.with(context).load((String)thumbPath.get(0)).into(((RecyclerViewHolder) holder).thumbView);
                    Context ctx = ((RecyclerViewHolder)holder).thumbView.getContext();
                }
            }catch (Exception e){
                Log.d("Exception", e.getMessage());
            }

                ((RecyclerViewHolder)holder).container.setOnClickListener(new SingleClickListener() {
                    // A new listener is set on every bind and captures that bind's position, which
                    // is the value onItemClick receives.
                    @Override
                    public void onSingleClick(View v) {
                        itemClickListener.onItemClick(position);
                    }
                });

        }
    }

    /**
     * Static, so it holds only view references; the click wiring lives in onBindViewHolder, where
     * the adapter's listener is reachable.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, subtitleView;
        ImageView thumbView;
        FrameLayout container;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            subtitleView = (TextView) itemView.findViewById(R.id.item_voca_subtitle);
            titleView = (TextView) itemView.findViewById(R.id.item_voca_title);
            thumbView = (ImageView) itemView.findViewById(R.id.item_voca_thumb);
            // The click target is the view with id voca_item_touch, cast to FrameLayout.
            container = (FrameLayout) itemView.findViewById(R.id.voca_item_touch);
        }
    }
}
