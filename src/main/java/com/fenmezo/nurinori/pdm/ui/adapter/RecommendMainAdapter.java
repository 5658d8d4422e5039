/*
 * Binds ContentsObject entries into item_recommend rows with a title and a thumbnail taken from
 * the first file path stored for the item's activity id, cropped to 228 by 150. The constructor
 * also reads the current user's address through DBHelper and asks ContentsDBManager for category
 * codes, storing them in recommendedList. getItemCount treats a null list as empty. A tap on a row
 * reports its absolute adapter position through onItemClick, resolved at click time.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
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
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;

import java.util.ArrayList;

public class RecommendMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Raw list of ContentsObject entries or null placeholders, shared by reference with the
     * caller.
     */
    private ArrayList list;

    private final int viewTypeItem = 1, viewTypeEmpty = 0;
    private OnItemClick itemClickListener;

    private ContentsDBManager dbManager;
    private boolean canLoadMore = true;

    /**
     * Starts empty and is replaced in the constructor.
     */
    private ArrayList recommendedList = new ArrayList();

    public interface OnLoadMoreListener{

    }

    public RecommendMainAdapter(Context context, ArrayList list, OnLoadMoreListener loadMoreListener, OnItemClick itemClickListener){
        this.context = context;
        this.itemClickListener = itemClickListener;
        dbManager =  ContentsDBManager.getInstance();
        // Needs findUser to return a user; the arguments 1 and null are passed to the query
        // unchanged.
        recommendedList = dbManager.getCategoryCodes(DBHelper.getInstance().findUser().getAddress(), 1, null);
        setList(list);
    }

    public ArrayList getList(){
        return list;
    }

    public void setList(ArrayList list){
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for a ContentsObject, 0 for a null placeholder.
        return list.get(position) != null ? viewTypeItem : viewTypeEmpty;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound until setList is called and the
        // adapter is notified.
        if(getList() == null){
            return 0;
        }
        return getList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            // Placeholder rows are skipped.
            if(getList().get(position)==null) return;

            ContentsObject object = (ContentsObject) getList().get(position);

            // The title is written only when it is present.
            if(object.getTitle() !=null){
                ((RecyclerViewHolder)holder).titleView.setText( object.getTitle());
            }

            try {
                ArrayList thumbPath = new ArrayList<String>();
                // Only the first path is shown; an empty result falls to the clear branch below.
                thumbPath = dbManager.getActivityFilePaths(object.getActivityId());
                if(thumbPath.size()>0){
                    Log.d("RecommendMainAdapter","thumbPath:"+(String)thumbPath.get(0));
                    // The path is logged before it is loaded.
                    Glide.with(context).load((String)thumbPath.get(0)).apply(new RequestOptions().centerCrop().override(228, 150)).into(((RecyclerViewHolder) holder).thumbView);
                    Context ctx = ((RecyclerViewHolder)holder).thumbView.getContext();
                } else {
                    // The request is cancelled and the drawable removed, so a recycled row shows
                    // no image.
                    Glide.with(context).clear(((RecyclerViewHolder) holder).thumbView);
                    ((RecyclerViewHolder) holder).thumbView.setImageDrawable(null);
                }
            }catch (Exception e){
                Log.d("Exception",e.getMessage());
            }

        }

    }

    /**
     * Public, non-static holder, so its click callback can use the adapter's listener.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView thumbView;
        FrameLayout container;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.voca_item_touch);
            titleView = (TextView) itemView.findViewById(R.id.item_recommend_title);
            thumbView = (ImageView) itemView.findViewById(R.id.item_voca_thumb);

            // The listener is set once per holder. getAbsoluteAdapterPosition is read at click
            // time, so it reflects moves since the bind, and it is -1 while the holder has no
            // position.
            container.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    itemClickListener.onItemClick(getAbsoluteAdapterPosition());
                }
            });

        }

    }
}
