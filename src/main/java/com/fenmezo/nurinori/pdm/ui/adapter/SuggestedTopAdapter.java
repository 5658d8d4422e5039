/*
 * Shows a list of ContentsObject rows, each with a title, a Glide thumbnail, a coloured category
 * label and a nested horizontal list of flash entries. setItems stores the list and rebuilds
 * flashItems, which holds one string list per position looked up through ContentsDBManager.
 * onBindViewHolder passes each row's entry to bindFlashRow, which gives that row its own
 * FlashAdapter. The label colour comes from comparing the item's code with the first two
 * CategoryCode entries loaded in the constructor. requestLoadMore calls the load-more listener on
 * a posted Handler task, and after the first call nothing in this class sets canLoadMore back to
 * true.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class SuggestedTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View Types
    private final int itemViewType = 1;
    /**
     * getItemViewType returns 0 for null entries and 1 for the rest. onCreateViewHolder inflates
     * the same layout for both, and onBindViewHolder leaves null rows unbound.
     */
    private final int emptyViewType = 0;

    /**
     * Gate for requestLoadMore: it is cleared on the first accepted call, so later calls do
     * nothing.
     */
    private boolean canLoadMore = true;

    private OnLoadMoreListener loadMoreListener;
    private OnItemClick itemClickListener;
    private ArrayList items;
    public Context context;

    private LinearLayoutManager layoutManager;
    private FlashAdapter flashAdapter;
    /**
     * Parallel to items: index i holds the flash strings for items.get(i), so the two lists must
     * be rebuilt together.
     */
    private ArrayList<ArrayList<String>> flashItems = new ArrayList<>();
    private ArrayList<CategoryCode> categoryCodes = new ArrayList<>();

    // Database helper
    private ContentsDBManager dbManager;

    public SuggestedTopAdapter(Context context,
                               ArrayList items,
                               OnLoadMoreListener onLoadMoreListener,
                               OnItemClick onItemClickListener) {
        this.context = context;
        this.loadMoreListener = onLoadMoreListener;
        this.itemClickListener = onItemClickListener;
        dbManager = ContentsDBManager.getInstance();
        // Loaded once, for the user's age. Only the label colouring in
        // onBindViewHolder reads it.
        categoryCodes = dbManager.getCategoryCodes(DBHelper.getInstance().findUser().getAddress(), 1, null);
        // Called last because buildFlashItems queries dbManager, which is assigned above.
        setItems(items);
    }

    /**
     * Adds exactly one list per item, in order, so flashItems.get(position) lines up with the row.
     * An item with contentsId 0 and flashId 7 gets [getFileType(7)], or an empty list if that is
     * null or empty. Every other item gets getFlashList(contentsId).
     */
    private void buildFlashItems(){
        flashItems = new ArrayList<>();

        for (Object itemObj : items) {
            ContentsObject item = (ContentsObject) itemObj;

            // 공통 필드 가져오기
            int contextId = item.getContentsId();
            int source = item.getFlashId();

            if(contextId==0 && source!=0){
                // Flash item
                String fileType = dbManager.getFileType(source);
                if(fileType!=null && !fileType.isEmpty()){
                    flashItems.add(new ArrayList<>(Arrays.asList(fileType)));
                }else {
                    // keep flash rows aligned with item positions
                    flashItems.add(new ArrayList<>());
                }
            }else {
                ArrayList<String> categories = dbManager.getFlashList(contextId);
                flashItems.add(categories);
            }
        }
    }

    /**
     * Runs on every bind and replaces the recycled holder's layout manager and inner adapter. The
     * layoutManager and flashAdapter fields keep only the most recently bound row's objects.
     */
    private void bindFlashRow(RecyclerView.ViewHolder viewHolder, ArrayList<String> targetList) {
        layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        ((RecyclerViewHolder)viewHolder).flashList.setLayoutManager(layoutManager);
        ((RecyclerViewHolder)viewHolder).flashList.setItemAnimator(new DefaultItemAnimator());

        // A null list from the database becomes an empty one, so FlashAdapter always receives a
        // list.
        if(targetList==null){
            targetList = new ArrayList<>();
        }
        flashAdapter = new FlashAdapter(context,targetList);
        ((RecyclerViewHolder)viewHolder).flashList.setAdapter(flashAdapter);

        flashAdapter.notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return (ArrayList) items;
    }

    /**
     * flashItems is not rebuilt here. With a count of zero, no bind reads it until setItems runs
     * again.
     */
    public void clearItems() {
        items = new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * Does not notify RecyclerView; a caller that replaces the list after construction must call
     * notifyDataSetChanged itself.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        buildFlashItems();
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null ? itemViewType : emptyViewType;
    }

    public void requestLoadMore() {

        if (this.canLoadMore && getItems() != null && loadMoreListener != null) {
            this.canLoadMore = false;
            // A Handler built with no arguments posts to the current thread's Looper. The listener
            // therefore runs after the current call returns, and the refresh follows it in the
            // same task.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecyclerViewHolder) {
            // normal view with ContentsObject
            if (getItems().get(position) != null) {

                ContentsObject item = (ContentsObject) getItems().get(position);

                // contents title
                if(item.getTitle()!=null) {
                    ((RecyclerViewHolder) holder).titleText.setText(item.getTitle());
                }

                // bind image
                try {
                    // Glide로 Image 처리
                    ArrayList<String> filePaths = new ArrayList<>();

                    // source contents urls
                    if(item.getContentsId()>0) filePaths = dbManager.getActivityFilePaths(item.getContentsId());
                    else if(item.getFlashId()>0) {
                        String filePath = dbManager.getFirstFilePath(item.getFlashId());
                        filePaths = new ArrayList<>(Arrays.asList(filePath));
                    }

                    // Only the first path is loaded, centre-cropped to 196x116. With no path, the
                    // thumbnail keeps whatever image the recycled view last held.
                    if(filePaths.size()>0) {
                        Glide.with(this.context)
                                .load(filePaths.get(0))
                                .apply(new RequestOptions().centerCrop().override(196, 116))
                                .into(((RecyclerViewHolder) holder).thumbnail);
                        ((RecyclerViewHolder) holder).thumbnail.getContext();
                    }

                }catch (Exception e){
                    // Any failure in the path lookup or the Glide call is logged, and binding
                    // continues with the label and flash row.
                    Log.d("Exception",e.getMessage());
                }


                // category code
                if(item.getCategoryCode()!=null&&categoryCodes.size()>=2){
                    ((RecyclerViewHolder) holder).categoryText.setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder) holder).categoryText.setText(item.getCategoryName());
                    String categoryCode = item.getCategoryCode();
                    // Prefix match against the first two loaded codes. With codes [A, B], an item
                    // code "B01" gets blue_second, and "C01" falls through to gray_dark.
                    if(categoryCode.startsWith(categoryCodes.get(0).getCode())){
                        ((RecyclerViewHolder) holder).categoryText.setTextColor(context.getResources().getColor(R.color.blue_primary));
                    }else if(categoryCode.startsWith(categoryCodes.get(1).getCode())){
                        ((RecyclerViewHolder) holder).categoryText.setTextColor(context.getResources().getColor(R.color.blue_second));
                    }else{
                        ((RecyclerViewHolder) holder).categoryText.setTextColor(context.getResources().getColor(R.color.gray_dark));
                    }
                }else {
                    ((RecyclerViewHolder) holder).categoryText.setVisibility(View.GONE);
                }

                // Flash rows override the label set above: it is always visible and grey, even if
                // the block above hid it. The more button appears only on flash rows that do not
                // have more disabled.
                if(item.getFlashId()>0){
                    // flash view
                    ((RecyclerViewHolder) holder).categoryText.setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder) holder).categoryText.setTextColor(context.getResources().getColor(R.color.gray_second));
                    ((RecyclerViewHolder) holder).categoryText.setText(item.getCategoryName());
                    if(item.isMoreDisabled()) {
                        ((RecyclerViewHolder) holder).moreButton.setVisibility(View.GONE);
                    }else{
                        ((RecyclerViewHolder) holder).moreButton.setVisibility(View.VISIBLE);
                    }
                }else {
                    ((RecyclerViewHolder) holder).moreButton.setVisibility(View.GONE);
                }

                // Flash Item Binding
                bindFlashRow(holder,flashItems.get(position));

            }
        }
    }

    /**
     * viewType is ignored; null and non-null rows share one layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggested_top, parent, false);
        vh = new RecyclerViewHolder(v);
        return vh;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Inner (non-static) so the click handler can reach itemClickListener.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView categoryText;
        TextView titleText;
        ImageView thumbnail;
        ImageButton moreButton;
        RecyclerView flashList;

        View clickArea;

        public RecyclerViewHolder(View v) {
            super(v);
            categoryText = v.findViewById(R.id.txt_category);
            titleText = v.findViewById(R.id.txt_title);
            thumbnail = v.findViewById(R.id.img_contents);
            moreButton = v.findViewById(R.id.btn_more);
            flashList = v.findViewById(R.id.list_flash_elements);
            iconView = v.findViewById(R.id.img_contents_icon);

            clickArea = v.findViewById(R.id.item_click_area);

            clickArea.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The position is read at click time, so it reflects the row's current adapter
                    // position, not the one it had when bound.
                    itemClickListener.onItemClick(getAbsoluteAdapterPosition());
                }
            });
        }
    }

}
