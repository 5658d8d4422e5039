/*
 * Shows a list of ContentsObject entries as cards, in two kinds. A folder, with an activity number
 * above zero, shows up to three preview slots from its activity file paths and a horizontal
 * FlashAdapter list. A file shows a thumbnail and a lock icon. subLists runs parallel to contents
 * and is rebuilt with database lookups each time setContents runs, and onBindViewHolder reads it
 * by position. The category colouring uses codes loaded once in the constructor. A touch-hold
 * listener on each card reports clicks, and requestLoadMore posts one load at a time through a
 * Handler.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.OnTouchHoldCallback;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.OnViewTouchHoldListener;
import com.fenmezo.nurinori.pdm.model.onviewtouchhold.TouchHoldConfig;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class SafetyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null entry in contents gets the empty type. onCreateViewHolder inflates the same layout
     * for both types, and onBindViewHolder returns early for null entries.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;

    private boolean needsLoadMore = true;
    private ArrayList contents;
    /**
     * Holds one entry per contents element, at the same index. Each entry is either a list of
     * strings for FlashAdapter or null.
     */
    private ArrayList<ArrayList> subLists;


    private LinearLayoutManager layoutManager;
    private FlashAdapter flashAdapter;

    private OnLoadMoreListener loadMoreListener;
    private OnItemMultiClickTypeListener clickListener;

    /**
     * Stays empty when categories are disabled, so the size check in onBindViewHolder keeps the
     * category branch off.
     */
    private ArrayList categoryCodes = new ArrayList<>();

    private ContentsDBManager dbManager;

    private boolean categoryDisabled;

    public Context context;

    private String logTag = SafetyAdapter.class.getSimpleName();

    /**
     * dbManager and categoryCodes are set before setContents because buildSubLists queries
     * dbManager for every entry.
     */
    public SafetyAdapter(Context context, ArrayList contents, boolean categoryDisabled, OnLoadMoreListener loadMoreListener, OnItemMultiClickTypeListener clickListener) {

        this.subLists = new ArrayList<>();
        this.categoryCodes = new ArrayList<>();

        this.categoryDisabled = categoryDisabled;

        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.clickListener = clickListener;

        dbManager = ContentsDBManager.getInstance();

        if (!this.categoryDisabled) {
            // The codes are keyed by the current user's address from DBHelper.
            categoryCodes = dbManager.getCategoryCodes(DBHelper.getInstance().findUser().getAddress(), 1, null);
        }

        this.setContents(contents);

    }


    public ArrayList getContents() {
        return contents;
    }

    /**
     * Replacing contents rebuilds subLists right away, with one database query per entry. Any
     * change to contents must go through here, or subLists no longer matches the positions.
     */
    public void setContents(ArrayList contents) {
        this.contents = contents;
        buildSubLists();
    }


    /**
     * A file entry (activity number 0 and a nonzero content number) adds a one-element list
     * holding its file type when that type is non-empty, and null otherwise. Every other entry
     * adds its category list as returned, which may be null.
     */
    private void buildSubLists() {

        // A new list is made so that entries from the previous contents never stay at the old
        // positions.
        subLists = new ArrayList<>();

        for (ContentsObject content : (ArrayList<ContentsObject>) contents) {

            int folderFlag = content.getActivityNo();
            int contentNo = content.getContentNo();

            // Example: activity 0 with content 12 looks up the file type of 12. Activity 5 calls
            // getFlashList(5). Activity 0 with content 0 also takes the else branch and calls
            // getFlashList(0).
            if (folderFlag == 0 && contentNo != 0) {
                String fileType = dbManager.getFileType(contentNo);

                if (fileType != null && !fileType.isEmpty()) {
                    // 리스트(한 개)를 subLists에 추가하는 방식
                    String[] typeArray = new String[]{fileType};
                    // Arrays.asList is fixed-size, so it is copied into an ArrayList.
                    subLists.add(new ArrayList<>(Arrays.asList(typeArray)));
                } else {
                    subLists.add(null);
                }
            } else {
                ArrayList uriList = dbManager.getFlashList(folderFlag);
                subLists.add(uriList);
            }

        }
    }


    /**
     * Every bind replaces the shared layoutManager and flashAdapter fields. A null inner list is
     * swapped for an empty one, so FlashAdapter never receives null.
     */
    private void bindInnerList(RecyclerView.ViewHolder holder, ArrayList innerList) {

        // Creating Layout Manager
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        ((RecyclerViewHolder) holder).innerList.setLayoutManager(layoutManager);
        ((RecyclerViewHolder) holder).innerList.setItemAnimator(new DefaultItemAnimator());


        // Creating Adapter object
        if (innerList == null)
            innerList = new ArrayList();

        flashAdapter = new FlashAdapter(context, innerList, true);

        ((RecyclerViewHolder) holder).innerList.setAdapter(flashAdapter);

        flashAdapter.notifyDataSetChanged();

    }


    /**
     * The no-argument Handler uses the calling thread's Looper, so this must be called on a thread
     * that has one, such as the main thread.
     */
    public void requestLoadMore() {
        // The flag is cleared before posting, so calls made while the post is pending queue
        // nothing more. It is set back to true once the posted load has run.
        if (needsLoadMore && getContents() != null && loadMoreListener != null) {
            needsLoadMore = false;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // onLoadMore runs before notifyDataSetChanged so rows the listener adds are
                    // redrawn. subLists is rebuilt only if the listener goes through setContents.
                    loadMoreListener.onLoadMore();
                    notifyDataSetChanged();
                    needsLoadMore = true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getContents().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (contents.get(position) != null)
            return viewTypeItem;
        else
            return viewTypeEmpty;

    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder holder, final int position) {

        // Holders of any other class, and null placeholder rows, are left untouched.
        if (!(holder instanceof RecyclerViewHolder))
            return;
        if (getContents().get(position) == null)
            return;

        ContentsObject currentContent = (ContentsObject) getContents().get(position);

        // An activity number of zero or below is treated as a file.
        boolean isFolder = currentContent.getActivityNo() > 0;


        if (currentContent.getTitle() != null) {
            if (isFolder)
                ((RecyclerViewHolder) holder).titleText.setText(currentContent.getTitle());
            else
                ((RecyclerViewHolder) holder).titleText.setText(currentContent.getTitle());
        }

        // The folder branch hides the file frame, fills the preview slots and binds subLists at
        // this position into the inner list.
        if (isFolder) { // 활동

            ((RecyclerViewHolder) holder).itemFrame.setVisibility(View.GONE);
            ((RecyclerViewHolder) holder).folderLayout.setVisibility(View.VISIBLE);

            ArrayList currentUris = new ArrayList<>();
            currentUris = dbManager.getActivityFilePaths(currentContent.getActivityNo());

            final int filesSize = currentUris.size();

            // Trace: with 1 path, only the first slot can show. With 2 paths, the first two can
            // show. With 3 or more, the third slot also becomes visible, but this method loads no
            // image into it.
            if (filesSize > 0) {
                // Image Main
                ((RecyclerViewHolder) holder).firstImage.setVisibility(View.VISIBLE);

                // An empty path hides that slot instead of starting a load.
                if (!currentUris.get(0).equals("")) {
                    try {
                        // asBitmap with override(99, 72) decodes the preview at that size, and
                        // centerCrop fills the slot.
                        Glide.with(context)
                                .asBitmap()
                                .load((String) currentUris.get(0))
                                .apply(new RequestOptions()
                                        .centerCrop()

                                        .override(99, 72))
                                .into(((RecyclerViewHolder) holder).firstImage);
                    } catch (Exception ex) {
                        Log.d("Exception", ex.getMessage());
                    }
                } else {
                    ((RecyclerViewHolder) holder).firstImage.setVisibility(View.GONE);
                }

                // Image Sub Type1
                if (filesSize > 1) {
                    // The second slot is shown only for a non-empty path, in the same way as the
                    // first.
                    if (!currentUris.get(1).equals("")) {

                        ((RecyclerViewHolder) holder).secondImage.setVisibility(View.VISIBLE);
                        try {
                            String simpleUri = (String) currentUris.get(1);

                            Glide.with(context)
                                    .load(simpleUri)
                                    .apply(new RequestOptions()
                                            .centerCrop()
                                            .override(99, 72))
                                    .into(((RecyclerViewHolder) holder).secondImage);

                            ((RecyclerViewHolder) holder).secondImage.getContext();
                        } catch (Exception ex) {
                            Log.d("Exception", ex.getMessage());
                        }
                    } else {
                        ((RecyclerViewHolder) holder).secondImage.setVisibility(View.GONE);
                    }
                } else {
                    ((RecyclerViewHolder) holder).secondImage.setVisibility(View.GONE);
                }

            } else {
                // 이미지가 아무것도 없으면 가림
                ((RecyclerViewHolder) holder).firstImage.setVisibility(View.GONE);
                ((RecyclerViewHolder) holder).secondImage.setVisibility(View.GONE);
            }

            // Image Sub Type2
            if (filesSize > 2) {

                ((RecyclerViewHolder) holder).thirdImage.setVisibility(View.VISIBLE);

            } else {
                ((RecyclerViewHolder) holder).thirdImage.setVisibility(View.GONE);
            }


            // 하위 분류 파일 목록 표시
            bindInnerList(holder, subLists.get(position));


        } else { // 파일


            ((RecyclerViewHolder) holder).itemFrame.setVisibility(View.VISIBLE);
            ((RecyclerViewHolder) holder).folderLayout.setVisibility(View.GONE);

            // The thumbnail comes from the first file path stored for this content number.
            String contenPath = dbManager.getFirstFilePath(currentContent.getContentNo());

            // The literal text "null" is rejected alongside null and empty. Such a path clears the
            // thumbnail.
            if (contenPath != null && !contenPath.isEmpty() && !contenPath.equalsIgnoreCase("null")) {

                // The file thumbnail is decoded at 250 by 185, larger than the folder previews.
                Glide.with(context)
                        .asBitmap()
                        .load(contenPath)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .override(250, 185))
                        .into(((RecyclerViewHolder) holder).thumbImage);

            } else {
                // Clearing keeps a recycled holder from still showing the thumbnail of the row it
                // bound before.
                Glide.with(context).clear(((RecyclerViewHolder) holder).thumbImage);
            }

            // Lock Setting
            boolean isLocked = currentContent.isLocked();

            // A locked file hides the lock button, and an unlocked one shows it with the unlock
            // icon.
            if (isLocked) {
                ((RecyclerViewHolder) holder).lockButton.setVisibility(View.GONE);
                ((RecyclerViewHolder) holder).lockButton.setImageResource(R.drawable.btn_nrmode_lock_selector);
            } else {
                ((RecyclerViewHolder) holder).lockButton.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder) holder).lockButton.setImageResource(R.drawable.btn_nrmode_unlock_selector);
            }
        }


        // Styling needs at least three category codes. The first two labels are matched as
        // prefixes of the element code, and anything else gets the third style. Example: with
        // labels A, B, C, code B2 takes the second branch and D1 falls to the third.
        if (!this.categoryDisabled && categoryCodes.size() > 2) {

            // Category Element Setting
            ((RecyclerViewHolder) holder).categoryText.setVisibility(View.VISIBLE);
            ((RecyclerViewHolder) holder).categoryText.setText(currentContent.getCategoryName());

            String score = currentContent.getElementCode();

            if (score.startsWith(((CategoryCode) categoryCodes.get(0)).getLabel())) { // A

                ((RecyclerViewHolder) holder).categoryText.setTextColor(
                        context.getResources().getColor(R.color.score_A)
                );

                ((RecyclerViewHolder) holder).shadeView.setBackgroundResource(R.drawable.gradient_img_categoryfname);

            } else if (score.startsWith(((CategoryCode) categoryCodes.get(1)).getLabel())) { // B

                ((RecyclerViewHolder) holder).categoryText.setTextColor(
                        context.getResources().getColor(R.color.score_B)
                );
                ((RecyclerViewHolder) holder).shadeView.setBackgroundResource(R.drawable.gradient_img_categorysname);


            } else { // C

                ((RecyclerViewHolder) holder).categoryText.setTextColor(
                        context.getResources().getColor(R.color.score_C)
                );
                ((RecyclerViewHolder) holder).shadeView.setBackgroundResource(R.drawable.gradient_img_categorytname);

            }
        } else {
            ((RecyclerViewHolder) holder).categoryText.setVisibility(View.GONE);
            ((RecyclerViewHolder) holder).titleText.setMaxLines(2);
            ((RecyclerViewHolder) holder).shadeView.setBackgroundResource(R.drawable.gradient_img_categorynocategory);
        }


        ((RecyclerViewHolder) holder).cardFrame.setBackgroundTintList(null);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both view types inflate the same layout, and null rows are left unfilled by
        // onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safety_items, parent, false);

        RecyclerViewHolder viewHolder;
        viewHolder = new RecyclerViewHolder(view);
        return viewHolder;
    }

    /**
     * interface callback
     */
    public interface OnLoadMoreListener {
        /**
         * Called from the Handler post in requestLoadMore, after which the whole list is
         * refreshed.
         */
        void onLoadMore();
    }


    /**
     * The hold listener on touchView reads the current adapter position when it fires, not a value
     * captured at bind time.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        FrameLayout cardFrame;
        TextView categoryText, titleText;

        FrameLayout itemFrame;
        LinearLayout folderLayout;

        ImageView firstImage, secondImage, thirdImage, thumbImage;
        View shadeView;

        RecyclerView innerList;
        View touchView;
        ImageButton lockButton;

        public RecyclerViewHolder(View view) {
            super(view);

            cardFrame = view.findViewById(R.id.card_view_contents);
            categoryText = view.findViewById(R.id.category_text);
            titleText = view.findViewById(R.id.title_text);

            itemFrame = view.findViewById(R.id.item_frame_layout);
            folderLayout = view.findViewById(R.id.folder_layout);

            firstImage = view.findViewById(R.id.first_image);
            secondImage = view.findViewById(R.id.second_image);
            thirdImage = view.findViewById(R.id.third_image);
            thumbImage = view.findViewById(R.id.thumb_image);
            shadeView = view.findViewById(R.id.shadeview);

            innerList = view.findViewById(R.id.inner_list);
            touchView = view.findViewById(R.id.touchview);
            lockButton = view.findViewById(R.id.show_nrmode_image);

            OnTouchHoldCallback callback = new OnTouchHoldCallback() {
                @Override
                public void onHoldTick(long duration) {

                    // A negative position means the holder is no longer tied to a row, so the tick
                    // is ignored.
                    if (getAdapterPosition() < 0)
                        return;

                    ContentsObject currentContent = (ContentsObject) getContents().get(getAdapterPosition());
                    // Ticks on folders are ignored, and only locked files react.
                    boolean isFolder = currentContent.getActivityNo() > 0;

                    if (isFolder)
                        return;

                    if (currentContent.isLocked()) {
                        // The tint marks the held card. onBindViewHolder clears the tint at the
                        // end of each bind, so a recycled card starts untinted.
                        cardFrame.setBackgroundTintList(AppCompatResources.getColorStateList(context, R.color.nolock));

                        clickListener.onMultiTypeClick(getAdapterPosition());
                    }

                }

                @Override
                public void onPressed() {
                }

                @Override
                public void onHoldTriggered() {

                    // The triggered hold is reported for any row, folder or file, with the current
                    // adapter position.
                    clickListener.onItemClick(getAdapterPosition());

                }
            };
            // The listener sits on touchView, so holds on this view drive both callbacks.
            touchView.setOnTouchListener(new OnViewTouchHoldListener(callback, new TouchHoldConfig(2000, 500, false)));

        }
    }

}
