/*
 * Shows OX quiz contents in two lists: a five-column grid of general items and a horizontal,
 * snapping strip of suggested items with page dots beneath it. Once the view is built,
 * loadContents reads the user, the current month's category code and both content lists from the
 * contents database, then builds adapters and recyclers over those same lists. Choosing a monthly
 * title narrows the grid by category name. Database change events reload only a list that holds
 * the changed id. The buttons launch the quiz or curation player, show the guide, or queue every
 * shown id for download.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.interfaces.OnLoadingAdapter;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.activity.BaseActivity;
import com.fenmezo.nurinori.pdm.ui.adapter.DotAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.OXPangAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.SuggestedOXTopAdapter;
import com.fenmezo.nurinori.pdm.ui.dialog.MonthlyTitleSettingDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.OXGuideDialog;
import com.fenmezo.nurinori.pdm.ui.widget.OnScrollRecycleView;
import com.fenmezo.nurinori.pdm.ui.widget.ScrollSnapHelper;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the load-more listener for the grid adapter; the suggested adapter is created with a
 * null listener instead.
 */
public class OXPangFragment extends BaseFragment implements OXPangAdapter.OnLoadMoreListener, SuggestedOXTopAdapter.OnLoadMoreListener {
    private String logTag = "WithPangPangFragment";

    RecyclerView gridRecyclerView;
    RecyclerView suggestedRecyclerView;
    RecyclerView dotRecyclerView;
    LinearLayout downloadAllLayout;

    private GridLayoutManager gridLayoutManager;
    private SuggestedOXTopAdapter suggestedAdapter;
    private LinearLayoutManager suggestedLayoutManager;
    private DotAdapter dotAdapter;
    private LinearLayoutManager dotLayoutManager;
    /**
     * Dot states for the suggested strip, one per pair of suggested items; index 0 is set to
     * "Active" when the strip is set up.
     */
    private ArrayList dotItems;

    private OXPangAdapter oxPangAdapter;
    private RecyclerView.OnScrollListener gridScrollListener;
    private Dialog loadingDialog;

    // 현재 필터 ("ALL" 또는 선택된 제목)
    private String selectedFilter = "ALL";
    // 월간 제목 라벨 목록
    private ArrayList monthlyTitles = new ArrayList<>();
    // DB에서 로드한 전체 콘텐츠 (필터 기준 데이터)
    private ArrayList allContents = new ArrayList<>();
    // 추천 콘텐츠
    private ArrayList suggestedContents = new ArrayList<>();
    // 화면에 보여줄 필터링된 콘텐츠
    private ArrayList displayedContents = new ArrayList<>();

    /**
     * Only allocated in loadData; nothing else in this class reads or writes these lists.
     */
    private ArrayList tempList;
    private ArrayList extraList;
    /**
     * Only written to the log by onLoadMore.
     */
    private int nextPage;
    private int totalPage;

    /**
     * Month taken from the week-day info, used to pick currentLifeCode and passed to the curation
     * player.
     */
    private int currentMonth;
    /**
     * Label of the first monthly category whose month equals currentMonth; stays as it was (null
     * at first) when none matches, and the suggested query then receives that value.
     */
    private String currentLifeCode;
    private User user;
    private String userId;
    private ContentsDBManager dbManager;

    /**
     * Never read or changed after this initialiser.
     */
    private boolean dataLoaded = false;
    private Dialog guideDialog;
    private Context context;

    /**
     * Only logs the paging counters; the grid's load requests reach this method through the
     * adapter, and no data is fetched here.
     */
    @Override
    public void onLoadMore() {
        Log.d(logTag, "nextPage: "+nextPage);
        Log.d(logTag, "totalPage: "+totalPage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ox_pang;
    }

    @Override
    protected void initViews(View view) {
        gridRecyclerView = view.findViewById(R.id.rv_main_ox_quiz);
        suggestedRecyclerView = view.findViewById(R.id.rv_suggested_ox_quiz);
        dotRecyclerView = view.findViewById(R.id.rv_suggested_dots);
        downloadAllLayout = view.findViewById(R.id.layout_download_ox_all);

        view.findViewById(R.id.layout_download_ox_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAll();
            }
        });

        view.findViewById(R.id.tv_ox_ppang_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { playQuiz();
            }
        });

        view.findViewById(R.id.tv_ox_ppang_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playCuration();
            }
        });

        view.findViewById(R.id.layout_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGuideClick();
            }
        });
        view.findViewById(R.id.layout_monthly_title_setting).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showMonthlyTitleDialog();
            }
        });

        // The loading dialog is shown here and dismissed at the end of loadContents, so it covers
        // the whole time spent reading the database.
        loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
        loadingDialog.show();

        BaseActivity.setMainBackground(getActivity(), false);

        // Kept for the guide dialog and the player launches, which run after the fragment is
        // attached.
        context = getActivity();
        doBindService();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.selectOxPangTab();
    }

    /**
     * loadData must run first because every adapter wraps the lists it fills. The dialog closes
     * 500 ms after setup, not when the lists are actually drawn.
     */
    @Override
    protected void loadContents() {
        loadData();
        setupAdapters();
        HelperUtils.dismissDialogDelayed(loadingDialog, 500);
    }

    private void loadData() {
        tempList = new ArrayList<>();
        extraList = new ArrayList<>();
        dotItems = new ArrayList<>();
        // findUser is dereferenced at once, so this requires a stored user.
        user = DBHelper.getInstance().findUser();
        userId = user.getAddress();
        dbManager = ContentsDBManager.getInstance();
        Calendar now = TimeUtils.getLastWeekday();
        // Calendar.MONTH counts from 0, so one is added to get the month number from 1 to 12. Keys
        // 1 and 2 of the result are read as week of month and month.
        ArrayMap dateInfo = dbManager.getWeekDayInfo(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        int weekOfMonth = (int) dateInfo.get(1);
        currentMonth = (int) dateInfo.get(2);
        monthlyTitles = dbManager.getLifeCategories(weekOfMonth, userId);

        // 전체 데이터 DB에서 로드 - bSuggested상관없이 type:N 데이터
        allContents = dbManager.getOxPangObjects(null, "N", userId);

        // 현재 월에 해당하는 라이프 코드 찾기
        for (CategoryCode code : (ArrayList<CategoryCode>) monthlyTitles) {
            if (code.getMonth() == currentMonth && code.getLabel() != null) {
                currentLifeCode = code.getLabel();
                break;
            }
        }
        Log.d(logTag, "currentLife Code : " + currentLifeCode);
        // 추천 데이터 DB에서 로드
        // 추천 데이터 db suggested Y 인것만 type:Y 데이터
        suggestedContents = dbManager.getOxPangObjects(currentLifeCode, "Y", userId);
        // With the filter at "ALL", the shown list starts as every item of allContents. The list
        // object itself is kept, because the grid adapter holds it.
        displayedContents.addAll(allContents);
        Log.w(logTag, "oxquiz dataSync: "+displayedContents);

        refreshState();
    }

    /**
     * The suggested adapter must exist before setupSuggestedRecycler, since padWithInactive fills
     * dotItems before the first dot is marked active.
     */
    private void setupAdapters() {
        setupSuggestedAdapter();
        setupPangAdapter();
        setupSuggestedRecycler();
        setupGridRecycler();

        addSuggestedScrollListener();
        addGridScrollListener();
    }

    private void setupPangAdapter() {
        // The click handlers read displayedContents by position, so positions must match the list
        // this adapter was built over; filterContents therefore builds a new adapter every time
        // the list changes.
        oxPangAdapter = new OXPangAdapter(getActivity(), displayedContents, this, new OnItemMultiClickTypeListener() {
            @Override
            public void onMultiTypeClick(int position) {
                ContentsObject info = (ContentsObject) displayedContents.get(position);
                // Items that are not downloaded ignore this click type.
                if (!info.isDownloaded()) return;
                DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                    @Override
                    public void onCancel() {
                        dbManager.deleteDownloadWithBroadcast(activity, info.getId());
                    }
                    @Override
                    public void onConfirm() {
                        oxPangAdapter.notifyItemChanged(position);
                    }
                });
            }
            @Override
            public void onItemClick(int position) {
                ContentsObject list = (ContentsObject) displayedContents.get(position);
                playContent(list);
            }
        });
    }

    private void setupSuggestedAdapter() {
        dotAdapter = new DotAdapter(getActivity(), dotItems);
        // One dot per two suggested items, rounded up: with 5 items middle is 2, the odd remainder
        // adds one, and 3 dots are padded in.
        int middle = suggestedContents.size() / 2;
        int dotCnt = suggestedContents.size() % 2 > 0 ? middle + 1 : middle;
        dotAdapter.padWithInactive(dotItems, dotCnt);
        suggestedAdapter = new SuggestedOXTopAdapter(getActivity(), suggestedContents, null, new OnItemMultiClickTypeListener() {
            @Override
            public void onMultiTypeClick(int position) {
                ContentsObject info = (ContentsObject) suggestedContents.get(position);
                if (!info.isDownloaded()) return;
                DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                    @Override
                    public void onCancel() {
                        dbManager.deleteDownloadWithBroadcast(activity, info.getId());
                    }
                    @Override
                    public void onConfirm() {
                        suggestedAdapter.notifyItemChanged(position);
                    }
                });
            }
            @Override
            public void onItemClick(int position) {
                ContentsObject list = (ContentsObject) suggestedContents.get(position);
                playContent(list);
            }
        });
    }

    private void setupSuggestedRecycler() {
        // Marks the first dot active before the strip is shown; an empty suggested list leaves no
        // dots.
        if (dotItems.size() > 0)
            dotItems.set(0, "Active");
        dotLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        dotRecyclerView.setLayoutManager(dotLayoutManager);
        dotRecyclerView.setItemAnimator(new DefaultItemAnimator());
        dotRecyclerView.setAdapter(dotAdapter);
        dotAdapter.notifyDataSetChanged();

        suggestedLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        suggestedRecyclerView.setLayoutManager(suggestedLayoutManager);
        suggestedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        suggestedRecyclerView.setAdapter(suggestedAdapter);
        suggestedRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Two items share one dot, so item position 3 lights dot 1.
                    // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                    // visible, and -1 / 2 is 0 in Java.
                    int activePosition = firstCompletelyVisibleItemPosition / 2;
                    dotAdapter.setActivePosition(activePosition);
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        SnapHelper snapHelper = new ScrollSnapHelper();
        // SnapHelper.attachToRecyclerView throws if a fling listener is already set, so clearing
        // it first lets the strip be set up again.
        suggestedRecyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(suggestedRecyclerView);
        suggestedAdapter.notifyDataSetChanged();
    }

    private void setupGridRecycler() {
        // Five columns per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        gridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gridRecyclerView.setAdapter(oxPangAdapter);
        oxPangAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scans by id, used by onDataChanged to decide which list needs reloading.
     */
    private boolean hasDisplayedId(int id) {
        for (ContentsObject item : (ArrayList<ContentsObject>) displayedContents) {
            if (item.getId() == id) return true;
        }
        return false;
    }

    private boolean hasSuggestedId(int id) {
        for (ContentsObject item : (ArrayList<ContentsObject>) suggestedContents) {
            if (item.getId() == id) return true;
        }
        return false;
    }

    private void addGridScrollListener() {
        // Removes the old listener first, so calls from filterContents leave only one listener on
        // the grid, bound to the current adapter.
        if (gridScrollListener != null)
            gridRecyclerView.removeOnScrollListener(gridScrollListener);
        gridScrollListener = new OnScrollRecycleView(oxPangAdapter, new OnLoadingAdapter() {
            @Override
            public void onLoading() {
                oxPangAdapter.requestLoadMore();
            }
        });
        gridRecyclerView.addOnScrollListener(gridScrollListener);
    }

    private void addSuggestedScrollListener() {
        // Adds a new listener on every call, without removing an earlier one.
        suggestedRecyclerView.addOnScrollListener(new OnScrollRecycleView(suggestedAdapter, new OnLoadingAdapter() {
            @Override
            public void onLoading() {
                suggestedAdapter.requestLoadMore();
            }
        }));
    }

    private void showGuideDialog() {
        // Created once on first use, then the same dialog is shown again.
        if (guideDialog == null) {
            guideDialog = new OXGuideDialog(context);
            guideDialog.setCanceledOnTouchOutside(true);
        }
        guideDialog.show();
    }

    private void refreshState() {}

    /**
     * Only refresh codes 1 and 2 are handled. Each list is re-queried only when it already holds
     * the changed id, so an id that is in neither list changes nothing.
     */
    @Override
    protected void onDataChanged(int nRefreshCode, int id) {
        if (nRefreshCode == 1
                || nRefreshCode == 2) {
            if (hasSuggestedId(id)) {
                suggestedContents = dbManager.getOxPangObjects(currentLifeCode, "Y", userId);
                // The adapter is given the new list object, because the database call above
                // replaces the field rather than filling the old list.
                suggestedAdapter.setItems(suggestedContents);
                suggestedAdapter.notifyDataSetChanged();
            }
            if (hasDisplayedId(id)) {
                // The full list is always reloaded, and filterContents then matches the selected
                // filter against category names.
                allContents = dbManager.getOxPangObjects(null, "N", userId);
                filterContents(selectedFilter);
                refreshState();
            }
        }
    }

    /**
     * Builds the playlist from the source ids stored on the content file and skips any source the
     * database cannot find. If none is found, nothing is played.
     */
    private void playContent(ContentsObject list) {
        Contents_File contents = dbManager.getContentsFile(list.getId());
        ArrayList sourceList = new ArrayList<>();
        // getContentsFile is dereferenced without a check, so the id must have a stored file.
        for (RealmInteger sourceId : (RealmList<RealmInteger>) contents.getSourceIds()) {
            SourceFile sourceFile = dbManager.getSourceFile(sourceId.getValueText());
            if (sourceFile != null)
                sourceList.add(sourceFile);
        }
        if (sourceList.size() == 0)
            return;
        PlayContentUtils.playContents(getActivity(), contents.getAgeGroup(), list.getTitle(), contents.getDescription(), sourceList);
    }

    /**
     * Refills the same displayedContents object, then rebuilds the grid adapter and its scroll
     * listener over it, keeping click positions in line with the new order.
     */
    private void filterContents(String monthlyTitle){
        if(monthlyTitle.equals("ALL")){
            displayedContents.clear();
            displayedContents.addAll(allContents);
        }else{
            displayedContents.clear();
            for (ContentsObject item : (ArrayList<ContentsObject>) allContents) {
                // 카테고리 이름에 선택된 필터가 포함된 항목만 표시
                if(item.getCategoryNames().contains(selectedFilter)) {
                    displayedContents.add(item);
                }
            }
        }
        setupPangAdapter();
        gridRecyclerView.setAdapter(oxPangAdapter);
        addGridScrollListener();
    }

    /**
     * Selecting the filter that is already active does nothing, so the grid is not rebuilt.
     */
    private void changeFilter(String filter) {
        if (filter.equals(selectedFilter)) return;
        selectedFilter = filter;
        filterContents(selectedFilter);
    }

    public void showMonthlyTitleDialog(){
        MonthlyTitleSettingDialog dialog = new MonthlyTitleSettingDialog(getActivity(), monthlyTitles, selectedFilter, new MonthlyTitleSettingDialog.MonthlyTitleSelectListener() {
            @Override
            public void onTitleSelected(String filterName, String displayName) {
                // getView() is non-null only while the fragment's view exists; this runs from the
                // dialog's callback.
                TextView tvTitle = getView().findViewById(R.id.tv_ox_title);
                tvTitle.setText(displayName);
                // The header is updated first, then the filter; a repeated choice still rewrites
                // the header text.
                changeFilter(filterName);
            }
        });
        dialog.reset();
        dialog.showNotFocusable();
    }

    // OX 콘텐츠 재생
    public void playCuration(){
        // Passes userId with every '0' character removed and the current month as text; the quiz
        // launch below passes no month.
        PlayContentUtils.launchOxQuizApp(context,"CURATION", userId.replaceAll("0",""), String.valueOf(currentMonth));
    }

    // 재생방법 안내 가이드
    public void onGuideClick(){
        showGuideDialog();
    }

    // 표시 중인 콘텐츠와 추천 콘텐츠 전체 다운로드
    public void downloadAll(){
        // Shown ids are added first, in grid order, and suggested ids are appended only when not
        // already present. For example, shown [3, 5] and suggested [5, 7] give [3, 5, 7].
        ArrayList allIds = new ArrayList();
        for (ContentsObject item : (ArrayList<ContentsObject>) displayedContents) {
            allIds.add(item.getId());
        }
        for(ContentsObject item : (ArrayList<ContentsObject>) suggestedContents){
            if(!allIds.contains(item.getId())){
                allIds.add(item.getId());
            }
        }

        Log.w(logTag, "OnClickMonthlyDownAll: "+allIds);
        addAllDownloadContents(allIds);
    }

    // OX 퀴즈 콘텐츠 재생
    public void playQuiz(){
        PlayContentUtils.launchOxQuizApp(context,"QUIZ", userId.replaceAll("0",""), null);
    }

}
