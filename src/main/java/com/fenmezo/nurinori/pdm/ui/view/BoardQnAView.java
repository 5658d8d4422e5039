/*
 * Shows a user's question list for one board and drives a side panel (leftContainer) that hosts
 * the guide, the new-question form, the edit form and the detail view. refreshList loads page 1
 * through getListData, which either builds the list with showList or falls back to showEmpty. The
 * scroll listener created in showList then calls loadPage for later pages, and appendList adds
 * those rows to the same adapter. A row click, the guide button or the inquiry button first clears
 * the panel and then fills it, and the detail and form views call back to close the panel and
 * reload the list. setLeftContainner must be called before any panel action, and a form must be
 * open before addImages.
 */
package com.fenmezo.nurinori.pdm.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.APIEndpoint;
import com.fenmezo.nurinori.pdm.data.ApiManager;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.response.board.BoardContent;
import com.fenmezo.nurinori.pdm.model.response.board.NoticeListResponse;
import com.fenmezo.nurinori.pdm.model.response.board.QnAViewResultData;
import com.fenmezo.nurinori.pdm.model.ui.EndlessRecyclerViewScrollListener;
import com.fenmezo.nurinori.pdm.ui.adapter.QnABoardListAdapter;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoardQnAView extends LinearLayout {
    private Context context;
    private final String logTag = getClass().getSimpleName();
    private String qnaKey;
    private int boardId;
    private Fragment fragment;
    private String paddedId;
    private APIEndpoint apiEndpoint;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;
    private FrameLayout leftContainer;
    private QnABoardListAdapter adapter;
    private BoardQnaAddView addView;
    private LinearLayout guideButton;
    private LinearLayout inquiryButton;

    /**
     * Inflates and binds the layout but fetches nothing; the list stays blank until refreshList
     * runs.
     */
    public BoardQnAView(Context context, Fragment fragment, String qnaKey, int boardId) {
        super(context);
        this.context = context;
        this.qnaKey = qnaKey;
        this.boardId = boardId;
        this.paddedId = "000000" + boardId;
        this.fragment = fragment;
        this.apiEndpoint = ApiManager.getInstance().getEndPoint();
        initView();
    }

    /**
     * Always asks for page 1. A missing body, a result code other than 200, null data or a network
     * failure all end in showEmpty; only a 200 with data rebuilds the list.
     */
    private void getListData() {
        apiEndpoint.getQnaList(qnaKey, 1).enqueue(new Callback<NoticeListResponse>() {
            @Override
            public void onResponse(Call call, Response response) {
                NoticeListResponse result = (NoticeListResponse) response.body();
                if (result == null) {
                    showEmpty();
                } else {
                    if (result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null) {
                        Log.d(logTag, "listSize:" + result.getRESULT_DATA().size());

                        showList(result.getRESULT_DATA());
                    } else {
                        showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showEmpty();
            }
        });
    }

    /**
     * Adds the page's rows to the list the adapter returns and then redraws every row; an empty
     * page changes nothing visible.
     */
    private void appendList(List<BoardContent> list) {
        adapter.getList().addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh layout manager, scroll listener and adapter on every call, so a refresh
     * replaces the old rows instead of adding to them. The list is cast to ArrayList, so the
     * response must supply that type or the cast throws.
     */
    private void showList(List<BoardContent> list) {
        if (emptyText.getVisibility() != View.GONE) {
            emptyText.setVisibility(View.GONE);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When the user scrolls near the end, the listener passes its own page counter to
        // loadPage, which appends that page's rows.
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int pageNum, int totalItemsCount, RecyclerView view) {
                loadPage(pageNum);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        adapter = new QnABoardListAdapter(context, (ArrayList) list, new ItemClickListener());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Detaching the adapter keeps old rows from showing under the empty message.
     */
    private void showEmpty() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.setAdapter(null);
        }
        emptyText.setVisibility(View.VISIBLE);
    }

    private void bindViews(View view) {
        emptyText = view.findViewById(R.id.tvEmptyText);
        recyclerView = view.findViewById(R.id.rvList);
        guideButton = view.findViewById(R.id.btnUsage);
        inquiryButton = view.findViewById(R.id.btnInquiry);

        // Replaces whatever the panel holds with the support guide; the guide's back button
        // empties the panel again.
        guideButton.setOnClickListener(v -> {
            RemoteSupportGuideView guideView = new RemoteSupportGuideView(context);
            if (leftContainer.getChildCount()>0){

                leftContainer.removeAllViewsInLayout();
            }

            leftContainer.addView(guideView);
            guideView.findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    leftContainer.removeAllViewsInLayout();
                }
            });

        });


        // Clears the panel and then opens a blank question form.
        inquiryButton.setOnClickListener(v -> {
            if (leftContainer.getChildCount()>0){

                leftContainer.removeAllViewsInLayout();
            }
            openInquiryView();
        });

    }




    /**
     * Maps the row's answer status to the detail view's state: 1 when it equals the literal status
     * string ignoring case, otherwise 0. The key and board id are given to the view before the
     * post id, and then the view is added to the panel.
     */
    private void openContent(int pkid, String status) {
        BoardQnaContentsView contentView;
        int state;
        if (status.equalsIgnoreCase("완료"))
        {
            state = 1;

        }else{
            state = 0;

        }
        contentView = new BoardQnaContentsView(context, fragment, state, new BoardQnaContentsView.QnACallbackListener() {
            @Override
            public void onDeleted() {
                // A deleted post closes the panel and reloads the list from page 1.
                if (leftContainer.getChildCount()>0){
                    leftContainer.removeAllViewsInLayout();
                }
                refreshList();
            }

            @Override
            public void onAnswer(QnAViewResultData result) {
                // The loaded post is handed to an edit form, which takes the detail view's place
                // in the panel.
                if (leftContainer.getChildCount()>0){

                    leftContainer.removeAllViewsInLayout();
                }
                openEditView(result);
            }
        });
        contentView.findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back also clears the adapter's row selection.
                leftContainer.removeAllViewsInLayout();
                adapter.clearSelection();
            }
        });

        contentView.setUser(qnaKey,boardId);
        contentView.setContentId(pkid);
        leftContainer.addView(contentView);
    }

    /**
     * Opens the form in "U" mode, prefilled with the loaded post. The form is kept in addView so
     * that addImages can reach it, and saving closes the panel and reloads the list.
     */
    private void openEditView(QnAViewResultData viewData) {
        addView = new BoardQnaAddView(context, fragment, "U", new BoardQnaAddView.QnACallbackListener() {
            @Override
            public void onChange() {
                if (leftContainer.getChildCount()>0){
                    leftContainer.removeAllViewsInLayout();
                }
                refreshList();
            }
        });

        addView.updateTarget(qnaKey, boardId);
        addView.setData(viewData);
        leftContainer.addView(addView);
        addView.findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                leftContainer.removeAllViewsInLayout();
            }
        });
    }

    /**
     * Works like openEditView but uses "I" mode, leaves the fields empty and makes no setData
     * call.
     */
    private void openInquiryView() {
        addView = new BoardQnaAddView(context, fragment, "I", new BoardQnaAddView.QnACallbackListener() {
            @Override
            public void onChange() {
                if (leftContainer.getChildCount()>0){
                    leftContainer.removeAllViewsInLayout();
                }
                refreshList();
            }
        });

        addView.updateTarget(qnaKey, boardId);
        leftContainer.addView(addView);
        addView.findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                leftContainer.removeAllViewsInLayout();
            }
        });
    }
    /**
     * Passes picked image URIs to the form opened most recently; addView is null until a form has
     * been opened.
     */
    public void addImages(ArrayList<String> list){
        addView.addImages(list);
    }

    /**
     * Every click clears the panel first. The post opens only when the clicked position equals the
     * adapter's selected position; otherwise the click just leaves the panel empty.
     */
    class ItemClickListener implements OnItemClick {
        @Override
        public void onItemClick(int position) {
            Log.d(logTag, "onClickItem : "+position+"=="+adapter.getSelectedPosition());
            if (leftContainer.getChildCount()>0){
                leftContainer.removeAllViewsInLayout();
            }
            if (position==adapter.getSelectedPosition()){
                BoardContent item = adapter.getSelectedItem();
                openContent(item.getPkid(), item.getAnswer_yn());
            }
        }

    }

    /**
     * The layout is inflated with attachToRoot false and added by hand before binding, because
     * bindViews looks up views inside this inflated tree.
     */
    public void initView(){
        LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = infalInflater.inflate(R.layout.view_qna, this, false);
        addView(view);
        bindViews(view);
    }

    /**
     * When offline, the list is cleared at once and no request is sent. Otherwise the empty
     * message is hidden and page 1 is fetched, and getListData shows the message again if the
     * result is empty.
     */
    public void refreshList() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            showEmpty();
            return;
        }
        emptyText.setVisibility(View.GONE);
        getListData();
    }

    /**
     * Responses that are not a 200 with data, and network failures, leave the list unchanged.
     */
    public void loadPage(int page) {
        apiEndpoint.getQnaList(qnaKey, page).enqueue(new Callback<NoticeListResponse>() {
            @Override
            public void onResponse(Call call, Response response) {
                NoticeListResponse result = (NoticeListResponse) response.body();
                if (result != null && result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null) {
                    Log.d(logTag, "listSize:" + result.getRESULT_DATA().size());
                    appendList(result.getRESULT_DATA());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }
    /**
     * Sets the panel that every open and close action uses; it must be set before any click that
     * touches the panel.
     */
    public void setLeftContainner(FrameLayout container){
        leftContainer = container;
    }
}
