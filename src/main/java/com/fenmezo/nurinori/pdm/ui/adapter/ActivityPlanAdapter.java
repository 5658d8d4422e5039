/*
 * Shows a list of activity plans, one row per entry in the activities list, and tracks which rows
 * the user has ticked. The constructor reads the current user's category codes once. setItems then
 * stores the scraps and activities and preloads one flash list per activity, so scraps, flash
 * lists and activities are all read at the same position. Binding fills the title, up to two Glide
 * thumbnails, a more icon, a category label coloured by matching the summary against the first two
 * category codes, a nested horizontal flash list and the date of the scrap at that position. Tick
 * state is kept in the inherited selectedItems and allSelected: each row's checkbox updates them,
 * and each bind reads them back.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.fenmezo.nurinori.pdm.model.contents.Contents_Activity;
import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Contents;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ActivityPlanAdapter extends MyScrapBaseAdapter {

    /**
     * getItemViewType returns 1 for a real activity and 0 for a null entry.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeEmpty = 0;
    private String tag = "ActivityPlanAdapter";
    public Context context;
    private FlashAdapter flashAdapter;
    private LinearLayoutManager flashLayoutManager;
    /**
     * activities holds Contents_Activity entries or null, scraps holds MyScrap_Contents at
     * matching positions, and categoryCodes holds CategoryCode.
     */
    private ArrayList activities, scraps, categoryCodes;
    /**
     * One flash list per activity, aligned by index with activities and rebuilt by loadFlashLists
     * each time setItems runs.
     */
    private ArrayList activityFlashLists = new ArrayList();
    private ContentsDBManager dbManager;
    private OnItemClick itemClickListener;


    public ActivityPlanAdapter(Context context, ArrayList scraps, ArrayList activities, OnItemClick listener) {
        super();
        this.categoryCodes = new ArrayList();
        this.context = context;
        this.itemClickListener = listener;
        this.dbManager = ContentsDBManager.getInstance();
        // Read once per adapter, so category codes that change after construction only show up in
        // a new adapter.
        this.categoryCodes = dbManager.getCategoryCodes(DBHelper.getInstance().findUser().getAddress(), 1, null);
        // Runs last because loadFlashLists needs dbManager to be set.
        setItems(scraps, activities);

    }

    // Loads the flash list of every activity, in list order
    private void loadFlashLists() {
        activityFlashLists = new ArrayList();
        for (Contents_Activity activity : ((ArrayList<Contents_Activity>) this.activities)) {
            int pkid = activity.getPkid();
            ArrayList flashlists = dbManager.getFlashList(pkid);
            // Every activity adds one entry, even a null or empty result, so index i here always
            // matches activities index i; a null entry is replaced with an empty list when it is
            // bound.
            activityFlashLists.add(flashlists);
        }

    }

    private void bindFlashList(RecyclerView.ViewHolder holder, ArrayList flashList) {
        // A new layout manager and FlashAdapter are made on every bind, because a recycled row may
        // have shown another activity's list; the fields only keep the most recent ones.
        flashLayoutManager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
        ((RecyclerViewHolder) holder).flashRecyclerView.setLayoutManager(flashLayoutManager);
        ((RecyclerViewHolder) holder).flashRecyclerView.setItemAnimator(new DefaultItemAnimator());
        flashList = flashList != null ? flashList : new ArrayList();
        flashAdapter = new FlashAdapter(this.context, flashList);
        ((RecyclerViewHolder) holder).flashRecyclerView.setAdapter(flashAdapter);
        flashAdapter.notifyDataSetChanged();
    }

    public ArrayList getActivities() {
        return activities;
    }

    /**
     * Resets allSelected but leaves selectedItems as it is, and does not notify the RecyclerView,
     * so the list redraws only when the caller notifies it.
     */
    public void setItems(ArrayList scraps, ArrayList activities) {
        allSelected = false;
        this.scraps = scraps;
        this.activities = activities;
        loadFlashLists();
    }

    @Override
    public int getItemCount() {
        // The row count follows activities alone, so scraps and activityFlashLists need at least
        // as many entries, since they are read at the same positions.
        return getActivities().size();
    }

    @Override
    public int getItemViewType(int position) {
        return activities.get(position) != null ? viewTypeItem : viewTypeEmpty;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof RecyclerViewHolder) {
            if (getActivities().get(position) != null) {
                Contents_Activity activity = (Contents_Activity) getActivities().get(position);

                String title = "";
                if (activity.getTitle() != null) {
                    title = activity.getTitle();
                }
                ((RecyclerViewHolder) holder).titleView.setText(title);

                //file
                ArrayList<String> fileList = new ArrayList<>();
                // Paths come back in stored order; only the first two get thumbnails.
                fileList = dbManager.getActivityFilePaths(activity.getPkid());

                int fileListCount = fileList.size();
                // With three paths, both thumbnails show and the more icon appears; with one path,
                // only the first thumbnail shows; with none, both are hidden.
                if (fileListCount > 0) {
                    ((RecyclerViewHolder) holder).thumbnailView1.setVisibility(View.VISIBLE);

                    // An empty first path hides the first thumbnail, while the second can still
                    // show.
                    if (!(fileList.get(0)).equals("")) {
                        try {
                            String imgPath = fileList.get(0);

                            // Glide centre-crops and resizes the image to 99 by 72 pixels before
                            // putting it into the view.
                            RequestOptions options = new RequestOptions().centerCrop().override(99, 72);
                            Glide.with(context).load((imgPath)).apply(options).into(((RecyclerViewHolder) holder).thumbnailView1);
                        } catch (Exception e) {
                            // Load errors are only logged, so the rest of the row still binds.
                            Log.d("Exception", e.getMessage());
                        }
                    } else {
                        ((RecyclerViewHolder) holder).thumbnailView1.setVisibility(View.GONE);
                    }

                    if (fileListCount > 1) {
                        ((RecyclerViewHolder) holder).thumbnailView2.setVisibility(View.VISIBLE);

                        // An empty second path means there is no image, so the second thumbnail is
                        // hidden.
                        if (!(fileList.get(1)).equals("")) {
                            try {
                                String imgPath = fileList.get(1);

                                RequestOptions options = new RequestOptions().centerCrop().override(99, 72);
                                Glide.with(context).load((imgPath)).apply(options).into(((RecyclerViewHolder) holder).thumbnailView2);
                            } catch (Exception e) {
                                Log.d("Exception", e.getMessage());
                            }
                        } else {
                            ((RecyclerViewHolder) holder).thumbnailView2.setVisibility(View.GONE);
                        }
                    } else {
                        ((RecyclerViewHolder) holder).thumbnailView2.setVisibility(View.GONE);
                    }
                } else {
                    ((RecyclerViewHolder) holder).thumbnailView1.setVisibility(View.GONE);
                    ((RecyclerViewHolder) holder).thumbnailView2.setVisibility(View.GONE);
                }

                // The icon marks paths beyond the two thumbnails and shows from three paths
                // upward.
                if (fileListCount > 2) {
                    ((RecyclerViewHolder) holder).moreIcon.setVisibility(View.VISIBLE);
                } else {
                    ((RecyclerViewHolder) holder).moreIcon.setVisibility(View.GONE);
                }

                //Category code
                if (this.categoryCodes.size() > 2) {
                    ((RecyclerViewHolder) holder).categoryView.setVisibility(View.VISIBLE);

                    // This block only runs when there are more than two category codes; otherwise
                    // the label is hidden. The label text is the activity's url, while its colour
                    // and the bar drawable depend on how the summary starts.
                    String activityUrl = activity.getUrl();
                    ((RecyclerViewHolder) holder).categoryView.setText(activityUrl);

                    String activitySummary = activity.getSummary();

                    // The first match wins: a summary starting with the first code's label gets
                    // style 1, one starting with the second code's label gets style 2, and
                    // anything else gets style 3.
                    if (activitySummary.startsWith(((CategoryCode) this.categoryCodes.get(0)).getLabel())) {
                        ((RecyclerViewHolder) holder).categoryView.setTextColor(context.getResources().getColor(R.color.plan_category_1));
                        ((RecyclerViewHolder) holder).colorBar.setBackgroundResource(R.drawable.plan_bar_1);
                    } else if (activitySummary.startsWith(((CategoryCode) this.categoryCodes.get(1)).getLabel())) {
                        ((RecyclerViewHolder) holder).categoryView.setTextColor(context.getResources().getColor(R.color.plan_category_2));
                        ((RecyclerViewHolder) holder).colorBar.setBackgroundResource(R.drawable.plan_bar_2);
                    } else {
                        ((RecyclerViewHolder) holder).categoryView.setTextColor(context.getResources().getColor(R.color.plan_category_3));
                        ((RecyclerViewHolder) holder).colorBar.setBackgroundResource(R.drawable.plan_bar_3);
                    }
                } else {
                    ((RecyclerViewHolder) holder).categoryView.setVisibility(View.GONE);
                }

                ((RecyclerViewHolder) holder).checkBox.setChecked(allSelected || selectedItems.contains(activity.getPkid()));
                // Reads the list preloaded by setItems at this position rather than querying the
                // database during the bind.
                bindFlashList(holder, (ArrayList) activityFlashLists.get(position));
                // The date comes from the scrap at the same position, not from the activity.
                long date = ((MyScrap_Contents) scraps.get(position)).getRegTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                // format receives the boxed long as epoch milliseconds and renders it as
                // year.month.day in the default time zone.
                String time1 = formatter.format(date);
                ((RecyclerViewHolder) holder).dateView.setText(time1);

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row, including a null entry, uses item_activity_plan.
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_activity_plan, parent, false);

        RecyclerViewHolder vh = new RecyclerViewHolder(itemView);

        return vh;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView categoryView;
        ImageView thumbnailView1;
        ImageView thumbnailView2;
        ImageView moreIcon;
        CheckBox checkBox;
        TextView dateView;
        View colorBar;
        View clickArea;
        RecyclerView flashRecyclerView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.categoryView = (TextView) itemView.findViewById(R.id.item_category);
            this.titleView = (TextView) itemView.findViewById(R.id.item_title);
            this.thumbnailView1 = (ImageView) itemView.findViewById(R.id.item_thumb_1);
            this.thumbnailView2 = (ImageView) itemView.findViewById(R.id.item_thumb_2);
            this.moreIcon = (ImageView) itemView.findViewById(R.id.item_flash);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.chk_share);
            this.dateView = (TextView) itemView.findViewById(R.id.item_update);
            this.colorBar = itemView.findViewById(R.id.item_theme_bar);
            this.flashRecyclerView = (RecyclerView) itemView.findViewById(R.id.flash_recycler_view);
            this.clickArea = itemView.findViewById(R.id.clickarea);

            clickArea.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The position is resolved when the click happens rather than at bind time, so
                    // it is still right after rows move.
                    itemClickListener.onItemClick(getAbsoluteAdapterPosition());
                }
            });

            // Set once per holder, this listener resolves the activity when the change happens.
            // When setChecked in onBindViewHolder changes the state, it also fires here and adds
            // or removes the bound activity's pkid to match.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Contents_Activity activity = (Contents_Activity) getActivities().get(getAdapterPosition());
                    if (isChecked) {
                        // The contains check keeps each pkid in the list at most once.
                        if (!selectedItems.contains(activity.getPkid()))
                            selectedItems.add(activity.getPkid());
                    } else {
                        // Passing an Integer makes this remove the pkid by value, not treat it as
                        // an index.
                        selectedItems.remove(Integer.valueOf(activity.getPkid()));
                    }
                }
            });

        }
    }
}
