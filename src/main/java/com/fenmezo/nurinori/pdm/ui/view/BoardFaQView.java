/*
 * Shows an FAQ board: a category selector, a search box, a paged list of questions and a WebView
 * that renders the body of the chosen entry. loadInitialData starts two independent requests, one
 * for the category list and one for page 1 of the questions. showList then builds the adapter and
 * an endless scroll listener whose page callbacks append more rows. Choosing a category or
 * pressing search blanks the viewer and reloads from page 1 with the current category code and
 * input text. Tapping a row fetches its body, stores it on the selected item and renders it as
 * styled HTML, and the rendered height then goes to the adapter.
 */
package com.fenmezo.nurinori.pdm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fenmezo.nurinori.pdm.ui.adapter.FAQBoardListAdapter;
import com.fenmezo.nurinori.pdm.ui.dialog.FAQTypeSettingDialog;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoardFaQView extends LinearLayout {
    private final String tag = getClass().getSimpleName();
    private Context context;
    private String boardCode;
    private String boardName;
    private int boardNumber;
    private FAQBoardListAdapter adapter;
    private TextView errorView;
    private RecyclerView recyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Category code sent with every list request. It is null until a category is picked in the
     * dialog, then it comes from the picked entry's getParce value.
     */
    private String categoryCode;
    private String searchKeyword;
    private EditText searchInput;
    private FrameLayout searchButton;
    private LinearLayout categoryLayout;
    private TextView categoryText;

    private BoardWebview webView;
    private APIEndpoint apiEndpoint;
    /**
     * Raw list of BoardContent entries from the code list request. It stays null until that
     * request succeeds, which is why the category click handler checks it.
     */
    private ArrayList categories;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public BoardFaQView(Context context, String name, int number) {
        super(context);
        this.context = context;
        this.boardName = name;
        this.boardNumber = number;
        // Plain concatenation, not fixed-width padding: number 3 gives "0000003" and number 12
        // gives "00000012".
        boardCode = "000000" + number;
        apiEndpoint = ApiManager.getInstance().getEndPoint();
        setupLayout();
    }


    public void setupLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout is added as a child of this view, so bindViews can find the ids by
        // searching this view.
        View layout = inflater.inflate(R.layout.board_layout_faq_view, this, false);
        addView(layout);


        bindViews();
    }


    /**
     * With no network, only the error view is shown and nothing is requested. Otherwise the
     * category and list requests run in parallel, so the list can appear before the categories are
     * known.
     */
    public void loadInitialData() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            showEmptyState();
            return;
        }
        errorView.setVisibility(View.GONE);

        //카테고리 로딩 및 리스트 데이터 로딩
        getCodeListData();
        getListData();

    }

    /**
     * Blanking the viewer and removing the adapter clear the previous result before the new one
     * arrives. Resetting the scroll listener's state lets paging start over for the new query.
     */
    private void resetAndReload() {
        webView.loadUrl("about:blank");

        recyclerView.setAdapter(null);
        if (scrollListener != null) {
            scrollListener.resetState();
        }

        getListData();
    }

    private void showCategoryDialog() {
        new FAQTypeSettingDialog(context, categories, categoryCode, new FAQTypeSettingDialog.FAQTypeSelectListener() {
            @Override
            public void onTypeSelected(int index) {
                categoryCode = ((BoardContent) categories.get(index)).getParce();
                categoryText.setText(((BoardContent) categories.get(index)).getName());
                resetAndReload();
            }
        }).showDialog();
    }

    private void getCodeListData() {
        // A failure is ignored, and categories stay as they were, which is null on the first load.
        apiEndpoint.getFaqCodeList().enqueue(new Callback<NoticeListResponse>() {
            @Override
            public void onFailure(Call<NoticeListResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<NoticeListResponse> call, Response<NoticeListResponse> response) {
                NoticeListResponse result = response.body();
                if (result != null && result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null) {
                    categories = (ArrayList) result.getRESULT_DATA();
                }
            }
        });
    }

    private void getListData() {
        // The input box is read again here, so the keyword is whatever is typed at request time,
        // even on a category change.
        searchKeyword = searchInput.getText().toString();
        // A failure, an empty body, a code other than 200 or missing data all end in the error
        // view. Only a valid result replaces the list.
        apiEndpoint.getFaqList(categoryCode, searchKeyword, 1).enqueue(new Callback<NoticeListResponse>() {
            @Override
            public void onFailure(Call<NoticeListResponse> call, Throwable t) {
                showEmptyState();
            }

            @Override
            public void onResponse(Call<NoticeListResponse> call, Response<NoticeListResponse> response) {
                NoticeListResponse result = response.body();
                if (result == null) {
                    showEmptyState();
                } else if (result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null) {
                    Log.d(tag, "listSize:" + result.getRESULT_DATA().size());
                    showList(result.getRESULT_DATA());
                } else {
                    showEmptyState();
                }
            }
        });
    }


    public void loadNextPage(int page) {
        Log.d(tag, "loadNextDataFromApi :" + page);
        // Later pages use the keyword page 1 was loaded with, not text typed since.
        apiEndpoint.getFaqList(categoryCode, searchKeyword, page).enqueue(new Callback<NoticeListResponse>() {
            @Override
            public void onFailure(Call<NoticeListResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<NoticeListResponse> call, Response<NoticeListResponse> response) {
                NoticeListResponse result = response.body();
                // A failed or rejected page leaves the list as it is and shows no error.
                if (result != null && result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null) {
                    Log.d(tag, "listSize:" + result.getRESULT_DATA().size());
                    appendList(result.getRESULT_DATA());
                }
            }
        });
    }

    /**
     * Adds to the adapter's own list and redraws every row. This is only reached from the scroll
     * listener made in showList, so the adapter exists by then.
     */
    private void appendList(List list) {
        adapter.getItems().addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void loadContent(String content) {
        // Wraps the fragment in a full page whose style sets a light gray background, bordered
        // full-width tables, images no wider than the page and word wrapping, so server HTML fits
        // the narrow viewer.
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


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's window token, so the keyboard closes whichever child holds focus.
        imm.hideSoftInputFromWindow(getRootView().getWindowToken(), 0);
    }


    private void showList(List list) {
        if (errorView.getVisibility() != GONE) {
            errorView.setVisibility(GONE);
        }

        LinearLayoutManager mGridLayoutManager;

        // Each call builds a new layout manager, scroll listener and adapter over the given list,
        // so a reload starts from a fresh first page.
        mGridLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener decides when the end of the list is near and which page number to ask for.
        // This view only forwards that number to loadNextPage.
        scrollListener = new EndlessRecyclerViewScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextPage(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new FAQBoardListAdapter(context, (ArrayList<BoardContent>) list, new ItemClickListener());
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyState() {
        errorView.setVisibility(VISIBLE);

    }

    private void bindViews() {
        LinearLayout parent = findViewById(R.id.parent);
        // Tracks soft keyboard visibility by comparing the visible frame with the root height
        parent.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // The difference that counts as the keyboard being shown is 148 dp, converted to
            // pixels on every layout. At density 3.0 that is 444 px.
            private final int baseHeight = 100;
            private final int thresholdDp = baseHeight + 48;
            private final Rect visibleFrame = new Rect();
            private boolean isShown;

            @Override
            public void onGlobalLayout() {
                int thresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        thresholdDp, parent.getResources().getDisplayMetrics());

                parent.getWindowVisibleDisplayFrame(visibleFrame);
                // Example: a root height of 2400 px and a visible frame from 0 to 1700 give 700,
                // which is at least 444, so the keyboard counts as shown.
                int deltaHeight = parent.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
                boolean isShowing = deltaHeight >= thresholdPx;
                if (isShowing == isShown) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                isShown = isShowing;
                // When the keyboard closes, the immersive window flags are applied again. This
                // casts context to Activity, so the view must be created with an Activity.
                if (!isShowing) {
                    UIUtils.setImmersiveFlags(((Activity) context).getWindow());
                }
                Log.d(tag, "onGlobalLayout isShown:" + isShowing);
            }
        });

        // These lookups find the views because setupLayout added the inflated layout before
        // calling bindViews.
        errorView = findViewById(R.id.errorView);
        recyclerView = findViewById(R.id.recyclerView);

        webView = (BoardWebview) findViewById(R.id.webView);

        webView.setWebViewClient(new WebViewClient() { // 클릭시 새창 안뜨게
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The height is read 300 ms after loading ends. Content height is in CSS pixels,
                // so it is multiplied by density, for example 400 × 2.75 = 1100, to give the
                // expanded row height before the list scrolls back to that row. A zero height is
                // skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(tag, "onPageFinished: :"
                                + view.getHeight() + ":" + view.getContentHeight());
                        if (view.getContentHeight() > 0) {
                            adapter.setExpandedHeight((int) (view.getContentHeight()
                                    * context.getResources().getDisplayMetrics().density));
                            recyclerView.scrollToPosition(adapter.getSelectedPosition());

                        }
                    }
                }, 300);
            }
        });

        categoryLayout = findViewById(R.id.layout_category);
        categoryText = findViewById(R.id.faq_category_text);
        categoryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories are missing when the code list request failed, returned nothing or
                // has not answered yet.
                if (categories == null || categories.size() == 0) {
                    Toast.makeText(context, "분류항목이 없습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    showCategoryDialog();
                }
            }
        });
        searchButton = findViewById(R.id.frameLayout_search);
        searchInput = findViewById(R.id.faq_search);

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the keyword that loadNextPage uses for later pages, then reloads and
                // closes the keyboard.
                searchKeyword = searchInput.getText().toString();
                resetAndReload();
                hideKeyboard();
            }
        });

    }

    /**
     * Adapter callback for a tapped row. The position it passes goes straight to loadPostContent.
     */
    class ItemClickListener implements OnItemClick {

        @Override
        public void onItemClick(int position) {
            loadPostContent(position);
        }
    }

    private void loadPostContent(int position) {
        // The selected entry is captured before the request, so the body is stored on the item
        // selected at tap time.
        BoardContent content = adapter.getSelectedContent();

        // The position value is sent as the argument of the FAQ view request. Failures are ignored
        // and leave the viewer unchanged.
        apiEndpoint.getFaqView(position).enqueue(new Callback<NoticeViewResponse>() {
            @Override
            public void onFailure(Call<NoticeViewResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<NoticeViewResponse> call, Response<NoticeViewResponse> response) {
                NoticeViewResponse result = response.body();
                if (result != null && result.getRESULT_CODE() == 200 && result.getRESULT_DATA() != null) {
                    content.setContents(result.getRESULT_DATA().getContents());
                    loadContent(result.getRESULT_DATA().getContents());
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // The keyboard listener sits in the window's observer, so a closed board takes it out.
        getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        super.onDetachedFromWindow();
    }
}
