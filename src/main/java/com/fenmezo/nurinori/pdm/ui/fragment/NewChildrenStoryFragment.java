/*
 * Shows two lists of story content: a two-column top grid drawn from the first STORY category, and
 * a one-column list drawn from whichever category tab is selected. loadContents runs
 * setupCategoryTabs first, and that call loads the state that updateCategoryTitle and setupLists
 * then read. Each list keeps its shown rows in topItems or storyItems, which filterTopItems and
 * filterStoryItems rebuild in place before the adapter is told to redraw. Resume, data-change
 * events, tab clicks, picker choices and scrap results all follow that refetch, filter and notify
 * sequence. Item taps play downloaded content or queue a download, and three buttons queue
 * downloads in bulk.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.interfaces.OnLoadingAdapter;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.adapter.ChildrenStoryAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.ChildrenTopAdapter;
import com.fenmezo.nurinori.pdm.ui.dialog.ItemSpacingDecoration;
import com.fenmezo.nurinori.pdm.ui.dialog.MonthlyTitleSettingDialog;
import com.fenmezo.nurinori.pdm.ui.widget.OnScrollRecycleView;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the load-more listener for both adapters, so the single empty onLoadMore below serves
 * both of them.
 */
public class NewChildrenStoryFragment extends BaseFragment
        implements ChildrenStoryAdapter.OnLoadMoreListener, ChildrenTopAdapter.OnLoadMoreListener {

    private String logTag4 = "NewChildrenStoryFragment";

    /**
     * Values for pickerMode, telling applyFilter whether a picker choice filters the top grid
     * (MODE_CATEGORY) or the story list (MODE_FILTER).
     */
    static final int MODE_CATEGORY = 0; // 카테고리 모드
    static final int MODE_FILTER = 1;   // 필터 모드

    private Dialog loadingDialog;
    /**
     * STORY category codes in the order getCategoryCodes returns them. Entry 0 is what topContents
     * is fetched from each time it is fetched, and the tabs follow the same order.
     */
    private ArrayList storyCategories;
    private String userKey;
    private ContentsDBManager contentsDb;

    /**
     * Used as a tag filter on the top grid. setupCategoryTabs replaces "ALL" with the label of the
     * month category matching the current week's month.
     */
    private String selectedCategory = "ALL"; // 현재 선택된 카테고리 ("ALL" 또는 카테고리 코드)
    /**
     * Used as a tag filter on the story list, and only the sub-filter picker changes it.
     */
    private String selectedFilter = "ALL"; // 현재 선택된 필터 ("ALL" 또는 태그)
    private String selectedStatus = "ALL";   // 현재 선택된 상태
    /**
     * Label of the selected tab, which filterStoryItems queries with. It stays empty until
     * setupCategoryTabs highlights the first tab.
     */
    private String currentCategoryCode = "";

    /**
     * Holds -1 until a picker button is pressed. While it holds a value other than the two modes,
     * applyFilter ignores picked choices.
     */
    private int pickerMode = -1;

    String[] storyTypeNames = {
            "인성동화", "이솝동화", "크리스마스동화"
    };
    TextView subFilterLabel, categoryLabel, extraLabel, categoryTitle, subtitleView;
    private LinearLayout tabContainer; // 탭 레이아웃

    final View[] selectedTabHolder = {null};
    /**
     * Click handler shared by the two picker buttons and the three bulk-download buttons. A view
     * with any other id does nothing.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_filter:
                    // 카테고리 필터 클릭 처리
                    onCategoryFilterClick();
                    break;
                case R.id.status_filter:
                    onSubFilterClick();
                    break;
                case R.id.download_selected_button:
                    processTopItems();
                    break;
                case R.id.download_all_button:
                    processStoryItems();
                    break;
                case R.id.download_all_button2:
                    processAllItems();
                    break;
            }
        }
    };
    /**
     * Month categories for the year reported by getWeekDayInfo. Both pickers list these, and
     * updateCategoryTitle looks labels up here.
     */
    private ArrayList monthCategories = new ArrayList();//이달의 동화
    /**
     * Unfiltered contents of storyCategories entry 0, which filterTopItems narrows into topItems.
     */
    private ArrayList topContents = new ArrayList();    //상단 이달의 동화
    private ArrayList storyContents = new ArrayList();  //스토리리스트
    private ArrayList pendingContents = new ArrayList();
    /**
     * topItems and storyItems are the lists the adapters hold and the click handlers index by
     * position. For that reason they are cleared and refilled in place rather than replaced.
     */
    private ArrayList topItems = new ArrayList();
    private ArrayList storyItems = new ArrayList();
    /**
     * Scratch list for processAllItems, cleared at the start of each call.
     */
    private ArrayList allItems = new ArrayList();

    // 리사이클러 뷰 관련 멤버 변수
    RecyclerView topRecycler, listRecycler;  //이달의 동화, 스토리리스트
    private ChildrenTopAdapter topAdapter;
    private ChildrenStoryAdapter storyAdapter;
    private GridLayoutManager topLayoutManager;
    private LinearLayoutManager listLayoutManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_children_story;

    }

    @Override
    protected void initViews(View rootView) {
        // 카테고리 타이틀 텍스트뷰 찾기
        categoryTitle = rootView.findViewById(R.id.category_title);
        subtitleView = rootView.findViewById(R.id.subtitle_view);


        topRecycler = rootView.findViewById(R.id.top_recycler);
        listRecycler = rootView.findViewById(R.id.list_recycler);

        categoryLabel = rootView.findViewById(R.id.category_filter_label);
        subFilterLabel = rootView.findViewById(R.id.sub_filter_label);
        extraLabel = rootView.findViewById(R.id.extra_label);


        rootView.findViewById(R.id.date_filter).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.status_filter).setOnClickListener(buttonClickListener);

        rootView.findViewById(R.id.download_selected_button).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.download_all_button).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.download_all_button2).setOnClickListener(buttonClickListener);

        // 카테고리 탭 처리
        tabContainer = rootView.findViewById(R.id.tab_wrapper);

        // The loading dialog opens here and is closed by loadContents once the tabs and lists are
        // set up.
        loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
        loadingDialog.show();

        // 이벤트 수신
        doBindService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes both lists from the database on each resume. refreshAll does nothing before
        // setupLists has created the adapters.
        refreshAll();
    }

    @Override
    protected void loadContents() {
        // Order matters: setupCategoryTabs sets contentsDb, userKey, storyCategories,
        // monthCategories, currentCategoryCode, topContents and selectedCategory. Without it
        // first, updateCategoryTitle and setupLists would find contentsDb null and that state
        // unset.
        setupCategoryTabs();
        updateCategoryTitle();
        setupLists();// 초기 리스트 설정
        HelperUtils.dismissDialogDelayed(loadingDialog, 300);

    }

    @Override
    protected void onDataChanged(int dataType, int contentType) {
        // Only data types 1 to 4 trigger a refresh. The top grid is refetched only when at least
        // one STORY category exists, while the story list is always refetched for the current tab.
        if (dataType == 1 || dataType == 2 || dataType == 3 || dataType == 4) {

            // top contents fetch category 얻은 경우
            if (storyCategories.size() > 0) {
                topContents = contentsDb.getStories(null, userKey, ((CategoryCode) storyCategories.get(0)).getLabel());
                filterTopItems();
                topAdapter.setItems(topItems);
                topAdapter.notifyDataSetChanged();
            }

            // story contents fetch
            filterStoryItems();
            storyAdapter.setItems(storyItems);
            storyAdapter.notifyDataSetChanged();

        }//if
    }


    /**
     * Loads the user key (the found user's address, passed to each getStories call) and the
     * category lists, picks the default month label, and builds the tab row on the first call.
     */
    private void setupCategoryTabs() {
        // 사용자 아이디
        userKey = DBHelper.getInstance().findUser().getAddress();
        contentsDb = ContentsDBManager.getInstance();

        // Year and month come from getWeekDayInfo for the last weekday. Calendar.MONTH is
        // zero-based, so adding 1 turns January's 0 into 1.
        Calendar currentDate = TimeUtils.getLastWeekday();
        ArrayMap result = contentsDb.getWeekDayInfo(currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH) + 1,
                currentDate.get(Calendar.DAY_OF_MONTH));
        // The map must hold keys 1 (year) and 2 (month). A missing key unboxes null and throws
        // NullPointerException.
        int year = (int) result.get(1);
        int month = (int) result.get(2);

        // 이달의 동화 목록을 가져옵니다.
        monthCategories = contentsDb.getLifeCategories(year, userKey);

        // STORY 분류코드 목록을 가져옵니다.
        storyCategories = contentsDb.getCategoryCodes("STORY", userKey);
        for (CategoryCode cat : (ArrayList<CategoryCode>) storyCategories) {
            Log.e(logTag4, "Story Code:" + cat.getDescription() + ":" + cat.getLabel());
        }

        Log.e(logTag4, "cateStory.size() :" + storyCategories.size());

        // 첫 번째 카테고리를 기본값으로 사용
        if (storyCategories.size() > 0) {
            //categoryTitle 텍스트설정
            categoryTitle.setText(((CategoryCode) storyCategories.get(0)).getDescription());
            // 해당 레이블의 컨텐츠 목록을 가져옴
            topContents = contentsDb.getStories(null, userKey, ((CategoryCode) storyCategories.get(0)).getLabel());
            Log.e(logTag4, "contentsList1 : " + topContents.size());
        }

        // 현재 월에 해당하는 카테고리 기본값 설정
        for (CategoryCode cat : (ArrayList<CategoryCode>) monthCategories) {
            // The first month category whose month equals the week's month ends the loop, even
            // when its label is null; in that case selectedCategory keeps its previous value.
            if (cat.getMonth() == month) {
                if (cat.getLabel() != null) {
                    selectedCategory = cat.getLabel();
                }
                break;
            }
        }


        // Tabs are built only into an empty container, so a later call keeps the existing tabs and
        // their listeners.
        if (tabContainer.getChildCount() == 0) {
            int index = 0;

            for (CategoryCode cat : (ArrayList<CategoryCode>) storyCategories) {
                // 코드 "00001" 카테고리는 제외
                if (cat.getLabel().equalsIgnoreCase("00001")) {
                    // Categories labelled "00001" get no tab, although storyCategories entry 0
                    // still feeds the top grid even if it carries that label. A null label here
                    // throws NullPointerException.
                    continue;
                }

                final String catName = cat.getDescription();

                // 탭 항목용 새 레이아웃 인플레이트
                View tabView = LayoutInflater.from(activity).inflate(R.layout.item_newtab, tabContainer, false);
                TextView catLabel = tabView.findViewById(R.id.category_label);

                // 탭 텍스트 설정
                catLabel.setText(catName);

                // 레이아웃 매개변수 설정
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Converts 3 dp to pixels and truncates. At density 1.5 that gives 4.5, so the
                // margin on each side is 4 px.
                int margin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 3,
                        activity.getResources().getDisplayMetrics());
                params.setMargins(margin, 0, margin, 0);
                tabView.setLayoutParams(params);

                // index rises only inside this branch, so just the first tab that passes the
                // "00001" check is highlighted black with white text. Every later tab gets the
                // grey style.
                if (index == 0) {

                    // This first tab supplies the initial currentCategoryCode that
                    // filterStoryItems queries.
                    currentCategoryCode = cat.getLabel();

                    // Wrapping and calling mutate gives this view its own drawable state, so
                    // tinting it leaves the other tabs' backgrounds alone.
                    Drawable bg = DrawableCompat.wrap(tabView.getBackground()).mutate();
                    DrawableCompat.setTint(bg, Color.BLACK);
                    tabView.setBackground(bg);
                    catLabel.setTextColor(Color.WHITE);
                    // 레이블에 대한 컨텐츠 목록을 가져옵니다.
                    if (selectedFilter.equalsIgnoreCase("ALL")) {
                        // setupLists refetches storyContents through filterStoryItems anyway, and
                        // that call passes null and filters by tag instead.
                        storyContents = contentsDb.getStories(null, userKey, cat.getLabel());
                    } else {
                        storyContents = contentsDb.getStories(selectedFilter, userKey, cat.getLabel());
                    }

                    index++;
                } else {
                    Drawable bg = DrawableCompat.wrap(tabView.getBackground()).mutate();
                    int color = Color.parseColor("#EFEDED");
                    DrawableCompat.setTint(bg, color);
                    tabView.setBackground(bg);

                    catLabel.setTextColor(Color.parseColor("#AAAAAA"));
                }

                // 탭 클릭 리스너 설정
                tabView.setOnClickListener((v) -> {
                    // Restyles every tab in the container: the clicked view turns black with white
                    // text and the rest turn grey, so exactly one tab looks selected.
                    for (int i = 0; i < tabContainer.getChildCount(); i++) {
                        View v2 = tabContainer.getChildAt(i);
                        TextView cLabel = v2.findViewById(R.id.category_label);
                        if (v == v2) {
                            Drawable bg = DrawableCompat.wrap(v2.getBackground()).mutate();
                            DrawableCompat.setTint(bg, Color.BLACK);
                            v2.setBackground(bg);
                            cLabel.setTextColor(Color.WHITE);
                        } else {
                            Drawable bg = DrawableCompat.wrap(v2.getBackground()).mutate();
                            int color = Color.parseColor("#EFEDED");
                            DrawableCompat.setTint(bg, color);
                            v2.setBackground(bg);
                            cLabel.setTextColor(Color.parseColor("#AAAAAA"));
                        }
                    }
                    // The lambda captured this tab's cat, so its label becomes the code the story
                    // list is refetched with.
                    this.currentCategoryCode = cat.getLabel();
                    // 레이블에 대한 컨텐츠 목록을 다시 가져옵니다.
                    filterStoryItems();

                    storyAdapter.setItems(storyItems);
                    storyAdapter.notifyDataSetChanged();
                });
                tabContainer.addView(tabView);

            }
        }
    }


    /**
     * Builds the story list adapter around storyItems. Positions passed to each callback index
     * into storyItems at the time of the click.
     */
    private void initStoryAdapter() {
        storyAdapter = new ChildrenStoryAdapter(getActivity(), storyItems, this,
                new OnItemMultiClickTypeListener() {
                    @Override
                    public void onMultiTypeClick(final int position) {
                        final ContentsObject content = (ContentsObject) storyItems.get(position);
                        // Only downloaded items open the confirm dialog. Its cancel path deletes
                        // the download through contentsDb with a broadcast, and its confirm path
                        // redraws that row.
                        if (!content.isDownloaded()) {
                            return;
                        }//if
                        DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                            @Override
                            public void onCancel() {
                                contentsDb.deleteDownloadWithBroadcast(activity, content.getId());
                            } // onCancel

                            @Override
                            public void onConfirm() {
                                storyAdapter.notifyItemChanged(position);
                            } // onConfirm
                        });//showConfirmDialog
                    }

                    @Override
                    public void onItemClick(int position) {
                        ContentsObject item = (ContentsObject) storyItems.get(position);

                        Log.d(logTag4, "TAB" + 1 + " onClick :" + position + ":" + item.isDownloaded());
                        // A tap plays downloaded content; otherwise it queues the item's id for
                        // download.
                        if (item.isDownloaded()) {
                            playContent(item);
                        } else {
                            addDownloadContents(item.getId());
                        }

                    }

                }, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                ContentsObject item = (ContentsObject) storyItems.get(position);
                // Once the scrap folder dialog reports a result, the story list is refetched and
                // redrawn whatever isOn holds.
                showScrapFolderDialogWithResult(2, item.getContentType(), new OnFolderScrapResultListener() {
                    @Override
                    public void onFolderScrapResult(boolean isOn) {
                        filterStoryItems();
                        storyAdapter.setItems(storyItems);
                        storyAdapter.notifyDataSetChanged();
                    }//onFolderScrapResult
                });// showScrapFolderDialogWithResult
            } //onItemClick
        });// new OnItemClick()
    }

    private void initTopAdapter() {
        // Same wiring as the story adapter, but bound to topItems and the "STORY" type string. Its
        // scrap result refreshes both lists.
        topAdapter = new ChildrenTopAdapter(getActivity(), topItems, "STORY", this,
                new OnItemMultiClickTypeListener() {
                    @Override
                    public void onMultiTypeClick(final int position) {
                        final ContentsObject content = (ContentsObject) topItems.get(position);
                        if (!content.isDownloaded()) {
                            return;
                        }//if
                        DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                            @Override
                            public void onCancel() {
                                contentsDb.deleteDownloadWithBroadcast(activity, content.getId());
                            } // onCancel

                            @Override
                            public void onConfirm() {
                                topAdapter.notifyItemChanged(position);
                            } // onConfirm
                        });//showConfirmDialog
                    }

                    @Override
                    public void onItemClick(int position) {
                        ContentsObject item = (ContentsObject) topItems.get(position);
                        if (item.isDownloaded()) {
                            playContent(item);
                        } else {
                            addDownloadContents(item.getId());
                        }
                    }
                }, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                ContentsObject item = (ContentsObject) topItems.get(position);
                showScrapFolderDialogWithResult(2, item.getContentType(), new OnFolderScrapResultListener() {
                    @Override
                    public void onFolderScrapResult(boolean isOn) {
                        filterTopItems();
                        topAdapter.setItems(topItems);
                        topAdapter.notifyDataSetChanged();
                        filterStoryItems();
                        storyAdapter.setItems(storyItems);
                        storyAdapter.notifyDataSetChanged();
                    }//onFolderScrapResult
                });// showScrapFolderDialogWithResult
            } //onItemClick
        });// new OnItemClick()
    }

    /**
     * Sets up the top grid first, then the story list. Each one filters its items before its
     * adapter is built.
     */
    private void setupLists() {
        setupTopList();
        setupStoryList();
    }

    private void setupStoryList() {
        // A one-column GridLayoutManager lays items out as a vertical list. It fits the
        // LinearLayoutManager field because GridLayoutManager extends that class.
        listLayoutManager = new GridLayoutManager(getActivity(), 1);
        listRecycler.setLayoutManager(listLayoutManager);
        listRecycler.setItemAnimator(new DefaultItemAnimator());

        // Filtering before initStoryAdapter means the adapter starts with the current tab's rows.
        filterStoryItems();
        initStoryAdapter();

        listRecycler.setHasFixedSize(true);
        listRecycler.setAdapter(storyAdapter);
        storyAdapter.notifyDataSetChanged();

        // When OnScrollRecycleView calls onLoading, requestLoadMore runs on the adapter; this
        // fragment's own onLoadMore has an empty body.
        listRecycler.addOnScrollListener(
                new OnScrollRecycleView(storyAdapter, new OnLoadingAdapter() {
                    @Override
                    public void onLoading() {
                        storyAdapter.requestLoadMore();
                    }
                }));
    }

    private void setupTopList() {
        // Two vertical columns, with ItemSpacingDecoration(15) applied between cells.
        topLayoutManager = new GridLayoutManager(getActivity(), 2,
                LinearLayoutManager.VERTICAL, false);
        topRecycler.setLayoutManager(topLayoutManager);
        topRecycler.setItemAnimator(new DefaultItemAnimator());
        topRecycler.addItemDecoration(new ItemSpacingDecoration(15));

        filterTopItems();
        initTopAdapter();

        topRecycler.setHasFixedSize(true);
        topRecycler.setAdapter(topAdapter);
        topAdapter.notifyDataSetChanged();

        topRecycler.addOnScrollListener(
                new OnScrollRecycleView(topAdapter, new OnLoadingAdapter() {
                    @Override
                    public void onLoading() {
                        topAdapter.requestLoadMore();
                    }
                }));
    }// setupTopList


    /**
     * Both picker buttons open this dialog over monthCategories, passing the current selection.
     * The chosen id and description go to applyFilter, which uses pickerMode to decide which list
     * they filter.
     */
    private void showMonthDialog(String currentSelection) {
        // MonthlyTitleSettingDialog 생성
        MonthlyTitleSettingDialog dialog = new MonthlyTitleSettingDialog(
                getActivity(),
                monthCategories,  // CategoryCode 목록 전달
                currentSelection,
                new MonthlyTitleSettingDialog.MonthlyTitleSelectListener() {
                    @Override
                    public void onTitleSelected(String id, String description) {
                        applyFilter(id, description);
                    }
                }
        );
        dialog.reset();
        dialog.showNotFocusable();
    }


    /**
     * Queues each content of each STORY category, including those labelled "00001" that have no
     * tab. Ids are passed in fetch order with no removal of repeats.
     */
    public void processAllItems() {
        allItems.clear();
        for (CategoryCode cat : (ArrayList<CategoryCode>) storyCategories) {
            allItems.addAll(contentsDb.getStories(null, userKey, cat.getLabel()));
        }
        ArrayList<Integer> contentIds = new ArrayList<Integer>();
        for (ContentsObject content : (ArrayList<ContentsObject>) allItems) {
            contentIds.add(content.getId());
        }//for
        addAllDownloadContents(contentIds);
    }


    /**
     * Queues only the rows currently shown in the story list, after tab and tag filtering. An
     * empty list passes an empty id list.
     */
    public void processStoryItems() {
        ArrayList<Integer> contentIds = new ArrayList<Integer>();
        for (ContentsObject content : (ArrayList<ContentsObject>) storyItems) {
            contentIds.add(content.getId());
        }//for
        addAllDownloadContents(contentIds);
    }


    /**
     * Queues only the rows currently shown in the top grid, after month-tag filtering.
     */
    public void processTopItems() {
        ArrayList<Integer> contentIds = new ArrayList<Integer>();
        for (ContentsObject content : (ArrayList<ContentsObject>) topItems) {
            contentIds.add(content.getId());
        }//for
        addAllDownloadContents(contentIds);
    }


    /**
     * Performs the same refetch as onDataChanged, but is skipped until both adapters exist and
     * also when storyCategories is null.
     */
    private void refreshAll() {
        if (topAdapter != null && storyAdapter != null) {
            if (storyCategories != null && storyCategories.size() > 0) {
                topContents = contentsDb.getStories(null, userKey, ((CategoryCode) storyCategories.get(0)).getLabel());
                filterTopItems();
                topAdapter.setItems(topItems);
                topAdapter.notifyDataSetChanged();
            }

            filterStoryItems();
            storyAdapter.setItems(storyItems);
            storyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // 현재 지원되지 않음
    }

    private void playContent(ContentsObject item) {
        // Looks up the file record by content id, then the source file named by its first source
        // file id. An empty id list makes get(0) throw, and a missing source file ends the method
        // without playing.
        Contents_File file = contentsDb.getContentsFile(item.getId());
        SourceFile sourceFile = contentsDb.getSourceFile(((RealmInteger) file.getSourceFileIds().get(0)).getValueText());
        if (sourceFile == null) {
            return;
        }
        // Playback receives the file's pkid, the item title, the file type and the source file.
        PlayContentUtils.startContentsPlan(getActivity(), file.getPkid(), item.getTitle(),
                file.getFileType(), sourceFile);
    }

    public void onSubFilterClick() {
        // In MODE_FILTER, the picked month label becomes the story list's tag filter.
        pickerMode = MODE_FILTER;
        showMonthDialog(selectedFilter);
    }

    public void onCategoryFilterClick() {
        // In MODE_CATEGORY, the picked month label becomes the top grid's tag filter.
        pickerMode = MODE_CATEGORY;
        showMonthDialog(selectedCategory);
    }


    private void filterStoryItems() {
        // Always queries with a null first argument for currentCategoryCode, then filters in
        // memory. "ALL" copies every row; otherwise only stories whose tags contain selectedFilter
        // stay. For example, with a filter of "A", a story tagged "A" is kept and one tagged only
        // "B" is dropped.
        storyContents = contentsDb.getStories(null, userKey, currentCategoryCode); // 현재 카테고리의 컨텐츠를 가져옴
        // 현재 필터에 해당하는 스토리만 표시
        if (selectedFilter.equals("ALL")) {
            // '전체' 선택 시 모든 스토리 표시
            storyItems.clear();
            storyItems.addAll(storyContents);
        } else {
            // 선택된 필터를 태그로 가진 스토리만 필터링
            storyItems.clear();
            for (ContentsObject story : (ArrayList<ContentsObject>) storyContents) {
                if (story.getTags().contains(selectedFilter)) {
                    storyItems.add(story);
                }
            }
        }
    }

    private void filterTopItems() {
        // Applies the same in-memory filter to topContents, keyed by selectedCategory. It makes no
        // database call, so topContents must already be current.
        if (selectedCategory.equals("ALL")) {
            topItems.clear();
            topItems.addAll(topContents);
        } else {
            topItems.clear();
            for (ContentsObject story : (ArrayList<ContentsObject>) topContents) {
                if (story.getTags().contains(selectedCategory)) {
                    topItems.add(story);
                }
            }
        }
    }

    // 필터 적용 및 UI 업데이트
    private void applyFilter(String id, String description) {
        // The target is chosen by the last picker button pressed. The starting value of -1 leaves
        // both lists and labels unchanged.
        switch (pickerMode) {
            case MODE_CATEGORY:
                selectedCategory = id;
                // updateCategoryTitle then rewrites categoryLabel from monthCategories, so the
                // text finally shown is the description found there for id.
                categoryLabel.setText(description);
                updateCategoryTitle();
                filterTopItems();  // 상단 리스트 필터링
                topAdapter.setItems(topItems);
                topAdapter.notifyDataSetChanged();
                break;
            case MODE_FILTER:
                selectedFilter = id;
                subFilterLabel.setText(description);
                filterStoryItems();  // 스토리 리스트 필터링
                storyAdapter.setItems(storyItems);
                storyAdapter.notifyDataSetChanged();
                break;
        }
    }

    // 선택된 카테고리에 따라 타이틀 업데이트
    private void updateCategoryTitle() {
        // With no month categories, the label is left untouched. Otherwise "ALL" shows the
        // newcat_all string, and any other value shows the description of the first month category
        // with that label, or an empty string if none matches.
        if (monthCategories == null || monthCategories.size() == 0) return;

        if (selectedCategory.equals("ALL")) {
            categoryLabel.setText(getResources().getString(R.string.newcat_all));
        } else {
            String title = "";
            for (CategoryCode cat : (ArrayList<CategoryCode>) monthCategories) {
                if (selectedCategory.equals(cat.getLabel())) {
                    title = cat.getDescription();
                    break;
                }
            }
            categoryLabel.setText(title);
        }
    }
}
