/*
 * Shows a five-column grid of contents for the user's address and, above it, a horizontal snapping
 * list of suggested contents for the current month's category, with a dot indicator. initViews
 * binds the views, wires the monthly-title button and the download warning, and shows a loading
 * dialog. loadContents then loads everything from the contents database, builds the adapters and
 * recyclers, and dismisses the dialog after 500 ms. Choosing a life code in the monthly dialog
 * filters allContents into displayedContents and rebuilds the grid. The warning layout appears
 * when any content is not downloaded; tapping it gathers file ids for addAllDownloadContents.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.OnLoadingAdapter;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Activity;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.adapter.DotAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.PangPangAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.SuggestedTopAdapter;
import com.fenmezo.nurinori.pdm.ui.dialog.MonthlyTitleSettingDialog;
import com.fenmezo.nurinori.pdm.ui.widget.OnScrollRecycleView;
import com.fenmezo.nurinori.pdm.ui.widget.ScrollSnapHelper;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class WithPangPangFragment extends BaseFragment implements PangPangAdapter.OnLoadMoreListener, SuggestedTopAdapter.OnLoadMoreListener {
    private String tag = "WithPangPangFragment";

    private int nextPage;
    private int totalPage;

    /**
     * "ALL" means no filter; any other value is matched as a substring of each content's life
     * code.
     */
    private String selectedLifeCode = "ALL";
    private ArrayList categoryList = new ArrayList();
    /**
     * allContents is the unfiltered source for the grid; displayedContents is the filtered list
     * the grid adapter and its click handler both index, refilled in place by filterByLifeCode.
     */
    private ArrayList allContents = new ArrayList();
    private ArrayList suggestedContents = new ArrayList();
    private ArrayList displayedContents = new ArrayList();

    private PangPangAdapter gridAdapter;
    private SuggestedTopAdapter suggestedAdapter;
    private DotAdapter dotAdapter;

    private Context hostActivity;

    /**
     * Recreated empty on every loadData call; dotItems backs the dot adapter.
     */
    private ArrayList lifeCodeList;
    private ArrayList activeList;
    private ArrayList dotItems;
    private ArrayList dotCountList;

    private MonthlyTitleSettingDialog titleSettingDialog;
    private User currentUser;
    private String userAddress;

    private Dialog loadingDialog;

    private ContentsDBManager contentsManager;
    private String monthlyTitle;
    /**
     * Taken from the MONTH entry of getWeekDayInfo and used to pick the monthly category label.
     */
    private int currentMonth;

    RecyclerView gridRecycler;
    RecyclerView suggestedRecycler;
    RecyclerView dotRecycler;
    LinearLayout warningLayout;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager suggestedLayoutManager;
    private LinearLayoutManager dotLayoutManager;

    /**
     * Hidden when there is no content or everything is downloaded, and shown as soon as one item
     * is not downloaded.
     */
    private void updateWarningVisibility() {
        if (allContents == null || allContents.size() == 0) {
            warningLayout.setVisibility(View.GONE);
            return;
        }
        boolean isAllCheck = true;
        for (Object content : allContents) {
            ContentsObject contents = (ContentsObject) content;
            if (!contents.isDownloaded()) {
                isAllCheck = false;
            }
        }

        if (!isAllCheck) {
            warningLayout.setVisibility(View.VISIBLE);
        } else {
            warningLayout.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        lifeCodeList = new ArrayList();
        activeList = new ArrayList();
        dotItems = new ArrayList();
        dotCountList = new ArrayList();

        currentUser = DBHelper.getInstance().findUser();
        userAddress = currentUser.getAddress();
        contentsManager = ContentsDBManager.getInstance();

        // Calendar.MONTH is zero-based, hence the +1 to get a 1–12 month for getWeekDayInfo.
        Calendar calendar = TimeUtils.getLastWeekday();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        ArrayMap monthMap = contentsManager.getWeekDayInfo(year, month, day);

        // The casts assume the returned map holds Integer values under the Calendar.YEAR and
        // Calendar.MONTH keys; these values override the date computed above.
        year = (int) monthMap.get(Calendar.YEAR);
        currentMonth = (int) monthMap.get(Calendar.MONTH);

        categoryList = contentsManager.getLifeCategories(year, userAddress);
        allContents = contentsManager.getPangPangObjects(null, "N", userAddress);
        // Takes the first category of the current month that has a non-null label; if none
        // matches, monthlyTitle keeps its previous value, null on the first load, and that is what
        // the suggested query receives.
        for (Object categoriObject : categoryList) {
            CategoryCode categoryCode = (CategoryCode) categoriObject;
            if (categoryCode.getMonth() == currentMonth) {
                if (categoryCode.getLabel() != null) {
                    monthlyTitle = categoryCode.getLabel();
                    break;
                }
            }
        }
        suggestedContents = contentsManager.getPangPangObjects(monthlyTitle, "Y", userAddress);
        // Starts the grid at the "ALL" selection, a full copy of allContents.
        displayedContents.addAll(allContents);
        Log.w(tag, "withpangpang dataSync: " + displayedContents);

        doBindService();
        updateWarningVisibility();
    }

    private void setupGridAdapter() {
        // pos indexes displayedContents, so after filtering it refers to the filtered list; items
        // with pkid 0 do not open a detail screen.
        gridAdapter = new PangPangAdapter(getActivity(), displayedContents, this, new OnItemClick() {
            @Override
            public void onItemClick(int pos) {
                ContentsObject contentsObject = (ContentsObject) displayedContents.get(pos);
                if (contentsObject.getPkid() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", contentsObject.getTitle());
                    bundle.putInt("pkid", contentsObject.getPkid());

                    DetailActivityFragment detailActivityFragment = new DetailActivityFragment();
                    openDetailFragment(detailActivityFragment, "FRAGMENT_DETAIL_NURI_PROCESS", bundle);
                }
            }
        });
    }

    private void setupSuggestedAdapter() {
        dotAdapter = new DotAdapter(getActivity(), dotItems);
        // Centre index is half the dot count, for example 6 dots gives index 3.
        int centerIndex = dotCountList.size() / 2;
        dotAdapter.padWithInactive(dotItems, centerIndex);

        suggestedAdapter = new SuggestedTopAdapter(getActivity(), suggestedContents, this, new OnItemClick() {
            @Override
            public void onItemClick(int pos) {
                ContentsObject contentsObject = (ContentsObject) suggestedContents.get(pos);
                if (contentsObject.getPkid() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", contentsObject.getTitle());
                    bundle.putInt("pkid", contentsObject.getPkid());

                    DetailActivityFragment detailActivityFragment = new DetailActivityFragment();
                    openDetailFragment(detailActivityFragment, "FRAGMENT_DETAIL_NURI_PROCESS", bundle);
                }
            }
        });
    }

    /**
     * Adapters are built before the recyclers that attach them, and the scroll listeners come last
     * because they wrap the adapters.
     */
    private void setupLists() {
        setupSuggestedAdapter();
        setupGridAdapter();
        setupSuggestedRecycler();
        setupGridRecycler();
        attachSuggestedScrollListener();
        attachGridScrollListener();
    }

    private void setupGridRecycler() {
        gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        gridRecycler.setLayoutManager(gridLayoutManager);
        gridRecycler.setItemAnimator(new DefaultItemAnimator());
        gridRecycler.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    private void setupSuggestedRecycler() {
        if (dotItems.size() > 0) {
            // set the first dot active
            dotItems.set(0, "Active");
        }

        dotLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        dotRecycler.setLayoutManager(dotLayoutManager);
        dotRecycler.setItemAnimator(new DefaultItemAnimator());
        dotRecycler.setAdapter(dotAdapter);
        dotAdapter.notifyDataSetChanged();

        suggestedLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        suggestedRecycler.setLayoutManager(suggestedLayoutManager);
        suggestedRecycler.setItemAnimator(new DefaultItemAnimator());
        suggestedRecycler.setAdapter(suggestedAdapter);
        // This legacy single listener runs alongside the one attachSuggestedScrollListener adds
        // through addOnScrollListener.
        suggestedRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Each dot covers two suggested items; first fully visible item 5 gives dot 2,
                    // and NO_POSITION (-1) divides to 0 in integer arithmetic.
                    int currentFirst = layoutManager.findFirstCompletelyVisibleItemPosition() / 2;
                    dotAdapter.setActivePosition(currentFirst);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        SnapHelper snapHelper = new ScrollSnapHelper();
        // SnapHelper.attachToRecyclerView throws if a fling listener is already set, so any
        // existing one is cleared first.
        suggestedRecycler.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(suggestedRecycler);
        suggestedAdapter.notifyDataSetChanged();
    }

    private void attachGridScrollListener() {
        // When the scroll helper signals loading, the grid adapter is asked to load more.
        gridRecycler.addOnScrollListener(new OnScrollRecycleView(gridAdapter, new OnLoadingAdapter() {
            @Override
            public void onLoading() {
                gridAdapter.requestLoadMore();
            }
        }));
    }

    private void attachSuggestedScrollListener() {
        suggestedRecycler.addOnScrollListener(new OnScrollRecycleView(suggestedAdapter, new OnLoadingAdapter() {
            @Override
            public void onLoading() {
                suggestedAdapter.requestLoadMore();
            }
        }));
    }

    /**
     * Returns early if a fragment with this tag is already present, so repeated taps do not stack
     * duplicate detail screens; otherwise the given target receives the arguments.
     */
    private void openDetailFragment(Fragment target, String tag, Bundle data) {
        FragmentManager fragmentManager = getParentFragmentManager();
        Fragment fragment = FragmentUtils.findFragmentByTag(fragmentManager, tag);
        if (fragment != null)
            return;

        fragment = FragmentUtils.findFragmentByTag(fragmentManager, tag);
        if (fragment == null)
            fragment = target;
        fragment.setArguments(data);

        // Added on top of container_fragment rather than replacing it. Going back pops it by its
        // tag.
        getParentFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Filtering reads selectedLifeCode, which changeLifeCode sets before calling here. A content
     * whose life code contains the selected code as a substring is kept.
     */
    private void filterByLifeCode(String type) {
        if (type.equals("ALL")) {
            displayedContents.clear();
            displayedContents.addAll(allContents);
        } else {
            displayedContents.clear();
            for (Object contentObj : allContents) {
                ContentsObject contents = (ContentsObject) contentObj;
                if (contents.getLifeCode().contains(selectedLifeCode)) {
                    displayedContents.add(contents);
                }
            }
        }
        // The grid adapter and recycler are rebuilt, and the old scroll listener is removed before
        // a new one is attached for the new adapter.
        setupGridAdapter();
        setupGridRecycler();
        gridRecycler.clearOnScrollListeners();
        attachGridScrollListener();
    }

    private void changeLifeCode(String type) {
        // Choosing the code already selected does nothing, so the grid is not rebuilt.
        if (type.equals(selectedLifeCode)) {
            return;
        } else {
            selectedLifeCode = type;
            filterByLifeCode(type);
        }
    }

    public void showMonthlyTitleDialog() {
        Log.d(tag, "LifeCode: " + selectedLifeCode);
        Log.d(tag, "totalLifeCode :" + categoryList);
        // The dialog is built once with the categoryList of that moment; later opens only update
        // its selected type.
        if (titleSettingDialog == null) {
            titleSettingDialog = new MonthlyTitleSettingDialog(getActivity(), categoryList, selectedLifeCode, new MonthlyTitleSettingDialog.MonthlyTitleSelectListener() {
                @Override
                public void onTitleSelected(String type, String content) {
                    ((TextView) getView().findViewById(R.id.with_pangpang_title)).setText(content);
                    changeLifeCode(type);
                }
            });
        } else{
            titleSettingDialog.setSelectedType(selectedLifeCode);
        }
        titleSettingDialog.showNotFocusable();
    }

    @Override
    public void onLoadMore() {
        Log.d(tag, "nextPage: " + nextPage);
        Log.d(tag, "totalPage: " + totalPage);
    }

    /**
     * Gathers pkids from displayedContents first, so the current filter limits the set, then adds
     * suggested pkids not already present. Displayed [3,5] and suggested [5,7] give [3,5,7].
     */
    public void downloadMonthlyAll() {
        ArrayList monthlyAllDown = new ArrayList();
        for (Object contents : displayedContents) {
            ContentsObject contentsObject = (ContentsObject) contents;
            monthlyAllDown.add(contentsObject.getPkid());
        }
        for (Object contents : suggestedContents) {
            ContentsObject contentsObject = (ContentsObject) contents;
            if (!monthlyAllDown.contains(contentsObject.getPkid())) {
                monthlyAllDown.add(contentsObject.getPkid());
            }
        }
        Log.w(tag, "OnClickMonthlyDownAll: " + monthlyAllDown);

        // collect the first file of every activity of the selected contents
        ArrayList integerArrayList = new ArrayList();
        ArrayList contents_activities;
        contents_activities = new ArrayList();
        for (int i = 0; i < monthlyAllDown.size(); i++) {
            contents_activities = contentsManager.getActivitiesForRecommend((int) monthlyAllDown.get(i));
            if (contents_activities != null) {
                for (Contents_Activity contents_activity : (ArrayList<Contents_Activity>) contents_activities) {
                    ArrayList contents_files = new ArrayList();
                    contents_files = contentsManager.getFilesByActivity(contents_activity.getPosition());
                    // Takes only the first file of each activity and assumes every activity has at
                    // least one file.
                    Contents_File contents_file = (Contents_File) contents_files.get(0);
                    integerArrayList.add(contents_file.getFileId());
                }
            }
        }
        Log.w(tag, "integerArrayList2: " + integerArrayList);
        // The collected file ids go to addAllDownloadContents for downloading.
        addAllDownloadContents(integerArrayList);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_with_pangpang;
    }

    @Override
    protected void initViews(View rootView) {
        gridRecycler = rootView.findViewById(R.id.with_pangpang_grid_recycler);
        suggestedRecycler = rootView.findViewById(R.id.with_pangpang_suggested_recycler);
        dotRecycler = rootView.findViewById(R.id.dot_page_recycler);
        warningLayout = rootView.findViewById(R.id.create_monthly_guide_layout);

        rootView.findViewById(R.id.with_pangpang_monthly_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthlyTitleDialog();
            }
        });

        rootView.findViewById(R.id.create_monthly_guide_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadMonthlyAll();
            }
        });

        // The loading dialog stays up until loadContents schedules its dismissal.
        loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
        loadingDialog.show();
        hostActivity = getActivity();
    }

    @Override
    protected void loadContents() {
        // Data must load first, because the adapters wrap the lists that loadData fills.
        loadData();
        setupLists();
        HelperUtils.dismissDialogDelayed(loadingDialog, 500);
    }
}
