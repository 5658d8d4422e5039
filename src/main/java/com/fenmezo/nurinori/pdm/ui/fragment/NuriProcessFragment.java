/*
 * Shows a curriculum plan for the signed-in user's category as either a monthly or a weekly view,
 * each drawn as a table or a grid, with a subject banner and a horizontal strip of suggested
 * items. initViews binds the views and shows a loading dialog. loadContents then loads category
 * codes, restores or derives the year, month and week selection, loads the month's data and clicks
 * the weekly button. Each plan button, and each date pick from the settings dialog, ends in
 * refreshData. refreshData filters monthContents into tableRows, targetContents and
 * suggestedContents, then rebuilds the banner, the table or grid, and the suggested strip in that
 * order. Tapping an item opens a detail fragment that receives the item's pkid and the selected
 * year.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.interfaces.OnPickDataCalendar;
import com.fenmezo.nurinori.pdm.interfaces.OnSendBundle;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Contents_NuriProcess;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Day;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Month;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Week;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.ui.CalendarPick;
import com.fenmezo.nurinori.pdm.ui.adapter.DotAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.SafetyAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.SuggestedTopAdapter;
import com.fenmezo.nurinori.pdm.ui.dialog.NuriIconGuideDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.YearMonthWeekSettingDialog;
import com.fenmezo.nurinori.pdm.ui.widget.NuriProcessTableView;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Passes itself as the load-more listener to both the grid adapter and the suggested-items
 * adapter; the callback only logs the two paging counters.
 */
public class NuriProcessFragment extends BaseFragment implements SafetyAdapter.OnLoadMoreListener, SuggestedTopAdapter.OnLoadMoreListener {
    private String logTag6 = "NuriProcessFragment";

    TextView titleView;
    TextView subtitleView;


    ImageButton settingButton;
    Button weeklyPlanButton;
    Button monthlyPlanButton;

    RecyclerView gridRecyclerView;

    LinearLayout tableContainer;
    RecyclerView suggestedRecyclerView;
    RecyclerView dotRecyclerView;


    FrameLayout tableModeButton;
    ImageView tableModeIcon;
    FrameLayout gridModeButton;
    ImageView gridModeIcon;


    FrameLayout subjectContainer;

    private Context context;
    private ContentsDBManager contentsManager;


    private User user;
    /**
     * Category key taken from the user record's address field; it filters category codes, plans
     * and contents, and it names the subtitle string resource.
     */
    private String categoryId;
    // axis
    private int year, month, week;
    /**
     * Starts at -1 so the first weekly click in loadContents is not swallowed by the same-mode
     * early return; the date-pick callback sets it to 0 for the same reason before re-clicking a
     * plan button.
     */
    private int viewMode = -1; //1 : monthly 2:weekly
    private int clickMode;
    private int displayMode = 3;//3은 표 모드, 2는 Grid 모드
    private Dialog loadingDialog;

    /**
     * Plan of the selected month; loadMonthData reloads it, and the view builders refetch it when
     * it is null and stop early when it is still null.
     */
    private Plan_Month monthPlan;
    private ArrayList categoryTopList = new ArrayList(); //대 카테고리 목록
    /**
     * Holds one inner list per entry of categoryTopList, in the same order; findCategoryName
     * searches all of them.
     */
    private ArrayList categoryList = new ArrayList(); //세부 카테고리 목록들
    private ArrayList monthCategories = new ArrayList(); // CategoryCode : 월별 카테고리 전체
    private int dayIndex; //requested date
    /**
     * Each element is itself a list of Contents_NuriProcess, which setListData reads as one table
     * row.
     */
    private ArrayList monthContents; //contents_nurisubject contents list per Month
    /**
     * Rebuilt by setListData with one list per monthContents row, even when the weekly filter
     * empties that row, so its size equals the size of monthContents.
     */
    private ArrayList tableRows;// tableView Data
    /**
     * targetContents and suggestedContents are replaced by loadMonthData and refilled by
     * setListData; the grid and suggested adapters are later built on these same list objects.
     */
    private ArrayList targetContents; //contentsObject
    private ArrayList suggestedContents; //contentsObject (suggestedContents)
    private int nextPage, totalPage;
    private SafetyAdapter safetyAdapter;
    private SuggestedTopAdapter suggestedAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager suggestedLayoutManager;
    private NuriProcessTableView tableView;
    private DotAdapter dotAdapter;
    /**
     * One entry per page of suggested items; initListViews marks entry 0 as "Active" and the
     * scroll listener moves the active mark.
     */
    private ArrayList dotList;
    private LinearLayoutManager dotLayoutManager;
    private YearMonthWeekSettingDialog settingDialog;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_nuri_process;
    }

    @Override
    protected void initViews(View view) {
        Log.e(logTag6, "nuriProcessFragment initView start");
        // Stored for building the table view and for resolving the package name in
        // setClickListeners.
        context = getActivity();

        titleView = (TextView) view.findViewById(R.id.tv_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        settingButton = (ImageButton) view.findViewById(R.id.ibtn_tool_setting);
        weeklyPlanButton = (Button) view.findViewById(R.id.btn_weekly_plan);
        monthlyPlanButton = (Button) view.findViewById(R.id.btn_monthly_plan);
        gridRecyclerView = (RecyclerView) view.findViewById(R.id.rv_nuri_process_list);
        tableContainer = (LinearLayout) view.findViewById(R.id.lc_table_root);
        suggestedRecyclerView = (RecyclerView) view.findViewById(R.id.rv_suggestedTopView);
        dotRecyclerView = (RecyclerView) view.findViewById(R.id.rv_real_pager_dot);
        tableModeButton = (FrameLayout) view.findViewById(R.id.idvBtnTableMode);
        tableModeIcon = (ImageView) view.findViewById(R.id.idvIconTableMode);
        gridModeButton = (FrameLayout) view.findViewById(R.id.idvBtnGridMode);
        gridModeIcon = (ImageView) view.findViewById(R.id.idvIconGridMode);
        subjectContainer = (FrameLayout) view.findViewById(R.id.nurisubject_container);

        // Both mode buttons share onModeButtonClick, which tells them apart by view id.
        tableModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModeButtonClick(v);
            }
        });
        gridModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModeButtonClick(v);
            }
        });

        view.findViewById(R.id.ibtn_tool_roles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIconGuide();
            }
        });


        // The dialog stays up through loadContents; it is dismissed later by the weekly-plan
        // refresh or, if the fragment is detached, by the fallback at the end of loadContents.
        loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
        loadingDialog.show();
        Log.e(logTag6, "nuriProcessFragment initView end");
    }

    @Override
    protected void loadContents() {
        Log.e(logTag6, "nuriProcessFragment loadData start");
        // Expects a stored user, because its address is read on the next line and becomes
        // categoryId.
        user = DBHelper.getInstance().findUser();
        categoryId = user.getAddress();
        contentsManager = ContentsDBManager.getInstance();
        // Level-1 codes are the top categories; for each one, the level-2 codes under that top
        // code are appended as one inner list, so index i of categoryList matches index i of
        // categoryTopList.
        categoryTopList = contentsManager.getCategoryCodes(categoryId, 1, null);
        categoryList = new ArrayList();
        for (Object item : categoryTopList) {
            String topCategoryCode = ((CategoryCode) item).getCode();
            ArrayList categories = contentsManager.getCategoryCodes(categoryId, 2, topCategoryCode);
            categoryList.add(categories);
        }


        // Each load starts in table mode and syncs the selected state of the two mode buttons.
        displayMode = 3;
        updateModeButton();

        Log.e(logTag6, "nuriProcessFragment loadData calendarPick start");

        // A saved pick, from an earlier load or a date selection, takes priority; otherwise the
        // selection is derived from today and saved, so later loads reuse it.
        if (PreferenceUtils.getCalendarPick(getActivity()) != null) {
            CalendarPick pick = PreferenceUtils.getCalendarPick(getActivity());
            year = pick.getYear();
            month = pick.getMonth();
            week = pick.getWeek();
            dayIndex = pick.getDayIndex();
            Log.d(logTag6, "PICK 0 :" + year + ":" + month + ":" + week + ":" + dayIndex);
        } else {
            Calendar cal = TimeUtils.getCalendar();
            // Calendar months start at 0, so the month is passed one-based; the result is read at
            // keys 1, 2 and 4 as year, month and week.
            ArrayMap calendarInfo = contentsManager.getWeekDayInfo(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
            year = (int) calendarInfo.get(1);
            month = (int) calendarInfo.get(2);
            week = (int) calendarInfo.get(4);
            // When the lookup returns a week of -1, the calendar's own week-of-month for today is
            // used.
            if (week == -1)
                week = cal.get(Calendar.WEEK_OF_MONTH);
            Log.d(logTag6, "PICK : " + year + ":" + month + ":" + week);

            // getMondayOfWeek takes a zero-based month.
            dayIndex = TimeUtils.getMondayOfWeek(year, month - 1, week);


            CalendarPick pick = new CalendarPick(dayIndex, week, month, year);
            PreferenceUtils.saveCalendarPick(getActivity(), pick);
        }
        Log.e(logTag6, "nuriProcessFragment loadData calendarPick end");

        // Month categories are fetched per year, which is why the date-pick callback refetches
        // them only when the year changes.
        monthCategories = contentsManager.getLifeCategories(year, categoryId);
        // Listeners must be set before the weekly click below, which depends on the weekly
        // button's handler.
        setClickListeners();

        loadMonthData(year, month);


        // performClick runs the weekly handler, which posts the first refreshData and later
        // dismisses the loading dialog; when the fragment is not attached, the dialog is only
        // dismissed after 500 ms.
        if (getActivity() != null && isAdded()) {
            weeklyPlanButton.performClick();
            Log.e(logTag6, "nuriProcessFragment loadData end");
        } else {
            HelperUtils.dismissDialogDelayed(loadingDialog, 500);
        }
    }

    /**
     * Replaces the four working lists with empty ones and loads the month plan and the month's
     * content rows; setListData must run afterwards to fill the lists. Callers pass the year and
     * month fields, so the plan query, which reads the fields, and the contents query see the same
     * month.
     */
    private void loadMonthData(int year, int month) {
        Log.e(logTag6, "nuriProcessFragment dataSyncNew start");
        monthContents = new ArrayList();
        tableRows = new ArrayList();
        targetContents = new ArrayList();
        suggestedContents = new ArrayList();

        monthPlan = contentsManager.getPlanMonth(this.year, this.month, categoryId);
        monthContents = contentsManager.getNuriProcessContents(year, month, categoryId);
        Log.e(logTag6, "nuriProcessFragment dataSyncNew end");
    }


    /**
     * Scans every level-2 list without stopping at a match, so when a code appears twice the last
     * name found wins; an unknown code yields an empty name.
     */
    private String findCategoryName(String categoryCode) {
        String categoryName = "";

        for (Object item : categoryList) {
            for (CategoryCode code : (ArrayList<CategoryCode>) item) {
                if (code.getCode().equals(categoryCode)) {
                    categoryName = code.getName();
                }
            }
        }

        return categoryName;
    }

    private void initAdapter() {
        Log.d(logTag6, "initAdapter");
        // Builds a fresh grid adapter over the current targetContents each time grid mode is
        // shown; the multi-type click does nothing.
        safetyAdapter = new SafetyAdapter(getActivity(), targetContents, false,
                this, new OnItemMultiClickTypeListener() {
            @Override
            public void onMultiTypeClick(int position) {

            }

            @Override
            public void onItemClick(int position) {

                ContentsObject safetyObject = (ContentsObject) targetContents.get(position);
                // An item with pkid 0 opens nothing; otherwise the detail screen receives the
                // title, pkid, selected year, weekly title and category name.
                if (safetyObject.getPkid() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", safetyObject.getTitle());
                    bundle.putInt("pkid", safetyObject.getPkid());
                    bundle.putInt("year", year);
                    bundle.putString("weekly_title", safetyObject.getWeeklyTitle());
                    bundle.putString("cate_code_name", safetyObject.getCategoryName());
                    DetailActivityFragment detailActivityFragment = new DetailActivityFragment();
                    navigateToFragment(detailActivityFragment, "FRAGMENT_DETAIL_NURI_PROCESS", bundle);
                }
            }
        });
    }

    private void initSuggestedAdapter() {
        // The previous adapter's items are cleared and its reference dropped before a new adapter
        // is built.
        if (suggestedAdapter != null) {
            suggestedAdapter.clearItems();
            suggestedAdapter = null;
        }

        // Weekly mode builds no dot list; initListViews hides the dot row in that case.
        if (viewMode == 2) {
            //Disable Dot view

        } else if (viewMode == 1) {
            dotList = new ArrayList();//pager adapter
            dotAdapter = new DotAdapter(getActivity(), dotList);
            //init

            int pageSize = suggestedContents.size() / 2;
            // Suggested items are paged two at a time, so the page count rounds up: 5 items give 5
            // / 2 = 2, plus 1 for the remainder, which makes 3 pages.
            if (suggestedContents.size() % 2 > 0) {
                pageSize = pageSize + 1;
            }

            // Fills dotList with one inactive entry per page; initListViews switches entry 0 to
            // active.
            dotAdapter.padWithInactive(dotList, pageSize);
            Log.d(logTag6, "dotAdapter Init : size :" + pageSize);

        }
        // Suggested taps open the same detail screen as grid taps, but their bundle leaves out the
        // category name.
        suggestedAdapter = new SuggestedTopAdapter(getActivity(), suggestedContents, this, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                ContentsObject contentsObject = (ContentsObject) suggestedContents.get(position);
                if (contentsObject.getPkid() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", contentsObject.getTitle());
                    bundle.putInt("pkid", contentsObject.getPkid());
                    bundle.putInt("year", year);
                    bundle.putString("weekly_title", contentsObject.getWeeklyTitle());
                    DetailActivityFragment detailActivityFragment = new DetailActivityFragment();
                    navigateToFragment(detailActivityFragment, "FRAGMENT_DETAIL_NURI_PROCESS", bundle);
                }
            }
        });
    }


    private void initGridView() {
        initAdapter();
        gridRecyclerView.setVisibility(View.VISIBLE);

        // Lays the grid out in five columns; the adapter is attached after the layout manager.
        gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        gridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gridRecyclerView.setAdapter(safetyAdapter);
        safetyAdapter.notifyDataSetChanged();
    }


    /**
     * Grid and table share the same space: table mode hides the grid and appends a newly built
     * table to tableContainer.
     */
    private void hideGridShowTable() {
        gridRecyclerView.setVisibility(View.GONE);
        initTableView();
    }

    private void initListViews() {
        // Must run after setListData, because both the new adapter and the monthly dot count are
        // built from suggestedContents.
        initSuggestedAdapter();

        suggestedLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        suggestedRecyclerView.setLayoutManager(suggestedLayoutManager);
        suggestedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        suggestedRecyclerView.setAdapter(suggestedAdapter);

        // Only monthly mode shows the dots; initSuggestedAdapter has just rebuilt dotList and
        // dotAdapter for this mode.
        if (viewMode == 1) {//for monthlyPlan
            dotRecyclerView.setVisibility(View.VISIBLE);
            if (dotList.size() > 0) {
                dotList.set(0, "Active");
            }
            dotLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            dotRecyclerView.setLayoutManager(dotLayoutManager);
            dotRecyclerView.setItemAnimator(new DefaultItemAnimator());
            dotRecyclerView.setAdapter(dotAdapter);
            dotAdapter.notifyDataSetChanged();

            // setOnScrollListener replaces any listener set by an earlier monthly refresh instead
            // of adding another one.
            suggestedRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // Maps the first fully visible item to its two-item page, so item 3 gives
                        // page 1; when no item is fully visible the position is -1, and integer
                        // division gives page 0.
                        int targetPage = layoutManager.findFirstCompletelyVisibleItemPosition() / 2;
                        dotAdapter.setActivePosition(targetPage);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });
        } else {// for weeklyPlan
            dotRecyclerView.setVisibility(View.GONE);
        }

        suggestedAdapter.notifyDataSetChanged();
    }

    private void initTableView() {
        Log.e(logTag6, "initTableView start");
        // A new table view is built on each call; its cell taps arrive as a bundle, and the
        // selected year is added to it before the detail screen opens.
        tableView = new NuriProcessTableView(context, monthContents, new OnSendBundle() {
            @Override
            public void onBundleReceived(int position, Bundle info) {
                info.putInt("year", year);
                DetailActivityFragment detailActivityFragment = new DetailActivityFragment();
                navigateToFragment(detailActivityFragment, "FRAGMENT_DETAIL_NURI_PROCESS", info);
            }
        });

        // Weekly mode shows one column per date of the selected week, with holiday info and each
        // day's subject; monthly mode shows one row per week.
        if (viewMode == 2) { //weekly related nuriSubjects only
            ArrayList dateList = contentsManager.getWeekDates(year, month, week);//"/".join

            ArrayList dateFlagList = new ArrayList();
            ArrayList needTocheckList = new ArrayList();

            // Each date string is split at its first slash into a month number and a day number.
            for (Object item : dateList) {
                String dateText = (String) item;
                int checkMonth = 0;
                int checkDate;
                // A string that fails to parse leaves checkDate at 0, so it gets no holiday
                // lookup, but its 0 still goes into dateFlagList to keep that list aligned with
                // dateList; needTocheckList can therefore be shorter than dateList.
                try {
                    checkMonth = Integer.parseInt(dateText.substring(0, dateText.indexOf("/")));
                    checkDate = Integer.parseInt(dateText.substring(dateText.indexOf("/") + 1));
                } catch (Exception e) {
                    checkDate = 0;
                }

                if (checkMonth > 0 && checkDate > 0) {
                    long timeValue;
                    // Dates in months 1 and 2 are converted with the following year: for a
                    // selected year Y, a string "2/d" becomes year Y + 1, month index 1, day d,
                    // while every other month uses Y.
                    if (checkMonth < 3) {//1,2월
                        timeValue = TimeUtils.toMillis(year + 1, checkMonth - 1, checkDate);//next year
                    } else {
                        timeValue = TimeUtils.toMillis(year, checkMonth - 1, checkDate);
                    }

                    needTocheckList.add(contentsManager.getHolidayInfo(year, timeValue));
                }

                dateFlagList.add(checkDate);
            }
            Log.d(logTag6, "holydayList:" + needTocheckList);
            // The plan may not be loaded; if it is still null after the refetch, no table is added
            // at all.
            if (monthPlan == null)
                monthPlan = contentsManager.getPlanMonth(year, month, categoryId);

            if (monthPlan == null)
                return;

            // week is one-based, so week 1 reads the first stored week plan; the weekly table gets
            // one subject per day.
            RealmList weekPlanList = ((Plan_Week) monthPlan.getWeeks().get(week - 1)).getDays();
            ArrayList subjectList = new ArrayList();
            for (Object item : weekPlanList) {
                Plan_Day planDay = (Plan_Day) item;
                Log.d(logTag6, "daySubject:" + planDay.getDay() + ":" + planDay.getSubject());
                subjectList.add(planDay.getSubject());
            }

            // tableRows, filled by setListData, supplies the cell contents.
            tableContainer.addView(tableView.createWeeklyTable(dateFlagList, dateList, subjectList, needTocheckList, tableRows));
        } else {
            //monthly reidsplay
            int weekCount = contentsManager.getWeekCount(year, month);
            if (monthPlan == null)
                monthPlan = contentsManager.getPlanMonth(year, month, categoryId);
            if (monthPlan == null)
                return;

            // The monthly table takes each stored week plan's title as that week's subject cell,
            // in stored order.
            RealmList subMonthPlans = monthPlan.getWeeks();
            ArrayList subMonthSubjectList = new ArrayList();
            for (Object item : subMonthPlans) {
                Plan_Week weekPlan = (Plan_Week) item;
                subMonthSubjectList.add(weekPlan.getTitle());
            }


            ArrayList firstColumnTitle = new ArrayList();
            // Row labels join the first and last date strings of each week, from 1 to weekCount,
            // with "~".
            for (int x = 1; x <= weekCount; x++) {
                ArrayList weekDatesStr = contentsManager.getWeekDates(year, month, x);
                String startStr = (String) weekDatesStr.get(0);
                String endStr = (String) weekDatesStr.get(weekDatesStr.size() - 1);
                firstColumnTitle.add(startStr + "~" + endStr);
            }

            tableContainer.addView(tableView.createMonthlyTable(weekCount, firstColumnTitle, subMonthSubjectList));
        }
        Log.e(logTag6, "initTableView end");
    }


    /**
     * Fills the subject banner for the current mode with a heading (the month category name or the
     * week title) and either one subject or, for one specific category id, three. The list ends
     * with 0, 1 or 3 entries, so the multi-row branch always finds indices 0 to 2.
     */
    private void updateSubjectView() {
        Log.e(logTag6, "nuriSubject: start");
        ArrayList nuriSubjectList = new ArrayList();
        String subjectTitle = "";
        if (viewMode == 1) {//monthly
            // The monthly heading uses the month number; the subject title is the name of the
            // first month category whose month matches.
            titleView.setText(String.format(getString(R.string.nuri_process_monthly_title), month));
            if (monthPlan == null)
                monthPlan = contentsManager.getPlanMonth(year, month, categoryId);

            if (monthPlan == null)
                return;

            for (Object item : monthCategories) {
                CategoryCode code = (CategoryCode) item;
                if (code.getMonth() == month) {//1,2,3,,12
                    subjectTitle = code.getName();//월간주제 타이틀
                    break;
                }
            }

            // A null subject leaves the list empty, so the single-row branch shows only the
            // heading.
            if (monthPlan.getSubject() == null) { //monthSubject null

            } else {
                nuriSubjectList.add(monthPlan.getSubject());
                // Only for this category id are a second and a third subject added, with null
                // replaced by an empty string.
                if (categoryId.equalsIgnoreCase("00000027")) {
                    nuriSubjectList.add(monthPlan.getSecondSubject() != null ? monthPlan.getSecondSubject() : "");
                    nuriSubjectList.add(monthPlan.getThirdSubject() != null ? monthPlan.getThirdSubject() : "");
                }
            }
        } else {//weekly
            titleView.setText(String.format(getString(R.string.nuri_process_weekly_title), month, week));

            if (monthPlan == null)
                monthPlan = contentsManager.getPlanMonth(year, month, categoryId);

            if (monthPlan == null)
                return;

            // Only the first week plan whose week number matches is used; with no match, the
            // heading and the subject list stay empty.
            for (Object item : monthPlan.getWeeks()) {
                Plan_Week weekPlan = (Plan_Week) item;
                if (weekPlan.getWeek() == week) {
                    subjectTitle = (weekPlan.getTitle() != null) ? weekPlan.getTitle() : "";
                    if (weekPlan.getSubject() == null) {
                    } else {
                        nuriSubjectList.add(weekPlan.getSubject());
                        if (categoryId.equalsIgnoreCase("00000027")) {
                            nuriSubjectList.add(weekPlan.getSecondSubject() != null ? weekPlan.getSecondSubject() : "");
                            nuriSubjectList.add(weekPlan.getThirdSubject() != null ? weekPlan.getThirdSubject() : "");
                        }
                    }
                    break;
                }
            }
        }


        try {
            // The banner is inflated anew and replaces whatever the container held, so only one
            // banner exists at a time; if a resource is missing, the catch at the end leaves the
            // old banner in place.
            View subjectView = getActivity().getLayoutInflater().inflate(R.layout.layout_nuri_subject, null);
            subjectContainer.removeAllViewsInLayout();
            subjectContainer.addView(subjectView);

            LinearLayout singleLine = (LinearLayout) subjectView.findViewById(R.id.id_single_row);
            LinearLayout multiLine = (LinearLayout) subjectView.findViewById(R.id.id_multi_row);

            if (nuriSubjectList.size() > 1) {
                singleLine.setVisibility(View.GONE);
                multiLine.setVisibility(View.VISIBLE);

                TextView subTitle = (TextView) multiLine.findViewById(R.id.tv_multi_title);
                if (subTitle != null) {
                    subTitle.setText(subjectTitle);
                }
                ((TextView) multiLine.findViewById(R.id.tv_multi_row_1)).setText((CharSequence) nuriSubjectList.get(0));
                ((TextView) multiLine.findViewById(R.id.tv_multi_row_2)).setText((CharSequence) nuriSubjectList.get(1));
                ((TextView) multiLine.findViewById(R.id.tv_multi_row_3)).setText((CharSequence) nuriSubjectList.get(2));
            } else {
                singleLine.setVisibility(View.VISIBLE);
                multiLine.setVisibility(View.GONE);

                TextView subTitle = (TextView) singleLine.findViewById(R.id.tv_row_title);
                if (subTitle != null) {
                    subTitle.setText(subjectTitle);
                }

                // With an empty subject list, get(0) throws; the catch leaves the value row as
                // inflated while the heading is still shown.
                try{
                    ((TextView) singleLine.findViewById(R.id.tv_row_value)).setText((CharSequence) nuriSubjectList.get(0));
                }catch (Exception e){

                }

            }
        } catch (Resources.NotFoundException exp) {
        }
        Log.e(logTag6, "nuriSubject: start end");
    }

    //category name display functions...
    private void setClickListeners() {
        // The subtitle comes from a string resource named after the category id; when no such
        // resource exists, the subtitle keeps its layout text.
        String stringKey = "age_key_" + categoryId;
        int checkResourceId = getResources().getIdentifier(stringKey, "string", context.getPackageName());

        // getIdentifier returns 0 when no such resource exists
        if (checkResourceId != 0) {
            stringKey = getString(checkResourceId);
            subtitleView.setText(stringKey);
        }

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current selection and reports back the picked year,
                // month and week.
                settingDialog = new YearMonthWeekSettingDialog(getActivity(), year, month, week, new OnPickDataCalendar() {
                    @Override
                    public void onDatePicked(int pickedYear, int pickedMonth, int pickedWeek) {
                        // The comparison runs before the fields are overwritten, so month
                        // categories are refetched only when the year changes.
                        if (year != pickedYear) {
                            monthCategories = contentsManager.getLifeCategories(pickedYear, categoryId);
                        }

                        year = pickedYear;
                        month = pickedMonth;
                        week = pickedWeek;
                        // The new selection is saved as a CalendarPick so that loadContents
                        // restores it on the next load.
                        dayIndex = TimeUtils.getMondayOfWeek(year, month - 1, week);
                        CalendarPick pick = new CalendarPick(dayIndex, week, month, year);
                        PreferenceUtils.saveCalendarPick(getActivity(), pick);

                        // A new loading dialog replaces the field; the plan button handler sees it
                        // showing and does not open a second one.
                        loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
                        loadingDialog.show();

                        Log.d(logTag6, "SETTING PICK :" + year + ":" + month + ":" + week);
                        loadMonthData(NuriProcessFragment.this.year, NuriProcessFragment.this.month);
                        // Setting viewMode to 0 defeats each handler's same-mode early return, so
                        // the mode currently shown is clicked again and rebuilt for the new date.
                        if (viewMode == 1) {
                            viewMode = 0;
                            monthlyPlanButton.performClick();
                        } else {
                            viewMode = 0;
                            weeklyPlanButton.performClick();
                        }


                        settingDialog.hideDialog();
                    }
                });
                settingDialog.buildDialog();
                settingDialog.showDialog();
            }
        });

        monthlyPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the mode that is already active does nothing.
                if (viewMode == 1) {
                    return;
                }
                viewMode = 1;
                monthlyPlanButton.setTextColor(getResources().getColor(R.color.white));
                weeklyPlanButton.setTextColor(getResources().getColor(R.color.black));
                clickMode = 2;

                // A dialog is created only when none is showing, so one opened by initViews or by
                // the date pick is reused.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
                    loadingDialog.show();
                }
                // The refresh is posted 100 ms later on the main thread, after the dialog's show
                // call, and the dialog is dismissed 200 ms after the refresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                        HelperUtils.dismissDialogDelayed(loadingDialog, 200);
                    }
                }, 100);

            }
        });

        weeklyPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(logTag6, "btnWeeklyPlan onclick");
                // Follows the same flow as the monthly button, with mode 2.
                if (viewMode == 2) {
                    return;
                }
                viewMode = 2;
                weeklyPlanButton.setTextColor(getResources().getColor(R.color.white));
                monthlyPlanButton.setTextColor(getResources().getColor(R.color.black));
                clickMode = 1;


                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
                    loadingDialog.show();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(logTag6, "btnWeeklyPlan run ");
                        refreshData();
                        HelperUtils.dismissDialogDelayed(loadingDialog, 200);
                    }
                }, 100);
            }
        });
    }


    /**
     * Walks every row of monthContents and turns each Contents_NuriProcess into a ContentsObject
     * carrying its category name and weekly title. Monthly mode keeps every item; weekly mode
     * keeps only items whose week equals the selected week. Kept items go to targetContents and to
     * the row's list, and those whose suggested flag is "Y" in any case also go to
     * suggestedContents.
     */
    private void setListData() {
        Log.e(logTag6, "setListData: start");
        tableRows.clear();
        targetContents.clear();
        suggestedContents.clear();
        Log.d(logTag6, "setList :" + monthContents.size());
        int index = 0;
        for (Object rowItem : monthContents) {
            ArrayList rowList = new ArrayList();
            for (Contents_NuriProcess itemObject : (ArrayList<Contents_NuriProcess>) rowItem) {
                // The flash list is loaded onto every item, including items the weekly filter
                // later drops.
                itemObject.setContentsData(contentsManager.getFlashList(itemObject.getPkid()));
                ContentsObject contentsObject = new ContentsObject();

                // index counts across all rows and includes items the weekly filter skips: with
                // rows of 2 and 3 items, the second row's items get 2, 3 and 4.
                contentsObject.setIndex(index);
                index++;
                contentsObject.setPkid(itemObject.getPkid());
                contentsObject.setTitle(itemObject.getTitle());

                contentsObject.setCategoryId(categoryId);
                contentsObject.setCategoryName(findCategoryName(itemObject.getCategoryCode()));
                contentsObject.setCategoryCode(itemObject.getCategoryCode());

                contentsObject.setSuggested(itemObject.getSuggested());
                //find weekly title
                Plan_Week target = contentsManager.getPlanWeek(itemObject.getYear(), itemObject.getMonth(), itemObject.getWeek(), categoryId);
                if (target != null) {
                    contentsObject.setWeeklyTitle(target.getTitle());
                }

                if (viewMode == 1) { //monthly....
                    if (itemObject.getSuggested().toUpperCase().equalsIgnoreCase("Y")) {
                        suggestedContents.add(contentsObject);
                    }
                    targetContents.add(contentsObject);
                    rowList.add(itemObject);

                } else {//for weekly

                    if (itemObject.getWeek() == week) { //displayed for weekly
                        if (itemObject.getSuggested().toUpperCase().equalsIgnoreCase("Y")) {
                            suggestedContents.add(contentsObject);
                        }
                        targetContents.add(contentsObject);
                        rowList.add(itemObject);
                    }
                }
            }
            // The row list is added even when it is empty, so tableRows keeps one entry per
            // monthContents row.
            tableRows.add(rowList);
        }


        Log.e(logTag6, "setListData: end");
        Log.d(logTag6, "setList :" + tableRows.size() + "\n targetContentsList:" + targetContents.size());

    }


    /**
     * The order matters: setListData fills the lists that the banner, the table or grid, and the
     * suggested strip then read.
     */
    private void refreshData() {
        setListData();
        updateSubjectView();
        updateContentView();
        initListViews();
    }

    @Override
    public void onLoadMore() {
        Log.d(logTag6, "nextPage: " + nextPage);
        Log.d(logTag6, "totalPage: " + totalPage);
    }


    /**
     * If a fragment with this tag is already present, nothing happens, so repeated taps do not
     * stack detail screens. The new screen is added over R.id.container_fragment and put on the back
     * stack.
     */
    private void navigateToFragment(Fragment fragment, String tag, Bundle bundle) {
        FragmentManager manager = getParentFragmentManager();
        Fragment existedFragment = FragmentUtils.findFragmentByTag(manager, tag);
        if (existedFragment != null) {
            return;
        }

        if (FragmentUtils.findFragmentByTag(manager, tag) != null) {
            fragment = FragmentUtils.findFragmentByTag(manager, tag);
        }
        // The bundle is attached before the transaction commits, so the detail fragment has its
        // arguments when it is created.
        fragment.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .add(R.id.container_fragment, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Only the table button's id selects table mode; any other view selects grid. The content is
     * rebuilt even when the mode has not changed.
     */
    public void onModeButtonClick(View view) {
        if (view.getId() == tableModeButton.getId()) {
            displayMode = 3;
        } else {
            displayMode = 2;
        }

        updateModeButton();
        updateContentView();
    }

    private void updateContentView() {
        if (displayMode == 2) {//grid mode
            showGridMode();
        } else {//tableMode
            showTableMode();
        }
    }


    private void showTableMode() {
        // tableContainer keeps its first child; only a view appended after it, such as a
        // previously built table, is removed before the new content is shown.
        if (tableContainer.getChildCount() > 1) {
            tableContainer.removeViewAt(tableContainer.getChildCount() - 1);
        }
        hideGridShowTable();
    }

    private void showGridMode() {
        // Uses the same removal as table mode, so switching to grid drops the table.
        if (tableContainer.getChildCount() > 1) {
            tableContainer.removeViewAt(tableContainer.getChildCount() - 1);
        }
        initGridView();
    }


    /**
     * Keeps exactly one of the two mode buttons selected to match displayMode; any value other
     * than 3 counts as grid.
     */
    private void updateModeButton() {
        Log.e(logTag6, "nuriProcessFragment updateModeButton start");
        if (displayMode == 3) {//table모드인경우
            tableModeButton.setSelected(true);
            gridModeButton.setSelected(false);
        } else {
            tableModeButton.setSelected(false);
            gridModeButton.setSelected(true);
        }
        Log.e(logTag6, "nuriProcessFragment updateModeButton end");
    }


     /**
      * Opens the icon guide dialog; initViews wires it to the roles button.
      */
     public void showIconGuide() {
        new NuriIconGuideDialog(getActivity()).show();
    }


}
