/*
 * Fills a list of chart cells, one per Contents_NuriProcess, using the layout resource given to
 * the constructor. Each cell shows the process title and, when the process has entries, a
 * horizontal flash list. Tapping a cell with a title builds a Bundle holding the title, pkid,
 * weekly plan title and category name and passes it to the OnSendBundle listener with code 1. With
 * the item_cell_table_null layout, titles longer than 24 characters are narrowed after layout so
 * that the title and the flash list fit inside the click area.
 */
package com.fenmezo.nurinori.pdm.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnSendBundle;
import com.fenmezo.nurinori.pdm.interfaces.SingleClickListener;
import com.fenmezo.nurinori.pdm.model.contents.Contents_NuriProcess;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;

import java.util.ArrayList;

public class CellPlanNuriChartAdapter extends RecyclerView.Adapter<CellPlanNuriChartAdapter.RecyclerViewHolder> {
    private ArrayList items = new ArrayList();
    public Context context;

    private FlashAdapter flashAdapter;
    private LinearLayoutManager flashLayoutManager;
    private int selectedPosition = 0;
    private String tag = "CellPlanNuriChartAdapter";
    private OnSendBundle listener;

    private ContentsDBManager dbManager;
    private int layoutResId;
    private boolean shrinkTitles = false;
    private ArrayList pendingItems = new ArrayList();
    /**
     * userId is the current user's address, read once and used for the weekly plan lookup on
     * click.
     */
    private String userId, cateCodeName;

    public CellPlanNuriChartAdapter(Context context, ArrayList scraps, OnSendBundle listener, int layoutResId, String cateCodeName) {
        this.items = scraps;
        this.context = context;
        this.listener = listener;
        this.layoutResId = layoutResId;
        // Only this layout turns on title shrinking.
        if (layoutResId == R.layout.item_cell_table_null) {
            shrinkTitles = true;
        }
        this.userId = DBHelper.getInstance().findUser().getAddress();
        this.dbManager = ContentsDBManager.getInstance();
        this.cateCodeName = cateCodeName;
    }

    private void setupFlashList(RecyclerViewHolder holder, ArrayList flashlist) {
        flashLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.flashRecyclerView.setLayoutManager(flashLayoutManager);
        holder.flashRecyclerView.setItemAnimator(new DefaultItemAnimator());
        flashlist = (flashlist != null) ? flashlist : new ArrayList();
        // Built on every bind so a recycled cell never keeps another process's list.
        flashAdapter = new FlashAdapter(context, flashlist, false);
        holder.flashRecyclerView.setAdapter(flashAdapter);
        flashAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Restores the width the title had when inflated, undoing any narrowing applied for an
        // earlier item in a recycled cell.
        ViewGroup.LayoutParams titleParams = holder.titleView.getLayoutParams();
        titleParams.width = holder.titleWidth;
        holder.titleView.setLayoutParams(titleParams);
        // Items with a null title get an empty row without a click action.
        if (((Contents_NuriProcess) items.get(position)).getTitle() != null) {
            final Contents_NuriProcess nuriProcess = (Contents_NuriProcess) items.get(position);
            final String title = ((Contents_NuriProcess) items.get(position)).getTitle();
            holder.titleView.setText(title);

            // Widths are only measured after a layout pass, so this check waits for the global
            // layout callback.
            if (shrinkTitles && title.length() > 24) {
                holder.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so it runs once for this bind and not on every later
                        // layout.
                        holder.titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Example: with a click area of 300, a flash list of 80 and a title of
                        // 250, 330 exceeds 290, so the title becomes 300 - 80 - 30 = 190.
                        if (holder.titleView.getMeasuredWidth() + holder.flashRecyclerView.getMeasuredWidth() > holder.clickArea.getMeasuredWidth() - 10) {
                            ViewGroup.LayoutParams layoutParams = holder.titleView.getLayoutParams();
                            layoutParams.width = holder.clickArea.getMeasuredWidth() - holder.flashRecyclerView.getMeasuredWidth() - 30;
                            holder.titleView.setLayoutParams(layoutParams);
                        }
                    }
                });
            }

            // A cell with no flash entries hides the list and leaves the space to the title.
            if (nuriProcess.getFlashList().size() > 0) {
                holder.flashRecyclerView.setVisibility(View.VISIBLE);
                setupFlashList(holder, nuriProcess.getFlashList());
            } else {
                holder.flashRecyclerView.setVisibility(View.GONE);
            }

            // The listener keeps the bind-time position and title, and reads the process from
            // items again when clicked.
            holder.clickArea.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Contents_NuriProcess process = ((Contents_NuriProcess) items.get(position));

                    Bundle data = new Bundle();
                    data.putString("title", title);
                    data.putInt("pkid", process.getPkid());

                    //look up the weekly title
                    int thisYear = process.getYear();
                    int thisMonth = process.getMonth();
                    int thisWeek = process.getWeek();
                    String weekly_title = dbManager.getPlanWeek(thisYear, thisMonth, thisWeek, userId).getTitle();

                    data.putString("weekly_title", weekly_title);
                    data.putString("cate_code_name", cateCodeName);

                    listener.onBundleReceived(1, data);
                }
            });

        } else {
            holder.titleView.setText(null);
            holder.flashRecyclerView.setVisibility(View.GONE);
            holder.clickArea.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(layoutResId, parent, false);

        // Checked only when a view is created: with a single item the cell fills the parent's
        // height, and holders made earlier are not resized if items change later.
        if (items.size() == 1) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }
        RecyclerViewHolder vh = new RecyclerViewHolder(itemView);
        return vh;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView flashRecyclerView;
        View clickArea;
        int titleWidth;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_category);
            this.flashRecyclerView = (RecyclerView) itemView.findViewById(R.id.flash_recycler_view);
            this.clickArea = itemView.findViewById(R.id.clickarea);
            // The inflated title width, kept so each bind can reset the title to it.
            this.titleWidth = titleView.getLayoutParams().width;
        }
    }
}
