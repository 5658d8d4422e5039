/*
 * Shows a screen of safety-education contents. `loadContents` reads the user, the SAFETY category
 * codes, the month labels and the safety contents from `ContentsDBManager`. It picks as suggested
 * items those marked top whose subject contains the current month's label. It then builds a row of
 * category tabs and wires three lists: a dot indicator, a horizontal suggested strip and a
 * five-column grid. Tab clicks, the monthly title dialog and data-change callbacks all end in
 * `showCategory`. That method filters `allContentsObject` by category and then by `titleFilter`
 * into `displayContentsObject`, which the grid adapter shows. `loadContents` relies on the context
 * and views stored by `initViews`, so `initViews` must run first.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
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
import com.fenmezo.nurinori.pdm.ui.adapter.DotAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.SafetyAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.SuggestedTopAdapter;
import com.fenmezo.nurinori.pdm.ui.dialog.MonthlyTitleSettingDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.NuriIconGuideDialog;
import com.fenmezo.nurinori.pdm.ui.widget.OnScrollRecycleView;
import com.fenmezo.nurinori.pdm.ui.widget.ScrollSnapHelper;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class SafetyEducationFragment extends BaseFragment implements SafetyAdapter.OnLoadMoreListener, SuggestedTopAdapter.OnLoadMoreListener {
    /**
     * Set in `loadContents`; `onDataChanged` reads its country, so a data change before loading
     * would fail here.
     */
    private User user;

    @Override
    public void onLoadMore() {
    }

    TableLayout categoryTab;

    private Dialog loadingDialog;
    private String userId;
    private Context context;

    private ContentsDBManager contentsDbManager;
    private String logTag = "SafetyEducationFragment";

     /**
      * Index into `tabViews`: 0 is the "all" tab, and any index i above 0 maps to
      * `categoryItems.get(i - 1)`.
      */
     private int selectedTab = 0;
     /**
      * Holds only the tab `TextView`s, not the spacer views, so a list index equals the position
      * that `categorySelect` receives.
      */
     private ArrayList tabViews;

     /**
      * Remembered so that `changeTitleFilter` can rerun `showCategory` for the tab currently
      * shown.
      */
     private String currentCategory ="";
     /**
      * "ALL" turns subject filtering off; any other value keeps only items whose subject contains
      * it as a substring.
      */
     private String titleFilter = "ALL";

    private ArrayList tempItems ,pendingItems;

    RecyclerView dotRV,suggestedTopRV,contentsRV;
    private DotAdapter dotAdapter;
    private LinearLayoutManager dotLayoutManager;
    private SuggestedTopAdapter suggestedTopAdapter;
    private LinearLayoutManager suggestedTopLayoutManager;
    private ArrayList dotItems, allItems;

    private SafetyAdapter safetyAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Month `CategoryCode`s for the year; `loadContents` searches them for the current month's
     * label, and the monthly title dialog receives them.
     */
    private ArrayList monthItems =new ArrayList();
    private ArrayList categoryItems =new ArrayList();
    private ArrayList allContentsObject=new ArrayList();
    private ArrayList suggestedTopObject=new ArrayList();
    /**
     * Passed to `SafetyAdapter` and refilled by `showCategory`; the grid click handlers index it
     * with adapter positions, so it must match what the adapter shows.
     */
    private ArrayList displayContentsObject=new ArrayList();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_safety;
    }

    @Override
    protected void initViews(View parent) {
        contentsRV = parent.findViewById(R.id.rv_contents);
        suggestedTopRV =  parent.findViewById(R.id.rv_suggestted_top);
        categoryTab = parent.findViewById(R.id.category_tab);
        dotRV = parent.findViewById(R.id.rv_dot);

        parent.findViewById(R.id.btn_icon_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIconGuide();
            }
        });
        parent.findViewById(R.id.ll_monthly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthlyTitleDialog();
            }
        });
        // The dialog stays up until `loadContents` schedules its dismissal 500 ms after the lists
        // are built.
        showDialogLoading();
        this.context = getActivity();
        doBindService();
    }

    @Override
    protected void onDataChanged(int state, int pkid)
    {
        // Reload only when a currently displayed item is affected
        if(state == 1  || state == 2){
            // A change to an item outside the current filtered view causes no reload.
            if(containsObject(pkid))
            {
                // Reloads the full list, then reselects the same tab, which reapplies both the
                // category and the current `titleFilter`.
                allContentsObject = contentsDbManager.getSafetyObjects(null,userId,user.getCountry());
                categorySelect(selectedTab);
            }
        }
    }

    /**
     * Scans the displayed list linearly, comparing by pkid rather than by object identity.
     */
    private boolean containsObject(int pkid) {
        for(int i=0;i< displayContentsObject.size();i++){
            ContentsObject item = (ContentsObject) displayContentsObject.get(i);
           if(item.getPkid() == pkid)
                return true;
        }
        return false;
    }

    private void showDialogLoading() {
        loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
        loadingDialog.show();
    }

    @Override
    protected void loadContents()
    {
        user = DBHelper.getInstance().findUser();
        this.userId = user.getAddress();
        this.contentsDbManager = ContentsDBManager.getInstance();

        // `Calendar.MONTH` is zero-based, hence the +1 for the lookup.
        Calendar calendar = TimeUtils.getLastWeekday();
        // The returned map is keyed by the `Calendar.YEAR` and `Calendar.MONTH` constants; both
        // keys must be present, or the unboxing below throws `NullPointerException`.
        ArrayMap treeMap = contentsDbManager.getWeekDayInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        int year = (Integer) treeMap.get(Calendar.YEAR);
        int month = (Integer) treeMap.get(Calendar.MONTH);
        categoryItems = contentsDbManager.getCategoryCodesByType("SAFETY", userId,user.getCountry());
        monthItems = contentsDbManager.getLifeCategories(year, userId);

        Iterator iterator = this.monthItems.iterator();
        String monthTitle = "";

        // The first month code whose month matches supplies the label; if none matches,
        // `monthTitle` keeps its initial value.
        while (iterator.hasNext()) {
            CategoryCode item = (CategoryCode) iterator.next();

            if (item.getMonth() == month) {
                monthTitle = item.getLabel();
                break;
            }
        }
        allContentsObject = contentsDbManager.getSafetyObjects(null,userId,user.getCountry());
        for(int i=0;i< allContentsObject.size();i++){
            ContentsObject cItem = (ContentsObject) allContentsObject.get(i);
            String isTop = cItem.getIsTop();
            String subject = cItem.getSubject();
            // `isTop` is null-checked but `subject` is not. Example: an item with `isTop` "Y" and
            // a subject containing the month label is suggested; an item with `isTop` "N" is not.
            if(isTop!=null && isTop.equals("Y")&& subject.contains(monthTitle)){
                suggestedTopObject.add(cItem);
            }
        }
        // The order matters: the tabs must exist before `initListeners`; `dotItems` must exist
        // before `setupAdapter`; the adapters must exist before `categorySelect`, which calls
        // `safetyAdapter.setContents`.
        addCategoryTab();
        initLists();
        initListeners();
        setupLayouts();
        categorySelect(0);
        HelperUtils.dismissDialogDelayed(loadingDialog,500);
    }

    /**
     * Builds one `TableRow`: the "all" tab with weight 1.3, then for each category a 0.05 spacer
     * and a tab weighted 2 or 3. The weight sum is the total. Example: two categories named with
     * 10 and 25 characters give 1.3 + 0.05 + 2 + 0.05 + 3 = 6.4.
     */
    private void addCategoryTab() {
        tabViews = new ArrayList();
        float weight = 0f;
        TableRow row = new TableRow(context);
        TableRow.LayoutParams columnParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(columnParams);
        // Casting to `Activity` works because `initViews` stored `getActivity()` in `context`.
        TextView allTab = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_category, null);
        allTab.setText(getString(R.string.btn_all));
        TableRow.LayoutParams allParams = new TableRow.LayoutParams(0,TableRow.LayoutParams.MATCH_PARENT,1.3f);
        allTab.setLayoutParams(allParams);
        row.addView(allTab);
        weight= 1.3f;tabViews.add(allTab);

        Iterator iterator = this.categoryItems.iterator();
        while(iterator.hasNext())
        {
            // A spacer comes before each category tab, so the row never ends with a spacer.
            View blank = new View(context);
            TableRow.LayoutParams blankParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,0.05f);
            blank.setLayoutParams(blankParams);
            weight += 0.05f;
            row.addView(blank);

            CategoryCode item = (CategoryCode)iterator.next();
            TextView textView = (TextView)((Activity)this.context).getLayoutInflater().inflate(R.layout.item_category, null);
            String categoryName = item.getDescription();
            textView.setText(categoryName);
            float weightValue;
            // Long category names get a wider column
            if(categoryName.length() > 20){
                weightValue = 3.00f;
            }else {
                weightValue = 2.00f;
            }
            TableRow.LayoutParams textParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weightValue);
            textView.setLayoutParams(textParams);
            weight += weightValue;
            row.addView(textView);

            this.tabViews.add(textView);
        }
        row.setWeightSum(weight);
        categoryTab.addView(row);
    }

    private void initLists() {
        pendingItems = new ArrayList();
        tempItems = new ArrayList();
        dotItems = new ArrayList();
        allItems = new ArrayList();
    }

    private void initListeners() {
        // Each listener captures its loop index, which is the tab's position in `tabViews`.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView item = (TextView) tabViews.get(i);
            item.setOnClickListener(new TabClickListener(i));
        }
    }

    class TabClickListener implements View.OnClickListener {
        private int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            categorySelect(position);
        }
    }

    /**
     * Deselects every tab, then maps the position to a category label. Example: position 2 uses
     * `categoryItems.get(1).getLabel()`, and position 0 uses "ALL".
     */
    private void categorySelect(int position) {
        clearCategory();
        this.selectedTab = position;
         String sCategory = position > 0 ? ((CategoryCode) this.categoryItems.get(position-1)).getLabel() : "ALL";

        showCategory(sCategory);
        // The selected state is set after `showCategory`, so exactly one tab ends up selected.
        TextView tabView = (TextView) tabViews.get(selectedTab);
        tabView.setSelected(true);
    }

    private void clearCategory() {
        Object item;
        Iterator iterator = this.tabViews.iterator();
        while (iterator.hasNext()) {
            item = iterator.next();
            ((TextView) item).setSelected(false);
        }
    }


    /**
     * For "ALL", collects items whose category contains any category label. The outer loop runs
     * over categories, so results are grouped in category order. `indexOf` skips items already
     * matched by an earlier label. Items matching no label are left out.
     */
    private void showCategory(String sCategory) {
        Log.d(this.logTag, "ListCategory :" + sCategory);
        currentCategory = sCategory;
        ArrayList allObjects = new ArrayList();

        if(sCategory.equals("ALL")){
             Iterator iterator = categoryItems.iterator();
             while(iterator.hasNext()){
                 CategoryCode item = (CategoryCode) iterator.next();
                 String label = item.getLabel();

                 for(int i = 0 ;i<allContentsObject.size();i++){
                     ContentsObject cItem = (ContentsObject) allContentsObject.get(i);
                        if( cItem.getCategory().contains(label) && allObjects.indexOf(cItem)==-1)
                            allObjects.add(cItem);
                 }
             }
        } else {
            // A single pass over the list, so each item is added at most once without a duplicate
            // check.
            for(int i=0;i<allContentsObject.size();i++) {
                ContentsObject cItem = (ContentsObject) allContentsObject.get(i);
                if (cItem.getCategory().contains(sCategory))
                    allObjects.add(cItem);
            }
        }
        // The list is cleared only after `allObjects` is built, then refilled with or without the
        // subject filter.
        displayContentsObject.clear();

        if(!titleFilter.equals("ALL")){
            Iterator iterator = allObjects.iterator();
            while(iterator.hasNext()){
                ContentsObject item = (ContentsObject) iterator.next();
                if( item.getSubject().contains(titleFilter) )
                    displayContentsObject.add(item);
            }
        }else {
            displayContentsObject.addAll(allObjects);
        }

        safetyAdapter.setContents(displayContentsObject);
        safetyAdapter.notifyDataSetChanged();
    }

    private void setupLayouts() {
        setupAdapter();
        setupRecyclerView();
    }

    private void setupAdapter() {
        dotAdapter = new DotAdapter(getActivity(), dotItems);
        // Integer division gives one dot per two suggested items. Example: 5 items give 2, and 1
        // item gives 0.
        int pageSize = (int) (suggestedTopObject.size() / 2 );
        dotAdapter.padWithInactive(dotItems, pageSize);
        Log.d(logTag,"dotAdapter :" +pageSize );

        suggestedTopAdapter = new SuggestedTopAdapter(getActivity(), suggestedTopObject, SafetyEducationFragment.this,
            new OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    // Only items with a nonzero detail pkid react; the others do nothing on this
                    // strip.
                    ContentsObject item = (ContentsObject) suggestedTopObject.get(position);
                    if(item.getDetailPkid() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", item.getTitle());
                        bundle.putInt("pkid", item.getDetailPkid());
                        DetailActivityFragment fragment = new DetailActivityFragment();
                        // `addFragment` uses this tag to refuse a second detail fragment while one
                        // is already open.
                        addFragment(fragment, "FRAGMENT_DETAIL_NURI_PROCESS", bundle);
                    }
                }
            }
        );

        // On click, an item with a detail pkid opens the detail screen; otherwise a downloaded
        // item plays and an item not yet downloaded is queued by pkid.
        safetyAdapter = new SafetyAdapter(getActivity(), displayContentsObject, true, this ,
            new OnItemMultiClickTypeListener() {
                @Override
                public void onItemClick(int position) {
                    ContentsObject item = (ContentsObject) displayContentsObject.get(position);
                    if(item.getDetailPkid() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", item.getTitle());
                        bundle.putInt("pkid", item.getDetailPkid());
                        DetailActivityFragment fragment = new DetailActivityFragment();
                        addFragment(fragment, "FRAGMENT_DETAIL_NURI_PROCESS", bundle);
                    }else {
                        if (item.isDownloaded()) {
                            playContent(item);
                        } else {
                            addDownloadContents(item.getPkid());
                        }
                    }
                }

                @Override
                public void onMultiTypeClick(final int position) {
                    final ContentsObject item = (ContentsObject) displayContentsObject.get(position);
                    // Items that are not downloaded ignore the alternate click.
                    if(!item.isDownloaded()) return;

                    // `onCancel` deletes the download and sends a broadcast; `onConfirm` only
                    // redraws that grid cell.
                    DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                        @Override
                        public void onCancel() {
                            contentsDbManager.deleteDownloadWithBroadcast(activity,item.getPkid());
                        }

                        @Override
                        public void onConfirm() {
                            safetyAdapter.notifyItemChanged(position);
                        }
                    });
                }
            }
        );
    }

    private void setupRecyclerView() {
        // The first dot starts active, matching the strip's start position.
        if(dotItems.size() >0 )
            dotItems.set(0, "Active");
        dotLayoutManager = new LinearLayoutManager( getActivity(),LinearLayoutManager.HORIZONTAL, false);
        dotRV.setLayoutManager(dotLayoutManager);
        dotRV.setItemAnimator( new DefaultItemAnimator());
        dotRV.setAdapter(dotAdapter);
        dotAdapter.notifyDataSetChanged();

        suggestedTopLayoutManager = new LinearLayoutManager(getActivity() , LinearLayoutManager.HORIZONTAL, false);
        suggestedTopRV.setLayoutManager(suggestedTopLayoutManager);
        suggestedTopRV.setItemAnimator( new DefaultItemAnimator());
        suggestedTopRV.setAdapter(suggestedTopAdapter);
        suggestedTopRV.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first fully visible position divided by 2 gives the dot index, in line with
                // two items per dot. Example: position 5 gives dot 2, and `NO_POSITION` (-1) gives
                // 0 because Java division truncates toward zero.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if( layoutManager!= null) {
                    int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    pos = pos/2;
                    dotAdapter.setActivePosition(pos);
                }
            }
        });
        SnapHelper snapHelper = new ScrollSnapHelper();
        // `attachToRecyclerView` throws `IllegalStateException` when another fling listener is
        // already set, so any existing one is cleared first.
        suggestedTopRV.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(suggestedTopRV);
        suggestedTopAdapter.notifyDataSetChanged();

        // A five-column grid; the "all" view and each category view fill the same grid.
        gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        contentsRV.setLayoutManager(gridLayoutManager);
        contentsRV.setItemAnimator(new DefaultItemAnimator());
        contentsRV.setAdapter(safetyAdapter);
        safetyAdapter.notifyDataSetChanged();

        addLoadMore();
    }

    private void playContent(ContentsObject item) {

        // Assumes the contents file exists and has at least one file mapping; the first mapping's
        // value text selects the source file, and playback is skipped if that file is missing.
        Contents_File cFile = this.contentsDbManager.getContentsFile(item.getPkid());
        SourceFile sFile = this.contentsDbManager.getSourceFile(((RealmInteger) cFile.getFileMappings().get(0)).getValueText());
        if(sFile == null) return;
        PlayContentUtils.startContentsPlan(getActivity(), cFile.getContentsId(), item.getTitle(), cFile.getPlayMode(), sFile);
    }

    private void addLoadMore(){
        // Each list gets a scroll listener that asks its own adapter to load more.
        suggestedTopRV.addOnScrollListener(new OnScrollRecycleView(suggestedTopAdapter, new OnLoadingAdapter() {
            @Override
            public void onLoading() {
                suggestedTopAdapter.requestLoadMore();
            }
        }));

        contentsRV.addOnScrollListener(new OnScrollRecycleView(safetyAdapter, new OnLoadingAdapter() {
            @Override
            public void onLoading() {
                safetyAdapter.requestLoadMore();
            }
        }));
    }

    private void addFragment(Fragment fragment1, String fName, Bundle bundle) {
        FragmentManager fragmentManager = getParentFragmentManager();
        Fragment fragment2 = FragmentUtils.findFragmentByTag(fragmentManager, fName);
        // An existing fragment with the same tag ends the call, so repeated taps do not stack
        // duplicate screens.
        if (fragment2 != null) {return;}

        Fragment fragment3 = FragmentUtils.findFragmentByTag(fragmentManager, fName) != null
                ? FragmentUtils.findFragmentByTag(fragmentManager, fName)
                : fragment1;
        fragment3.setArguments(bundle);
        // The fragment is added over `container_fragment` and put on the back stack under its tag,
        // so going back removes it and frees the tag.
        getParentFragmentManager().beginTransaction().add(R.id.container_fragment, fragment3, fName).addToBackStack(fName).commit();
    }

    private void changeTitleFilter(String item)
    {
        // Choosing the current filter again skips a re-filter and adapter refresh.
        if(item.equals(this.titleFilter))
            return;

        this.titleFilter = item;
        showCategory(currentCategory);
    }

    public void showIconGuide() {
        new NuriIconGuideDialog(getActivity()).show();
    }
    public void showMonthlyTitleDialog() {
        // The dialog gets the month codes and the active filter; on selection, `title` becomes the
        // header text and `value` becomes the new subject filter for the current tab.
        MonthlyTitleSettingDialog monthlyTitleSettingDialog = new MonthlyTitleSettingDialog(getActivity(), monthItems,titleFilter,new MonthlyTitleSettingDialog.MonthlyTitleSelectListener() {
            @Override
            public void onTitleSelected(String value, String title) {
                ((TextView) getView().findViewById(R.id.txt_monthly)).setText(title);
                changeTitleFilter(value);
            }
        });
        monthlyTitleSettingDialog.reset();
        monthlyTitleSettingDialog.showNotFocusable();
    }

}
