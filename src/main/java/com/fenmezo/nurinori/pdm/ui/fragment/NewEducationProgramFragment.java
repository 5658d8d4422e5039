/*
 * Builds the education program screen: a horizontal strip of recent programs per subject, a row of
 * seven subject tabs, a table of multi-level category buttons, a strip of special-day codes and a
 * four-column content grid. initViews shows a loading dialog and wires the listeners, and
 * loadContents then reads everything from ContentsDBManager and creates the adapters. arrCategorys
 * and arrProgramGroups are filled in the same subject order, so currentSelectedCategoryIndex
 * indexes both. currentPathCode holds the category picked at each level; rebuildCategoryTable
 * turns it into buttons and a filter for the grid adapter. onDataChanged and onResume reload or
 * redraw this shared state after downloads and when returning to the screen.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Constants;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Environment;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Nature;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.CategoryObject;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.ui.EducationProgram;
import com.fenmezo.nurinori.pdm.model.ui.EducationProgramCategory;
import com.fenmezo.nurinori.pdm.ui.adapter.EduProgramCategoryAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.EduProgramMainAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.TopCategoryEdu2Adapter;
import com.fenmezo.nurinori.pdm.ui.dialog.MonthlyTitleSettingDialog;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Passed as `this` into TopCategoryEdu2Adapter as its load-more listener, next to the click
 * callback that picks a special-day code.
 */
public class NewEducationProgramFragment extends BaseFragment implements TopCategoryEdu2Adapter.OnLoadMoreListener {
    LinearLayout secondaryPanel;
    TextView titleText;
    LinearLayout downloadAllButton;
    RecyclerView mainRecyclerView;
    RecyclerView gridRecyclerView;
    RecyclerView categoryRecyclerView;
    TableLayout categoryTable;
    AppBarLayout appBar;
    private RecyclerView topCategoryRecyclerView;


    private TextView menuToggleText;
    private boolean menuExpanded = false;
    /**
     * Table rows for category levels 2 and deeper, which the menu toggle shows or hides;
     * rebuildCategoryTable clears this list each time it redraws the table.
     */
    private List collapsibleRows = new ArrayList();

    private GridLayoutManager mainLayoutManager;
    private GridLayoutManager fourColumnLayoutManager;

    // 디버그 태그
    private String TAG = "NewEducationProgramFragment";

    /**
     * Both fields first point to the one adapter made in initMainAdapter, which stays on
     * mainRecyclerView; initGridAdapter later points gridProgramAdapter at a second adapter for
     * the grid.
     */
    private EduProgramMainAdapter gridProgramAdapter;
    private EduProgramMainAdapter  listProgramAdapter;
    private EduProgramCategoryAdapter categoryAdapter;

    private TopCategoryEdu2Adapter topCategoryAdapter;
    private LinearLayoutManager topCategoryLayoutManager;

    // data
    private User currentUser;
    private String userCode;

    private ContentsDBManager db;

    /**
     * Monthly theme codes for the year of the last weekday; loadRecentPrograms refills it and the
     * monthly title dialog lists it.
     */
    private ArrayList monthlyTitles = new ArrayList();
    /**
     * Rows of the recent-program strip; they are cleared and refilled in place, so the adapter
     * holding this list sees new data without being given a new list.
     */
    private ArrayList arrContents = new ArrayList();
    /**
     * One EducationProgram per subject, in the same order as arrCategorys, so a subject index
     * selects both its tab and its content group.
     */
    private ArrayList arrProgramGroups = new ArrayList();
    private ArrayList arrCategorys = new ArrayList();
    private ArrayList arrSpecialDay = new ArrayList();

    /**
     * Starts empty so that initData looks up today's special day once; afterwards it holds either
     * that code, null, or the school-event category code set by loadRecentPrograms.
     */
    private String specialDayCode = "";
    /**
     * Special-day code shown while subject index 6 is active; onResume and onDataChanged reapply
     * it to the grid and the top strip.
     */
    private String selectedCategoryCode = "";
    private int currentSelectedCategoryIndex = 0;
    /**
     * Set only at the end of loadContents, so onResume does not redraw the table before the data
     * and adapters exist.
     */
    private boolean init = false;

    // 카테고리 다단 선택 관련 코드
    private Context context;
    /**
     * Selected category code per level, where index 0 holds level 1; setPathCode drops deeper
     * entries whenever a level changes.
     */
    private List<String> currentPathCode = new ArrayList<>();
    private Dialog loadingDialog;

    /**
     * Monthly title code last picked in the dialog, or "ALL"; it is passed back as the dialog's
     * initial selection and reset whenever the subject changes.
     */
    private String selectedMonth = "ALL";

    // Overriding
    // 화면 Layout
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_education_program;
    }

    // 화면 Initiating
    @Override
    protected void initViews(View view) {

        // Kept in a field because createRow and the top category adapter need a Context outside of
        // initViews.
        context = getActivity();
        loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
        // The dialog stays up until loadContents has built the adapters and then dismisses it
        // after a 500 ms delay.
        loadingDialog.show();

        // xml
        secondaryPanel = view.findViewById(R.id.secondaryPanel);
        titleText = view.findViewById(R.id.titleText);
        downloadAllButton = view.findViewById(R.id.downloadAllButton);
        mainRecyclerView = view.findViewById(R.id.mainRecyclerView);
        gridRecyclerView = view.findViewById(R.id.griddRecyclerView);
        categoryRecyclerView = view.findViewById(R.id.categoryRV);
        topCategoryRecyclerView = view.findViewById(R.id.topCategoryRV);
        categoryTable = view.findViewById(R.id.categoryTable);
        appBar = view.findViewById(R.id.appbar);

        menuToggleText = view.findViewById(R.id.menuToggleTextView);

        // 하위 메뉴 펼치기/접기
        menuToggleText.setOnClickListener(v -> {
            // The flag is flipped before toggleMenu runs because toggleMenu reads it to choose
            // between VISIBLE and GONE for every collapsible row.
            menuExpanded = !menuExpanded;
            toggleMenu();
        });

        // Event
        downloadAllButton.setOnClickListener(v -> {
            downloadAll();
        });

        // When the app bar is fully collapsed (the offset magnitude reaches the total scroll
        // range), the recent-program strip is removed from layout, and it returns as soon as the
        // bar opens even slightly.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if ( mainRecyclerView.getVisibility() == View.VISIBLE )
                        mainRecyclerView.setVisibility(View.GONE);
                } else {
                    if ( mainRecyclerView.getVisibility() == View.GONE)
                        mainRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Nested scrolling is enabled only while the grid sits at its very top, so pulling down
        // from there can expand the app bar, while scrolling inside the list cannot.
        gridRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(-1)) {
                    // 최상단에 도달하면 다시 활성화
                    recyclerView.setNestedScrollingEnabled(true);
                } else {
                    recyclerView.setNestedScrollingEnabled(false);
                }
            }
        });

        // Opens the monthly theme dialog; the chosen theme becomes a search keyword on the grid
        // adapter.
        view.findViewById(R.id.secondaryPanel).setOnClickListener(v -> {
            showMonthlyTitles();
        });

        doBindService();
    }

    /**
     * Applies menuExpanded to every row in collapsibleRows and refreshes the toggle label; level 1
     * rows are never in that list, so they stay visible.
     */
    private void toggleMenu() {
        int visibility = menuExpanded ? View.VISIBLE : View.GONE;
        for (Object rowObj : collapsibleRows) {
            TableRow row = (TableRow) rowObj;
            row.setVisibility(visibility);
        }
        updateMenuText();
    }

    private void updateMenuText() {
        if (menuExpanded) {
            menuToggleText.setText("메뉴 접기  -");
        } else {
            menuToggleText.setText("메뉴 펼치기  +");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the category table from currentPathCode when the screen returns, and for the
        // special-day tab also restores the previously chosen code on the grid and the top strip.
        if ( init ) {
            rebuildCategoryTable();
            if ( currentSelectedCategoryIndex == 6 ) {
                selectTopCategory(selectedCategoryCode);
            }
        }
    }

    // Data Loading
    // Content
    @Override
    protected void loadContents() {
        // The order matters: the data lists must exist before the adapters take them, and
        // gridProgramAdapter must already exist when rebuildCategoryTable and selectTopCategory
        // call it. initMainRecycler provides that first adapter, and initGridRecycler then
        // replaces it with the grid's own adapter, whose starting filter comes from defaultFilter.
        initData();
        initMainRecycler();
        initCategoryRecycler();

        rebuildCategoryTable();

        initTopCategoryRecycler();
        initGridRecycler();
        init = true;

        // Dismissed with a delay rather than at once, since all loading above runs synchronously
        // before this point.
        HelperUtils.dismissDialogDelayed(loadingDialog, 500);
    }

    @Override
    protected void onDataChanged(int resultCode, int workId) {
        // Result codes 1 to 4 all trigger the same reload; any other code leaves the screen as it
        // is.
        switch (resultCode) {
            case 1:
            case 2:
            case 3:
            case 4:
                // loadCategories appends to arrCategorys, so it only runs when the list is still
                // empty; otherwise the subject tabs would be duplicated.
                if (arrCategorys==null || arrCategorys.isEmpty() ) {
                    if ( db!=null )
                        loadCategories();
                }

                // arrContents is refilled in place, and setPrograms then hands the same list to
                // the strip's adapter.
                loadRecentPrograms();

                if (listProgramAdapter != null ) {
                    listProgramAdapter.setPrograms(arrContents);
                }

                loadProgramGroups();

                // The table is only redrawn when categories exist, because rebuildCategoryTable
                // indexes arrCategorys with the current subject index.
                if (arrCategorys != null && !arrCategorys.isEmpty() ) {
                    rebuildCategoryTable();
                    if ( currentSelectedCategoryIndex == 6 ) {
                        selectTopCategory(selectedCategoryCode);
                    }
                }
                gridProgramAdapter.refresh();
                break;
        }
    }

    private void initData() {

        // userCode is the user's address and is passed to most ContentsDBManager queries below to
        // scope the results.
        currentUser = DBHelper.getInstance().findUser();
        userCode = currentUser.getAddress();

        db = ContentsDBManager.getInstance();

        // '특별한날' 목록 조회
        arrSpecialDay = db.getCategoryCodes("SPECIAL_DAY", null);

        // Only on the first load: specialDayCode becomes the code of the first special day whose
        // isToday() is true, or null if none matches.
        if ( specialDayCode.isEmpty() ) {
            specialDayCode = null;

            for (CategoryCode item : (ArrayList<CategoryCode>) arrSpecialDay) {
                if (item.isToday()) {
                    // 현재 날짜와 일치하는 특별한날
                    specialDayCode = item.getCode();
                    break;
                }
            }
        }

        // 최근 콘텐츠 정보 array 조회
        loadRecentPrograms();

        // 카테고리 조회
        loadCategories();

        // 수업교재 정보 array 조회
        loadProgramGroups();
    }

    /**
     * Appends seven subject entries in a fixed order: 0 exercise, 1 Hangul, 2 English, 3 maths, 4
     * nature/environment, 5 cooking, 6 special day. Maths, cooking and special day get null
     * categories, so rebuildCategoryTable hides the table for them, and only the first entry
     * starts selected.
     */
    private void loadCategories() {
        // 카테고리 array
        ArrayList arrExerciseCategorys = db.getCategoryObjects("EXERCISE", userCode);
        arrCategorys.add(new EducationProgramCategory(R.drawable.img_exert, "신체튼튼", true, arrExerciseCategorys));

        ArrayList arrGuelCategorys = db.getCategoryObjects(Constants.CODE_00012, userCode);
        arrCategorys.add(new EducationProgramCategory(R.drawable.img_hangul, "한글", false, arrGuelCategorys));

        ArrayList arrEngCategorys = db.getCategoryObjects("ENG", userCode);
        arrCategorys.add(new EducationProgramCategory(R.drawable.img_eng, "영어", false, arrEngCategorys));

        arrCategorys.add(new EducationProgramCategory(R.drawable.img_maths, "수학", false, null));

        ArrayList arrNatureCategorys = db.getCategoryObjects("NATURE_ENVIRONMENT", userCode);

        arrCategorys.add(new EducationProgramCategory(R.drawable.img_nature, "자연/환경", false, arrNatureCategorys));
        arrCategorys.add(new EducationProgramCategory(R.drawable.img_cook, "요리", false, null));
        arrCategorys.add(new EducationProgramCategory(R.drawable.img_specialday, "특별한날", false, null));
    }

    private void loadRecentPrograms() {

        // Finds the theme for the month of the last weekday. Calendar months count from zero,
        // hence the +1, and the result map is read with keys 1 and 2 as the year and month used
        // below.
        Calendar lastCalendar = TimeUtils.getLastWeekday();
        ArrayMap result = db.getWeekDayInfo(lastCalendar.get(Calendar.YEAR), lastCalendar.get(Calendar.MONTH)+1, lastCalendar.get(Calendar.DATE));
        int lastYear = (int) result.get(1);
        int lastMonth = (int) result.get(2);

        // 월별 타이틀 리스트 조회
        monthlyTitles = db.getLifeCategories(lastYear, userCode);
        String lastMonthTitleCode = "";
        String lastMonthTitle = "";

        // Takes the first monthly title whose month equals lastMonth; if none matches, both the
        // code and the title stay empty strings.
        for (Object item : monthlyTitles) {
            CategoryCode codeItem = (CategoryCode)item;

            if ( codeItem.getMonth() == lastMonth ) {
                // 이번 달 해당 콘텐츠 조회를 위해 카테고리 이름 저장

                lastMonthTitleCode = codeItem.getCode();
                lastMonthTitle = codeItem.getTitle();
                break;
            }
        }

        arrContents.clear();

        ArrayList arrExercises = db.getExerciseContents();
        Log.d(TAG, "arrayExercises :" + arrExercises.size());

        // Each subject gets a strip entry only when it has content, so arrContents can hold
        // anywhere from zero to seven entries, and its indices do not match the subject indices.
        // The subtitle is the first item's title.
        if ( !arrExercises.isEmpty() ) {
            arrContents.add(new EducationProgram(getString(R.string.edu_program_exercise),
                    ((ContentsObject) arrExercises.get(0)).getTitle(), arrExercises));
        }

        ArrayList arrayHangul = db.getContentsByCategoryCode(Constants.CODE_00012);

        if ( !arrayHangul.isEmpty() ) {
            arrContents.add(new EducationProgram(getString(R.string.edu_program_hangul),
                    ((ContentsObject) arrayHangul.get(0)).getTitle(), arrayHangul));
            Log.d(TAG, "arrayHanGle :" + arrayHangul.size());
        }

        ArrayList arrayEnglish = db.getEnglishContents(userCode);
        if ( !arrayEnglish.isEmpty() ) {
            arrContents.add(new EducationProgram(getString(R.string.edu_program_english),
                    ((ContentsObject) arrayEnglish.get(0)).getTitle(), arrayEnglish));
            Log.d(TAG, "arrayHanGle :" + arrayEnglish.size());
        }

        ArrayList arrayMath = db.getContentsByCode(Constants.CODE_00013, userCode, lastMonthTitleCode);

        // 이번달 콘텐츠 없음 -> 미지정 콘텐츠 조회
        if ( arrayMath.isEmpty() ) {
            arrayMath = db.getContentsByCode(Constants.CODE_00013, userCode, null);
        }

        if ( !arrayMath.isEmpty() ) {
            arrContents.add(new EducationProgram(getString(R.string.edu_program_math),
                    ((ContentsObject) arrayMath.get(0)).getTitle(), arrayMath));
            Log.d(TAG, "arrayMath :" + arrayMath.size());
        }

        ArrayList arrayNature = db.getContentsByClass(Contents_Environment.class, userCode, lastMonthTitleCode);

        // 이번달 콘텐츠 없음 -> 미지정 콘텐츠 조회
        if ( arrayNature.isEmpty() ) {
            arrayNature = db.getContentsByClass(Contents_Environment.class, userCode, null);
        }

        if ( !arrayNature.isEmpty() ) {
            arrContents.add(new EducationProgram(getString(R.string.edu_program_nature),
                    ((ContentsObject) arrayNature.get(0)).getTitle(), arrayNature));
            Log.d(TAG, "arrayEnv :" + arrayNature.size());
        }

        // Cooking has no fallback query, so its entry is missing whenever nothing is tagged with
        // this month's theme.
        ArrayList arrayCooking = db.getContentsByCode(Constants.CODE_00007, userCode, lastMonthTitleCode);
        if ( !arrayCooking.isEmpty() ) {
            arrContents.add(new EducationProgram(getString(R.string.edu_program_cooking),
                    ((ContentsObject) arrayCooking.get(0)).getTitle(), arrayCooking));
            Log.d(TAG, "arrayCooking :" + arrayCooking.size());
        }

        // School events are looked up by the month's theme title, not its code. The first result's
        // category code then replaces specialDayCode, which becomes the code selected when the
        // special-day tab opens.
        ArrayList arrayRest = db.getSchoolEventContentsByTitle(lastMonthTitle, userCode);
        if ( !arrayRest.isEmpty() ) {
            arrContents.add(new EducationProgram(getString(R.string.edu_program_shcool_event),
                    ((ContentsObject) arrayRest.get(0)).getTitle(), arrayRest));
            // '특별한날' 메인 콘텐츠 코드 저장

            specialDayCode = ((ContentsObject) arrayRest.get(0)).getCategoryCode();
        }
    }

    /**
     * Unlike loadRecentPrograms, this always adds all seven groups, even empty ones, and ignores
     * the monthly theme. That keeps arrProgramGroups index-aligned with arrCategorys for the grid
     * and downloadAll.
     */
    private void loadProgramGroups() {
        arrProgramGroups.clear();

        ArrayList arrExercises = db.getExerciseContents();
        Log.d(TAG, "arrayExercises :" + arrExercises.size());
        arrProgramGroups.add(new EducationProgram(getString(R.string.edu_program_exercise),
                "", arrExercises));

        ArrayList arrayHangul = db.getContentsByCategoryCode(Constants.CODE_00012);
        arrProgramGroups.add(new EducationProgram(getString(R.string.edu_program_hangul),
                "", arrayHangul));
        Log.d(TAG, "arrayHanGle :" + arrayHangul.size());

        ArrayList arrayEnglish = db.getEnglishContents(userCode);
        arrProgramGroups.add(new EducationProgram(getString(R.string.edu_program_english),
                "", arrayEnglish));
        Log.d(TAG, "arrayEnglish :" + arrayEnglish.size());

        ArrayList arrayMath = db.getContentsByCode(Constants.CODE_00013, userCode, null);
        arrProgramGroups.add(new EducationProgram(getString(R.string.edu_program_math),
                "", arrayMath));
        Log.d(TAG, "arrayMath :" + arrayMath.size());

        // Nature content and environment content are merged into one group by appending the
        // environment results to the list returned for nature.
        ArrayList arrayNatureEnv;
        ArrayList arrayNature = db.getContentsByClass(Contents_Nature.class, userCode, null);
        arrayNatureEnv = arrayNature;

        arrayNature = db.getContentsByClass(Contents_Environment.class, userCode, null);
        arrayNatureEnv.addAll(arrayNature);

        arrProgramGroups.add(new EducationProgram(getString(R.string.edu_program_nature),
                "", arrayNatureEnv));
        Log.d(TAG, "arrayNature+arrayEnv :" + arrayNatureEnv.size());

        ArrayList arrayCooking = db.getContentsByCode(Constants.CODE_00007, userCode, null);
        arrProgramGroups.add(new EducationProgram(getString(R.string.edu_program_cooking),
                "", arrayCooking));
        Log.d(TAG, "arrayCooking :" + arrayCooking.size());

        ArrayList arrayRest = db.getSchoolEventContents(null, userCode);
        arrProgramGroups.add(new EducationProgram(getString(R.string.edu_program_shcool_event),
                "", arrayRest));
    }

    // Adapter
    private void initMainRecycler() {
        // Two rows laid out horizontally, so the recent programs scroll sideways in two lines.
        mainLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
        mainRecyclerView.setLayoutManager(mainLayoutManager);
        mainRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 어댑터 설정
        initMainAdapter();
        mainRecyclerView.setAdapter(gridProgramAdapter);
        gridProgramAdapter.notifyDataSetChanged();
    }

    private void initMainAdapter() {
        // The 0xFF argument is the category index given to this adapter, in the position where the
        // grid adapter passes currentSelectedCategoryIndex.
        gridProgramAdapter = listProgramAdapter = new EduProgramMainAdapter(getActivity(), 0xFF, 0, "", arrContents, new EduProgramMainAdapter.OnItemClickListener() {
            @Override
            public void onProgramClick(EducationProgram currentProgram) {
                // Only the first content of the program is used, which is non-null here because
                // loadRecentPrograms adds a program only when its list is not empty.
                ContentsObject selectedItem = (ContentsObject) currentProgram.getContents().get(0);
                String programTitle = currentProgram.getTitle();

                // Exercise, English and Hangul programs play or download their first content
                // straight away; all other subjects open the detail screen for it. The match is on
                // the program title against the same string resources that loadRecentPrograms
                // used.
                if ( programTitle.equalsIgnoreCase(getString(R.string.edu_program_exercise))
                        || programTitle.equalsIgnoreCase(getString(R.string.edu_program_english))
                        || programTitle.equalsIgnoreCase(getString(R.string.edu_program_hangul)) ) {
                    openContent(selectedItem);
                    return;
                }

                openDetail(selectedItem);
            }

            @Override
            public void onContentClick(ContentsObject item, int btnType) {

            }
        });
    }

    private void initGridRecycler() {
        // Four columns scrolling vertically for the filtered content of the selected subject.
        fourColumnLayoutManager = new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false);
        gridRecyclerView.setLayoutManager(fourColumnLayoutManager);
        gridRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 어댑터 설정
        initGridAdapter();
        gridRecyclerView.setAdapter(gridProgramAdapter);
        gridProgramAdapter.notifyDataSetChanged();
    }

    private void initGridAdapter() {

        // Uses the code of the first category of the first subject as the grid's starting filter,
        // or an empty string when that subject has no categories.
        String defaultFilter = "";
        if ( !arrCategorys.isEmpty()
                && ((EducationProgramCategory)arrCategorys.get(0)).getCategories() != null
                && !((EducationProgramCategory)arrCategorys.get(0)).getCategories().isEmpty()
        ) {
            defaultFilter = ((CategoryObject)(((EducationProgramCategory)arrCategorys.get(0)).getCategories().get(0))).getCode();
        }

        gridProgramAdapter = new EduProgramMainAdapter(getActivity(), currentSelectedCategoryIndex, 1, defaultFilter, arrProgramGroups, new EduProgramMainAdapter.OnItemClickListener() {
            @Override
            public void onProgramClick(EducationProgram currentProgram) {

            }

            @Override
            public void onContentClick(ContentsObject item, int btnType) {
                // The button type reported by the adapter selects the action: 0 opens details, 1
                // plays or downloads, 2 scraps to a folder, 3 asks before deleting.
                switch (btnType) {
                    case 0: // 상세보기
                        openDetail(item);
                        break;
                    case 1: // 재생
                        openContent(item);
                        break;
                    case 2: // 스크랩
                        scrapContent(item);
                        break;
                    case 3: // 삭제
                        confirmDelete(item);
                        break;
                 }

            }
        });
    }

    private void initCategoryRecycler() {
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Selecting a subject resets the path, the menu state and the monthly theme, then rebuilds
        // the table. The grid is switched to the new subject index, and the panels are set per
        // subject.
        categoryAdapter = new EduProgramCategoryAdapter(getActivity(), arrCategorys, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 카테고리 선택시 변경되는 메인 구성
                currentSelectedCategoryIndex = i; // 선택한 카테고리 인덱스 저장
                currentPathCode.clear();          // 선택한 카테고리 코드 초기화
                menuExpanded = false;             // 카테고리 메뉴 확장 상태 초기화
                selectedMonth = "ALL";            // 선택한 달 초기화
                titleText.setText("생활주제");    // 상단 버튼 텍스트 초기화
                // With the path cleared, rebuildCategoryTable selects the first category at each
                // level and sets the grid filter to the deepest one.
                rebuildCategoryTable();

                // 변경된 카테고리 선택 상태 갱신
                for (EducationProgramCategory item : (ArrayList<EducationProgramCategory>)arrCategorys) {
                    item.setSelected(false);
                }
                ((EducationProgramCategory)arrCategorys.get(i)).setSelected(true);

                // 변경한 카테고리 콘텐츠 리스트 변경
                gridProgramAdapter.selectCategory(currentSelectedCategoryIndex);

                // Hidden for every subject first; only the special-day case below shows it again.
                topCategoryRecyclerView.setVisibility(View.GONE);
                switch ( currentSelectedCategoryIndex ) {
                    case 0: // 신체튼튼
                    case 2: // 영어
                        secondaryPanel.setVisibility(View.INVISIBLE);
                        downloadAllButton.setVisibility(View.VISIBLE);
                        break;
                    case 1: // 한글
                        secondaryPanel.setVisibility(View.INVISIBLE);
                        downloadAllButton.setVisibility(View.VISIBLE);
                        break;
                    case 3: // 수학
                        secondaryPanel.setVisibility(View.VISIBLE);
                        downloadAllButton.setVisibility(View.INVISIBLE);
                        break;
                    case 4: // 자연/환경
                        // currentPathCode here is the path that rebuildCategoryTable has just
                        // auto-selected, so this test decides the panels for the default
                        // nature/environment choice.
                        if (currentPathCode.contains("001")) {
                            secondaryPanel.setVisibility(View.INVISIBLE);
                            downloadAllButton.setVisibility(View.VISIBLE);
                        } else {
                            secondaryPanel.setVisibility(View.VISIBLE);
                            downloadAllButton.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 5: // 요리
                        secondaryPanel.setVisibility(View.VISIBLE);
                        downloadAllButton.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        // Special day has no category table. The grid filter and the top strip
                        // both follow specialDayCode, which is also stored so that onResume and
                        // onDataChanged can restore it.
                        if ( currentSelectedCategoryIndex == 6 ) { // 특별한날
                            gridProgramAdapter.setFilterText(specialDayCode);

                            selectedCategoryCode = specialDayCode;
                            selectTopCategory(specialDayCode);

                            secondaryPanel.setVisibility(View.GONE);
                            downloadAllButton.setVisibility(View.GONE);
                            topCategoryRecyclerView.setVisibility(View.VISIBLE);
                        }
                }

                categoryAdapter.notifyDataSetChanged();
                // Collapses the app bar with animation, which in turn hides the recent-program
                // strip through the offset listener.
                appBar.setExpanded(false,true);
            }
        });

        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    private void initTopCategoryRecycler() {
        // 어댑터 설정
        initTopCategoryAdapter();

        int nOrientation = LinearLayoutManager.HORIZONTAL;
        boolean bIsReverseLayout = false;
        topCategoryLayoutManager = new LinearLayoutManager(context, nOrientation, bIsReverseLayout);

        topCategoryRecyclerView.setLayoutManager(topCategoryLayoutManager);
        topCategoryRecyclerView.setItemAnimator(new DefaultItemAnimator());

        topCategoryRecyclerView.setAdapter(topCategoryAdapter);

        // Uses the code found at load time, so the strip opens scrolled to today's special day or
        // to the school-event code.
        selectTopCategory(specialDayCode); // 처음 선택한 리스트의 index지정
    }

    /**
     * Keeps the grid filter and the top strip highlight on the same code, then scrolls the strip
     * to the position the adapter reports for that code.
     */
    private void selectTopCategory(String selectedCode) {
        gridProgramAdapter.setFilterText(selectedCode);
        topCategoryAdapter.setSelectedCode(selectedCode);
        topCategoryAdapter.notifyDataSetChanged();
        topCategoryRecyclerView.scrollToPosition(topCategoryAdapter.getSelectedPosition());
    }

    private void initTopCategoryAdapter() {
        // The strip lists arrSpecialDay; a tap stores that entry's code and applies it through
        // selectTopCategory.
        topCategoryAdapter = new TopCategoryEdu2Adapter(context, arrSpecialDay, this,  new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                Log.d(TAG, "onClickItem: Edu2Adapter - " + position);
                selectedCategoryCode = ((CategoryCode)arrSpecialDay.get(position)).getCode();

                selectTopCategory(selectedCategoryCode);
            }
        });
    }

    /**
     * The detail fragment gets the title and the pkid as arguments under the tag that showFragment
     * uses to block duplicates.
     */
    private void openDetail(ContentsObject selectedItem) {
        // 상세보기
        int pkid = selectedItem.getPkid();
        Bundle bundle = new Bundle();
        bundle.putString("title", selectedItem.getTitle());
        bundle.putInt("pkid", pkid);

        showFragment(new DetailActivityFragment(), "FRAGMENT_DETAIL_NURI_PROCESS", bundle);
    }

    /**
     * Queues for download every content of the current subject that matches the deepest selected
     * category, skipping items whose contents id is not positive. Nothing is queued when no item
     * matches.
     */
    private void downloadAll() {

        // 자연/환경에서 해당 경로가 선택된 경우는 제외
        if (currentSelectedCategoryIndex >= 2
                && currentSelectedCategoryIndex == 4
                && currentPathCode.contains(Constants.CODE_002)) {
            return;
        }

        ArrayList<Integer> contentsId = new ArrayList<Integer>();
        // Relies on arrProgramGroups having the same seven-entry order as the subject tabs.
        List<ContentsObject> programList = ((EducationProgram)arrProgramGroups.get(currentSelectedCategoryIndex)).getContents();
        // The filter is the last code in the path, for example "003" for the path ["001", "003"],
        // or null when nothing is selected.
        String filterText = currentPathCode.isEmpty() ? null : currentPathCode.get(currentPathCode.size()-1);

        if (filterText == null || filterText.isEmpty() ) {
            for (ContentsObject item : programList) {
                if (item.getContentsId() > 0) {
                    contentsId.add(item.getContentsId());
                }
            }
        } else if ( currentSelectedCategoryIndex == 1 ) {
            // For Hangul the filter is compared with the item's category number written in
            // decimal, so the filter "12" matches category number 12.
            for (ContentsObject item : programList) {
                if (Integer.toString(item.getCategoryNumber()).equalsIgnoreCase(filterText) ) {
                    if ( item.getContentsId() > 0 ) {
                        contentsId.add(item.getContentsId());
                    }
                }
            }
        } else {
            // For other subjects an item matches if the filter is a substring of its category,
            // subcategory or detail category code.
            for (ContentsObject item : programList) {
                if ( containsSafe(item.getCategoryCode(), filterText)
                        || containsSafe(item.getSubCategoryCode(), filterText)
                        || containsSafe(item.getDetailCategoryCode(), filterText) ) {
                    if ( item.getContentsId() > 0 ) {
                        contentsId.add(item.getContentsId());
                    }
                }
            }
        }

        if ( !contentsId.isEmpty() ) {
            addAllDownloadContents(contentsId);
        }
    }

    /**
     * Returns false for a null target, so items with missing codes are skipped instead of
     * throwing.
     */
    private boolean containsSafe(String target, String filterText) {
        if ( target == null
                || !target.contains(filterText) ) {
            return false;
        }

        return true;
    }

    private void confirmDelete(ContentsObject selectedItem) {
        // Items that are not downloaded get no dialog at all.
        if ( !selectedItem.isDownloaded() ) {
            return;
        }
        DialogUtils.showConfirmDialog(activity, new OnEventDialog() {

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                db.deleteDownloadWithBroadcast(activity, selectedItem.getContentsId());
            }
        });
    }

    /**
     * Downloaded content plays at once; otherwise its id is queued for download, and another tap
     * after the download plays it.
     */
    private void openContent(ContentsObject selectedItem) {
        if ( selectedItem.isDownloaded() ) {
            playContent(selectedItem);
        } else {
            addDownloadContents(selectedItem.getContentsId());
        }
    }

    private void scrapContent(ContentsObject selectedItem) {
        // After the folder dialog reports back, the groups are reloaded and the grid refreshed, so
        // the scrap state shown comes from the database.
        showScrapFolderDialogWithResult(1, selectedItem.getScrapKey(), new OnFolderScrapResultListener() {
            @Override
            public void onFolderScrapResult(boolean isAddFolder) {
                // 콘텐츠 스크랩 실행 결과 갱신 필요
                loadProgramGroups();
                gridProgramAdapter.refresh();
            }
        });
    }

    // pathCode.set(level-1, selectedCode);
    private void setPathCode(int level, String code) {
        // Pads with nulls up to the requested level, stores the code and trims deeper levels. For
        // example, ["A","B","C"] with level 2 and "X" gives ["A","X"], and ["A"] with level 3 and
        // "Y" gives ["A",null,"Y"].
        while (currentPathCode.size() <= level - 1) {
            currentPathCode.add(null); // 사이 구멍 채우기
        }
        currentPathCode.set(level - 1, code);

        // 이후 depth는 삭제
        while (currentPathCode.size() > level) {
            currentPathCode.remove(currentPathCode.size() - 1);
        }
    }

    // 주어진 level의 코드 가져오기
    private String getSelectedCodeAt(int level) {
        // Levels count from 1; a level beyond the stored path, or below 1, gives null, which
        // rebuildCategoryTable treats as "nothing chosen yet".
        int index = level - 1;
        if (index >= 0 && index < currentPathCode.size()) {
            return currentPathCode.get(index);
        }
        return null;
    }

    // 카테고리 버튼 생성 및 선택 처리
    private void addCategoryButtons(ArrayList<CategoryObject> categories, int itemsPerRow, int level) {
        // Lays the buttons out in rows of itemsPerRow. With 23 items and 10 per row, that gives
        // rows of 10, 10 and 3.
        TableRow row = createRow();
        int count = 0;

        for (CategoryObject item : categories) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.text_category_button, null);
            tv.setText(item.getName());
            // Each button carries its code and level as view tags, so the single shared listener
            // can tell which level to update.
            tv.setTag(TAG_CATEGORY_UID, item.getCode());
            tv.setTag(TAG_CATEGORY_LEVEL, level);

            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    (int)getResources().getDimension(R.dimen.text_category_button_layout_width), // width in pixels
                    LinearLayout.LayoutParams.WRAP_CONTENT  // height
            );

            params.setMargins(12, 12, 12, 12);
            tv.setPadding(15, 15, 15, 15);
            tv.setLayoutParams(params);

            // A button is highlighted when its code equals the path entry for its level;
            // rebuildCategoryTable fills that entry before creating the buttons.
            String selectedAtLevel = getSelectedCodeAt(level);
            boolean isSelected = item.getCode().equals(selectedAtLevel);

            if (isSelected) {
                tv.setBackgroundResource(R.drawable.bg_btn_navy_r30);
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setBackgroundResource(R.drawable.bg_btn_white_r30_full);
                tv.setTextColor(Color.parseColor("#666666"));
            }

            // A tap stores the code at its level and drops deeper choices; the redraw then
            // auto-selects the first child at each lower level.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String n = (String) view.getTag(TAG_CATEGORY_UID);

                    // 선택 저장
                    setPathCode((Integer)view.getTag(TAG_CATEGORY_LEVEL), n);

                    // 이후 테이블 다시 그림
                    rebuildCategoryTable();

                    if (currentSelectedCategoryIndex == 4 ) {
                        if (currentPathCode.contains("001") ) {
                            secondaryPanel.setVisibility(View.INVISIBLE);
                            downloadAllButton.setVisibility(View.VISIBLE);
                        } else {
                            secondaryPanel.setVisibility(View.VISIBLE);
                            downloadAllButton.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The grid filter is set to the tapped code after the redraw, so it replaces
                    // the deeper code that rebuildCategoryTable set as its filter.
                    gridProgramAdapter.setFilterText(n);

                }
            });

            row.addView(tv);

            // Each full row is added to the table, and rows of level 2 or deeper are recorded so
            // the toggle can hide them; they start hidden while the menu is collapsed.
            if (++count == itemsPerRow) {
                categoryTable.addView(row);
                if (level >= 2) {
                    collapsibleRows.add(row);
                    if (!menuExpanded) row.setVisibility(View.GONE); // 초기 접기 설정
                }
                row = createRow();
                count = 0;
            }
        }

        // Adds the last, partly filled row, which is only missing when the number of items is an
        // exact multiple of itemsPerRow.
        if (count > 0) {
            categoryTable.addView(row);
            if (level >= 2) {
                collapsibleRows.add(row);
                if (!menuExpanded) row.setVisibility(View.GONE);
            }
        }
    }

    // TableRow 생성 helper
    private TableRow createRow() {
        // Rows fill the table width and are centred, so a short last row sits in the middle.
        int matchParent = TableRow.LayoutParams.MATCH_PARENT;
        int wrapContent = TableRow.LayoutParams.WRAP_CONTENT;
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(matchParent, wrapContent);
        TableRow row = new TableRow(context);
        row.setLayoutParams(rowParams);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    /**
     * Redraws the table one level at a time, starting from level 1. Each deeper level lists only
     * the categories whose code starts with the code selected one level up, and a missing or stale
     * selection is replaced by the first item. The loop stops when the parent is unset or no
     * children exist, and the deepest selected code becomes the grid filter.
     */
    private void rebuildCategoryTable() {
        categoryTable.removeAllViews();
        collapsibleRows.clear(); // 확장/접기 테이블 목록 초기화
        ArrayList<CategoryObject> current = (ArrayList<CategoryObject>) (((EducationProgramCategory)arrCategorys.get(currentSelectedCategoryIndex)).getCategories());

        // Subjects without categories hide the table and the toggle and clear the grid filter, so
        // all of the subject's content is shown.
        if ( current==null || current.isEmpty() ) {
            categoryTable.setVisibility(View.GONE);
            menuToggleText.setVisibility(View.GONE);
            gridProgramAdapter.setFilterText(null);
            return;
        }
        categoryTable.setVisibility(View.VISIBLE);
        int currentLevel = 1;
        String lastSelected =  null;
        boolean mutiLevel = false;

        while (true) {
            String parentCode = currentLevel == 1 ? null : getSelectedCodeAt(currentLevel - 1);

            if ((currentLevel > 1) && (parentCode == null)) {
                // 상위 레벨이 선택되지 않으면 더 이상 구성하지 않음
                break;
            }

            // 현재 레벨 category 리스트 필터링
            ArrayList<CategoryObject> nextLevel = new ArrayList<>();
            // Level 1 takes every level 1 category. Deeper levels match by prefix, so with parent
            // "001", code "001002" is included and "002001" is not.
            for (CategoryObject c : current) {
                if (c.getLevel() == currentLevel) {
                    if ( currentLevel == 1 ) { // 최상단 카테고리는 바로 추가
                        nextLevel.add(c);
                    } else if (c.getCode().startsWith(parentCode)) { // 두번째 레벨 부터는 하위 카테고리만
                        nextLevel.add(c);
                    }
                }
            }

            if (nextLevel.isEmpty()) {
                break; // 더 이상 하위 항목 없으면 중단
            }

            // The deepest level found under the selected level 1 code decides where the "all"
            // entry goes. With codes down to level 3 under it, the entry is added only at level 3.
            int allLevel = countDepthMatching(current, getSelectedCodeAt(1));
            if ( allLevel > 1 && currentLevel == allLevel ) { // 가장 하위 레벨에 '전체' 항목 추가
                CategoryObject categoryObject = new CategoryObject();
                // The "all" entry reuses the parent's code, so choosing it filters by the parent
                // and matches everything below it.
                categoryObject.setCode(parentCode);
                categoryObject.setName("전체");
                categoryObject.setLevel(currentLevel);

                nextLevel.add(0, categoryObject);
            }

            // 선택값이 null일 경우 자동 선택
            String selectedCode = getSelectedCodeAt(currentLevel);
            // This auto-selection keeps the path complete down to the deepest level, so the grid
            // always filters by a leaf or by an "all" entry.
            if (selectedCode == null) {
                selectedCode = nextLevel.get(0).getCode(); // 첫 번째 항목 자동 선택
                setPathCode(currentLevel, selectedCode);
            } else {
                // 유효성 검증
                boolean isValid = false;
                for (CategoryObject nextListItem : nextLevel) {
                    if (nextListItem.getCode().equals(selectedCode)) {
                        isValid = true;
                        break;
                    }
                }
                // A stored code that is not among this level's items, for example after the parent
                // changed, is replaced by the first item, and setPathCode trims what was below it.
                if (!isValid) {
                    selectedCode = nextLevel.get(0).getCode();
                    setPathCode(currentLevel, selectedCode); // 선택 갱신
                }
            }
            // The buttons are drawn after the selection is settled, so their highlight matches the
            // path.
            addCategoryButtons(nextLevel, 10, currentLevel);
            lastSelected = selectedCode;

            if ( currentLevel >= 2  ) {
                mutiLevel = true;
            }
            currentLevel++;
        }

        // lastSelected is the code chosen at the deepest level drawn, which narrows the grid.
        if (lastSelected!=null)
            gridProgramAdapter.setFilterText(lastSelected);

        // The toggle only appears when at least a second level was drawn, since only those rows
        // can be hidden.
        if (mutiLevel) {
            menuToggleText.setVisibility(View.VISIBLE);
            updateMenuText();
        }else {
            menuToggleText.setVisibility(View.GONE);
        }
    }

    // parentCode 로 시작하는 카테고리 중 가장 깊은 레벨
    private int countDepthMatching(ArrayList<CategoryObject> items, String parentCode) {
        // Returns the highest level among categories whose code starts with parentCode, with 1 as
        // the minimum and also the result for a null parentCode.
        if ( parentCode == null ) {
            return 1;
        } else {
            int maxDepth = 1;
            for (CategoryObject item : items) {
                if (item.getCode().startsWith(parentCode)) {
                    if (item.getLevel() > maxDepth) {
                        maxDepth = item.getLevel();
                    }
                }
            }
            return maxDepth;
        }
    }

    /**
     * A fragment already registered under the tag stops the method, so repeated taps do not stack
     * copies of the same detail screen.
     */
    private void showFragment(Fragment fragment, String tag, Bundle bundle) {

        FragmentManager manager = getParentFragmentManager();
        Fragment exists = FragmentUtils.findFragmentByTag(manager, tag);
        if (exists != null) {
            return;
        }

        if (FragmentUtils.findFragmentByTag(manager, tag) != null) {
            fragment = FragmentUtils.findFragmentByTag(manager, tag);
        }

        fragment.setArguments(bundle);

        // Added on top of the current content rather than replacing it, and put on the back stack
        // so that back returns to this list.
        getParentFragmentManager().beginTransaction()
                .add(R.id.container_fragment,fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Resolves each source id of the content file to a SourceFile and skips ids with no record;
     * nothing plays when none resolve.
     */
    private void playContent(ContentsObject selectedItem){
        Contents_File selectedContentFile = db.getContentsFile(selectedItem.getContentsId());
        ArrayList<SourceFile> fileList = new ArrayList<SourceFile>();

        RealmList<RealmInteger> sourceList = selectedContentFile.getSourceIds();
        for (int i = 0; i < sourceList.size(); i++) {
            SourceFile sourceFile = db.getSourceFile(sourceList.get(i).getValue());
            if (sourceFile != null)
                fileList.add(sourceFile);
        }

        if (fileList.size()==0)
            return;

        PlayContentUtils.playContents(getActivity(), selectedContentFile.getContentsId(), selectedItem.getTitle(), selectedContentFile.getPlayType(), fileList);
    }

    // Monthly Titles
    public void showMonthlyTitles() {
        // menuAction records which caller opened the dialog, and onMonthlyTitleSelected reads it;
        // this entry point uses 1, the theme filter.
        menuAction = 1;

        showMonthlyTitleDialog(selectedMonth);
    }

    /**
     * Starts at -1, which matches no case in onMonthlyTitleSelected until showMonthlyTitles sets
     * it.
     */
    private int menuAction = -1;

    private void showMonthlyTitleDialog(String initialTitle) {
        MonthlyTitleSettingDialog dialog = new MonthlyTitleSettingDialog(getActivity(), monthlyTitles , initialTitle, new MonthlyTitleSettingDialog.MonthlyTitleSelectListener() {
            @Override
            public void onTitleSelected(String titleCode, String titleName) {
                onMonthlyTitleSelected(titleCode, titleName);
            }
        });
        // The dialog is built fresh for each opening and receives the current selectedMonth as its
        // initial choice.
        dialog.reset();
        dialog.showNotFocusable();
    }

    /**
     * Applies the chosen title according to menuAction; for the theme filter it also stores the
     * code so the dialog reopens on the same choice.
     */
    private void onMonthlyTitleSelected(String titleCode, String titleName) {

        switch(menuAction) {
            case 0:
                gridProgramAdapter.setSearchKeyword(titleCode);
                break;
            case 1: // 생활주제 필터
                selectedMonth = titleCode;
                // "ALL" clears the grid keyword and restores the default button text; any other
                // code becomes the keyword, and its name is shown on the button.
                if ( titleCode.equalsIgnoreCase("ALL") ) {
                    gridProgramAdapter.setSearchKeyword("");
                    titleText.setText("생활주제");
                } else {
                    gridProgramAdapter.setSearchKeyword(titleCode);
                    titleText.setText(titleName);
                }
                break;

            case 2:
                gridProgramAdapter.setSearchKeyword(titleCode);
                break;
        }

    }

    /**
     * setTag with a key needs a resource id, so these view tag keys are declared ids, not
     * arbitrary integers.
     */
    private static final int TAG_CATEGORY_UID = R.id.tag_category_uid;
    private static final int TAG_CATEGORY_LEVEL = R.id.tag_category_level;
}
