/*
 * Shows a notice board as a paged list whose tapped entries open in a WebView. loadInitialData
 * checks the network and requests page 1. showList then builds the adapter and an endless scroll
 * listener that appends later pages through loadNextPage. Tapping a row fetches that notice's
 * body, stores it on the selected notice and renders it as styled HTML, after which the rendered
 * height goes to the adapter and the list scrolls back to the selected row.
 */
package com.fenmezo.nurinori.pdm.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.APIEndpoint;
import com.fenmezo.nurinori.pdm.data.ApiManager;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.response.board.BoardContent;
import com.fenmezo.nurinori.pdm.model.response.board.NoticeListResponse;
import com.fenmezo.nurinori.pdm.model.response.board.NoticeViewResponse;
import com.fenmezo.nurinori.pdm.model.ui.EndlessRecyclerViewScrollListener;
import com.fenmezo.nurinori.pdm.ui.adapter.NoticeBoardListAdapter;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoardNoticeView extends LinearLayout {
    private final String tag = getClass().getSimpleName();
    private Context context;
    private String boardCode;
    private String boardName;
    private int boardNumber;
    private NoticeBoardListAdapter adapter;
    private TextView errorView;
    private RecyclerView recyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;
    private BoardWebview webView;
    private APIEndpoint apiEndpoint;

    public BoardNoticeView(Context context, String name, int number) {
        super(context);
        this.context = context;
        this.boardName = name;
        this.boardNumber = number;
        // Plain concatenation: number 5 gives "0000005" and number 10 gives "00000010".
        boardCode = "000000" + number;
        apiEndpoint = ApiManager.getInstance().getEndPoint();
        setupLayout();
    }


    public void setupLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.board_layout_notice_view, this, false);
        addView(layout);

        // bindViews searches the inflated layout directly, so it must run after inflation. Every
        // loader needs the views it binds.
        bindViews(layout);

    }

    class ItemClickListener implements OnItemClick {

        @Override
        public void onItemClick(int position) {
            loadPostContent(position);
        }

    }

    /**
     * Without a network, only the error view appears and nothing is requested. Otherwise the error
     * view is hidden before the first page is fetched.
     */
    public void loadInitialData() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            showEmptyState();
            return;
        }
        errorView.setVisibility(View.GONE);

        //리스트 데이터 로딩
        getListData();
    }

    private void getListData(){
        // Always asks for page 1. A failure, an empty body, a code other than 200 or missing data
        // shows the error view, and only a valid result replaces the list.
        apiEndpoint.getNoticeList(1).enqueue(new Callback<NoticeListResponse>() {
            @Override
            public void onFailure(Call<NoticeListResponse> call, Throwable t) {
                showEmptyState();
            }

            @Override
            public void onResponse(Call<NoticeListResponse> call, Response<NoticeListResponse> response) {
                NoticeListResponse result = response.body();
                if(result == null){
                    showEmptyState();
                }else if(result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null){
                    Log.d(tag, "listSize:" + result.getRESULT_DATA().size());
                    showList(result.getRESULT_DATA());
                }else{
                    showEmptyState();
                }
            }
        });
    }

    public void loadNextPage(int page) {
        Log.d(tag, "loadNextDataFromApi :" + page);
        apiEndpoint.getNoticeList(page).enqueue(new Callback<NoticeListResponse>() {
            @Override
            public void onFailure(Call<NoticeListResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<NoticeListResponse> call, Response<NoticeListResponse> response) {
                NoticeListResponse result = response.body();
                // Failed or rejected pages are dropped silently and the list stays as it was.
                if(result != null && result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null){
                    Log.d(tag, "listSize:" + result.getRESULT_DATA().size());
                    appendList(result.getRESULT_DATA());
                }
            }
        });
    }

    private void appendList(List list) {
        // Adds to the adapter's notice list and redraws all rows. This is reached only through the
        // scroll listener made in showList, after the adapter exists.
        adapter.getNotices().addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void loadContent(String content) {
        // Builds a full page around the server fragment with a light gray background, bordered
        // full-width tables, images capped at the page width and word wrapping.
        StringBuilder sbHtml = new StringBuilder();
        sbHtml.append("<!DOCTYPE html>\n");
        sbHtml.append("<html>\n");
        sbHtml.append("<head>\n");
        sbHtml.append("<style type=\"text/css\">" + "BODY, HTML {" + "background-color:#F6F6F6;" + "}\n" +
                "table {border:1px solid #888888;width:100%; border-spacing: 0px; border-collapse:collapse;}\n" +
                "th, td {border:1px solid #888888; border-spacing: 0px; border-collapse:collapse;}\n" +
                "img{ max-width:100%;" + "\n object-fit:contain;}" + "body{word-wrap: break-word;}</style>\n");
        sbHtml.append("</head>\n");
        sbHtml.append("<body>");
        sbHtml.append(content);
        sbHtml.append("</body>");
        sbHtml.append("</html>");
        webView.loadDataWithBaseURL(null, sbHtml.toString(), "text/html", "UTF-8", null);
    }


    private void showList(List list) {
        if (errorView.getVisibility() != GONE) {
            errorView.setVisibility(GONE);
        }

        LinearLayoutManager mGridLayoutManager;

        // Every successful page-1 load builds a new layout manager, scroll listener and adapter,
        // so the list restarts from the given items.
        mGridLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener works out when more rows are needed and which page number to ask for. This
        // view only forwards that number.
        scrollListener = new EndlessRecyclerViewScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextPage(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new NoticeBoardListAdapter(context, (ArrayList<BoardContent>) list, new ItemClickListener());
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyState() {
        errorView.setVisibility(VISIBLE);

    }

    private void bindViews(View layout) {
        errorView = layout.findViewById(R.id.errorView);
        recyclerView = layout.findViewById(R.id.recyclerView);

        webView = (BoardWebview) layout.findViewById(R.id.webView);

        webView.setWebViewClient(new WebViewClient() { // 클릭시 새창 안뜨게
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 300 ms after loading ends before reading the height. Content height is in
                // CSS pixels, so it is scaled by density, for example 500 × 2.0 = 1000 px, for the
                // adapter's content row, and the list then returns to the selected row. Zero
                // heights are skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(tag, "onPageFinished: :"
                                + view.getHeight() + ":" + view.getContentHeight());
                        if (view.getContentHeight() > 0) {
                            adapter.setContentHeight((int) (view.getContentHeight()
                                    * context.getResources().getDisplayMetrics().density));
                            recyclerView.scrollToPosition(adapter.getSelectedPosition());
                        }
                    }
                }, 300);
            }
        });
    }


    private void loadPostContent(int position) {
        // Captured before the request, so the body lands on the notice selected at tap time.
        BoardContent notice = adapter.getSelectedNotice();

        // The row position is sent as the argument of the notice view request.
        apiEndpoint.getNoticeView(position).enqueue(new Callback<NoticeViewResponse>() {
            @Override
            public void onFailure(Call<NoticeViewResponse> call, Throwable t) {
                // On failure the viewer gets an empty styled page, so an older notice body is not
                // left showing.
                Log.e(tag, "getNoticeView failed", t);
                loadContent("");
            }

            @Override
            public void onResponse(Call<NoticeViewResponse> call, Response<NoticeViewResponse> response) {
                NoticeViewResponse result = response.body();
                if(result != null && result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null){
                    // Keeps the body on the notice item as well as rendering it.
                    notice.setContents(result.getRESULT_DATA().getContents());
                    loadContent(result.getRESULT_DATA().getContents());
                }
            }
        });
    }
}
