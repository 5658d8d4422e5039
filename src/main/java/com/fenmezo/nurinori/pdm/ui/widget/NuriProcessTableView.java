package com.fenmezo.nurinori.pdm.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnSendBundle;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Contents_NuriProcess;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.adapter.CellPlanNuriChartAdapter;
import com.fenmezo.nurinori.pdm2.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 누리공정 테이블 클래스(weekly & montly)
 */
public class NuriProcessTableView extends LinearLayout {

    private final String logTag = getClass().getSimpleName();

    /**
     * A content is treated as a substitute if this tag appears anywhere in its title, using a
     * plain substring match.
     */
    private final String substituteTag = "[대체]";

    private Context context;

    /**
     * Week count stored by createMonthlyTable. groupByDay and addRowCells size their work by it.
     */
    private int columnCount;

    /**
     * Stored by createWeeklyTable and read by the weekly row builders, so weekly rows can only be
     * built after that call. Entries are compared with Integer values parsed from days strings, so
     * they must be Integers.
     */
    private ArrayList dayList;

    //bundle sender object
    private OnSendBundle bundleSender;

    //selected plan id
    private String planId;

    //permanent(월간) 컨텐츠 리스트
    private ArrayList contentLists;

    /**
     * Span data for one row. starts, ends and groups are parallel: span k covers day indexes
     * starts[k] through ends[k] inclusive and shows the ids in groups[k]. groupByDay fills only
     * groups, with one list per week.
     */
    private class RowContentsInfo {
        //시작 인덱스
        public ArrayList starts;
        //끝 인덱스
        public ArrayList ends;
        //컨텐츠 id 리스트
        public ArrayList memberIds;
        //컨텐츠 id 그룹핑
        public ArrayList groups;
        //대체 버퍼
        public boolean substituteOnly = false;
    }

    //셀 너비값 (생성자에서 리소스 값으로 교체)
    private static int labelWidth = 68;
    /**
     * labelWidth and cellWidth are static, so each new instance overwrites them for every
     * instance. The literal values apply only before the first construction.
     */
    private static int cellWidth = 100;

    private ContentsDBManager dbManager;

    //category code list
    private ArrayList categories = new ArrayList();
    //category별 process list
    private ArrayList categoryProcesses = new ArrayList();

    /**
     * Constructor
     *
     * @param context
     * @param contentLists 일정표 리스트
     * @param listener     bundle sender object
     */
    public NuriProcessTableView(Context context, ArrayList contentLists, OnSendBundle listener) {
        super(context);

        //context
        this.context = context;
        this.contentLists = contentLists;

        //bundle sender object
        bundleSender = listener;

        //셀의 너비값
        labelWidth = context.getResources().getDimensionPixelOffset(R.dimen.table_label_width);
        cellWidth = context.getResources().getDimensionPixelOffset(R.dimen.table_cell_width);

        //선택된 plan id
        planId = DBHelper.getInstance().findUser().getAddress();

        //DB 객체 인스턴스 get
        dbManager = ContentsDBManager.getInstance();

        //누리공정 컨텐츠와 연관되는 카테고리 리스트
        categories = dbManager.getCategoryCodes(planId, 1, null);

        //누리공정 테이블 행 리스트
        categoryProcesses = new ArrayList();

        //카테고리별 누리공정 셀 컬럼 목록
        for (CategoryCode code : (ArrayList<CategoryCode>) categories) {
            // categoryProcesses stays index-aligned with categories: entry i holds the process
            // codes of category i. Both tables look them up by the same index.
            categoryProcesses.add(dbManager.getCategoryCodes(planId, 2, code.getLabel()));
        }
    }

    /**
     * list내 모든 아이템의 일자 값(getDays)이 동일한지 확인
     *
     * @param list
     * @return true / false
     */
    private boolean hasUniformCode(ArrayList list) {
        // Zero or one item counts as uniform. The comparison is exact on the days string, so "1,2"
        // and "2,1" count as different.
        if (list.size() <= 1) return true;

        boolean result = true;

        //카테고리별 누리공정 컨텐츠 리스트
        int allSize = list.size();
        String base = ((Contents_NuriProcess) list.get(0)).getDays();
        for (int i = 1; i < allSize; i++) {
            if (!base.equals(((Contents_NuriProcess) list.get(i)).getDays())) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * 주차 그룹별 공정셀 나열
     *
     * @param key            카테고리이름
     * @param cl             일정표 테이블 행
     * @param contentList    카테고리별 누리공정 컨텐츠 리스트
     * @param rowContentInfo 해당 공정이 수행되는 주차에 대한 정보
     */
    private void addRowCells(String key, TableRow cl, ArrayList contentList, RowContentsInfo rowContentInfo) {
        // groups from groupByDay has exactly columnCount entries, so index i stays in range. With
        // no groups, nothing is added.
        for (int i = 0, size = rowContentInfo.groups.size(); size > 0 && i < columnCount; i++) {
            RecyclerView innerRecyclerView;
            TableRow.LayoutParams innerRecyLp;

            if (((ArrayList) rowContentInfo.groups.get(i)).size() > 0) {
                //공정에 대한 셀을 주차별 그룹에서 얻는다. 리스트 형태
                innerRecyclerView = (RecyclerView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.widget_table_contents_cell_horizontal, null);

                //공정셀에 대한 cell속성
                innerRecyLp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
                //너비 초기화
                innerRecyLp.width = 0;

                innerRecyclerView.setLayoutParams(innerRecyLp);

                ArrayList searched = new ArrayList();
                ArrayList targetGroup = (ArrayList) rowContentInfo.groups.get(i);
                for (Contents_NuriProcess contents : (ArrayList<Contents_NuriProcess>) contentList) {
                    // A content goes into week column i only if its id is in group i and its week
                    // equals i + 1.
                    if (!targetGroup.contains(contents.getId()))
                        continue;

                    //각 요소의 주차값이 그룹 인덱스+1 과 일치하는지 체크
                    if ((i + 1) == contents.getWeek()) {
                        searched.add(contents);
                    }
                }

                innerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                innerRecyclerView.setItemAnimator(new DefaultItemAnimator());
                innerRecyclerView.setHasFixedSize(true);
                innerRecyclerView.setAdapter(new CellPlanNuriChartAdapter(context, searched, bundleSender, R.layout.item_cell_table_null, key));

                cl.addView(innerRecyclerView);
            } else {
                // Weeks without content still get a weight-1 cell, so later weeks stay in their
                // columns.
                View emptyLayout = (RecyclerView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.widget_table_contents_cell_horizontal, null);
                cl.addView(emptyLayout);

                TableRow.LayoutParams emptyLlp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
                emptyLlp.span = 1;
                emptyLayout.setLayoutParams(emptyLlp);
            }
        }
    }

    /**
     * 월간 누리공정 콘텐츠 테이블 생성
     *
     * @param count        카테고리별 공정 코드 리스트
     * @param contentList  해당 카테고리에 대한 월간 누리공정 컨텐츠 리스트
     * @param singleColumn 카테고리/공정명 구분이 필요 없는 경우 true
     * @return 공정이 여러개면 세로로 쌓임 형태의 TableLayout.
     */
    private TableLayout buildCategoryTable(ArrayList count, ArrayList contentList, boolean singleColumn) {
        TableRow.LayoutParams tRowlLayoutParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        TableRow.LayoutParams titleLayoutParam = new TableRow.LayoutParams(cellWidth, LayoutParams.MATCH_PARENT);

        TextView textView;

        //테이블 레이아웃 생성
        TableLayout layout = new TableLayout(context);
        TableLayout.LayoutParams tLayoutparam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(tLayoutparam);

        //카테고리 row 반복
        for (Object obj : count) {
            CategoryCode code = (CategoryCode) obj;

            String key = code.getName();

            TableRow cl;

            //행 생성
            cl = new TableRow(context);
            cl.setLayoutParams(tRowlLayoutParam);
            cl.setMinimumHeight(100);
            cl.setWeightSum(columnCount);

            //일정 table row 타이틀
            textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_cell_table, null);
            textView.setText(key);
            textView.setGravity(Gravity.CENTER);
            cl.addView(textView);

            // A single process has no separate category label cell. Its title therefore spans the
            // label and process widths together to stay aligned with the header rows.
            if (singleColumn) {
                //컬럼이 하나 일때(카테고리/작업명 구분불필요): labelWidth + cellWidth너비
                textView.setLayoutParams(new TableRow.LayoutParams(labelWidth + cellWidth, LayoutParams.MATCH_PARENT));
            } else {
                textView.setLayoutParams(titleLayoutParam);
            }

            ArrayList contentsInRow = new ArrayList();
            String process = code.getLabel();
            //해당 공정에 속하는 컨텐츠만 추출
            for (Contents_NuriProcess contents : (ArrayList<Contents_NuriProcess>) contentList) {
                if (contents.getProcessCode().equalsIgnoreCase(process)) {
                    contentsInRow.add(contents);
                }
            }

            // Processes with no contents are dropped entirely, title included.
            if (contentsInRow.size() == 0) {
                continue;
            }

            //주차별 그룹 생성
            RowContentsInfo rowContentsInfo = groupByDay(columnCount, contentsInRow);

            // Contents whose week falls outside 1..columnCount land in no group. If every group is
            // empty, the row is not added.
            boolean isValid = false;
            for (ArrayList array : (ArrayList<ArrayList>) rowContentsInfo.groups) {
                if (array.size() > 0) {
                    isValid = true;
                    break;
                }
            }

            if (isValid) {
                addRowCells(key, cl, contentsInRow, rowContentsInfo);
                //cl 레이아웃을 layout의하위 view로 add.
                layout.addView(cl);
            }
        }

        return layout;
    }

    /**
     * 주간표 셀 컨텐츠 값 채우기
     *
     * @param key              카테고리 명
     * @param tableRow         row item
     * @param contentList      해당 카테고리에 대한 누리공정 컨텐츠 리스트
     * @param rowInfo          inner cell row data (시작 인덱스, 끝 인덱스, id 그룹)
     * @param singleColumnMode 한 셀로만 렌더링할지 여부
     */
    private void fillRow(String key, TableRow tableRow, ArrayList contentList, RowContentsInfo rowInfo, boolean singleColumnMode) {
        tableRow.setBackgroundColor(getResources().getColor(R.color.material_white));

        if (singleColumnMode) {
            //한 셀만 렌더링한다.
            //공정에 대한 셀을 얻는다. 리스트 형태
            RecyclerView innerRecyclerView = (RecyclerView) ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.widget_table_contents_cell_horizontal, null);

            //공정셀에 대한 cell속성
            TableRow.LayoutParams innerRecyLp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            innerRecyLp.span = 5;
            innerRecyclerView.setLayoutParams(innerRecyLp);

            ArrayList searched = new ArrayList();
            //rowInfo의 memberIds에 해당하는 컨텐츠 검색
            for (Integer memberId : (ArrayList<Integer>) rowInfo.memberIds) {
                for (Contents_NuriProcess contents : (ArrayList<Contents_NuriProcess>) contentList) {
                    if (contents.getId() == memberId) {
                        searched.add(contents);
                    }
                }
            }

            innerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            innerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            innerRecyclerView.setHasFixedSize(true);
            innerRecyclerView.setAdapter(new CellPlanNuriChartAdapter(context, searched, bundleSender, R.layout.item_cell_table_contents, key));

            tableRow.addView(innerRecyclerView);
        } else {
            //일자별로 loop를 돌며 구간 정보만큼 셀 생성
            int i = 0, j = 0, start, end, cellCount = rowInfo.starts.size();
            // Walks day indexes once and emits exactly dayList.size() columns. Example: 5 days
            // with starts [1] and ends [3] give an empty cell, one cell spanning 3, then another
            // empty cell. Spans must be in ascending order, as buildRowInfo produces them.
            while (cellCount > 0 && i < dayList.size()) {
                int cellId = R.layout.item_cell_table_null;

                // Once all spans are used, start is -1, so every remaining day gets an empty cell.
                if (j < cellCount) {
                    start = (int) rowInfo.starts.get(j);
                    end = (int) rowInfo.ends.get(j);
                    // Spans longer than one day use item_cell_table_contents as the adapter item
                    // layout. Single-day spans keep item_cell_table_null.
                    if ((end - start) > 0) {
                        cellId = R.layout.item_cell_table_contents;
                    }
                } else {
                    start = -1;
                    end = -1;
                    cellId = R.layout.item_cell_table_null;
                }

                //구간 시작 인덱스면 내부셀 items를 레이아웃 xml로 inflate해서 add한다.
                if (i == start) {
                    //공정에 대한 셀을 일자별 그룹에서 얻는다. 리스트 형태
                    RecyclerView innerRecyclerView = (RecyclerView) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.widget_table_contents_cell_horizontal, null);

                    //공정셀에 대한 cell속성
                    TableRow.LayoutParams innerRecyLp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);

                    // A multi-day span merges its columns, so start 1 and end 3 give span 3. A
                    // single-day span gets width 0 and takes its share by weight.
                    if ((end - start) > 0) {
                        //구간 길이만큼 병합
                        innerRecyLp.span = (end - start) + 1;
                    } else {
                        innerRecyLp.width = 0;
                    }

                    innerRecyclerView.setLayoutParams(innerRecyLp);

                    ArrayList searched = new ArrayList();
                    //구간 그룹의 id에 해당하는 컨텐츠 검색
                    for (Integer memberId : (ArrayList<Integer>) rowInfo.groups.get(j)) {
                        for (Contents_NuriProcess contents : (ArrayList<Contents_NuriProcess>) contentList) {
                            if (contents.getId() == memberId) {
                                searched.add(contents);
                            }
                        }
                    }

                    innerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    innerRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    innerRecyclerView.setHasFixedSize(true);
                    innerRecyclerView.setAdapter(new CellPlanNuriChartAdapter(context, searched, bundleSender, cellId, key));

                    tableRow.addView(innerRecyclerView);

                    // Jumps past the merged days so they do not also receive empty cells.
                    i = end + 1;

                    j++;
                } else {
                    //빈 셀만 추가
                    LinearLayout emptyLayout = (LinearLayout) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.widget_table_contents_cell_vertical, null);
                    // Days outside any span still get a one-column cell, which keeps later spans
                    // under the right day headers.
                    tableRow.addView(emptyLayout);
                    TableRow.LayoutParams emptyLlp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
                    emptyLlp.span = 1;
                    emptyLayout.setLayoutParams(emptyLlp);

                    i++;
                }
            }
        }
    }

    /**
     * 주간 누리 공정 콘텐츠 테이블 생성
     *
     * @param count           카테고리별 공정 코드 리스트
     * @param contentList     해당 카테고리에 대한 누리공정 컨텐츠 리스트
     * @param replacedMixMode 대체버퍼가 섞였는지 여부 값
     * @return 공정이 여러개면 세로로 쌓임형태의 TableLayout.
     */
    private TableLayout buildContentTable(ArrayList count, ArrayList contentList, boolean replacedMixMode) {
        TableRow.LayoutParams tRowlLayoutParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

        //테이블 레이아웃 생성
        TableLayout layout = new TableLayout(context);
        TableLayout.LayoutParams tLayoutparam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(tLayoutparam);

        //count: ArrayList<CategoryCode>
        for (Object obj : count) {
            CategoryCode code = (CategoryCode) obj;

            String key = code.getName();

            ArrayList contentsInRow = new ArrayList();
            String process = code.getLabel();
            for (Contents_NuriProcess contents : (ArrayList<Contents_NuriProcess>) contentList) {
                if (contents.getProcessCode().equalsIgnoreCase(process)) {
                    contentsInRow.add(contents);
                }
            }

            if (contentsInRow.size() == 0) {
                continue;
            }

            TextView textView;
            TableRow cl;

            // Mixed mode is used for single-process categories. These rows have no per-process
            // title cell, because the category title already covers both fixed columns.
            if (replacedMixMode) {
                //일자 값이 모두 같으면 한 행에 표시하고, 다르면 일반 공정 행과 [대체] 행으로 나눈다.
                boolean isUniformCode = hasUniformCode(contentsInRow);

                boolean isReplacedOnly = false;
                // First row. If all days values are equal, it holds every content with tagged ones
                // sorted last. Otherwise it holds only untagged contents.
                RowContentsInfo rowInfo = buildRowInfo(dayList, contentsInRow, isReplacedOnly, isUniformCode);
                if (rowInfo.starts.size() > 0) {
                    //행 생성
                    cl = new TableRow(context);
                    cl.setLayoutParams(tRowlLayoutParam);
                    cl.setMinimumHeight(100);
                    cl.setWeightSum(dayList.size());

                    fillRow(key, cl, contentsInRow, rowInfo, false);
                    //cl 레이아웃을 layout 의 하위 view 로 add.
                    layout.addView(cl);
                }

                //[대체] 행
                if (!isUniformCode) {
                    // If days values differ, tagged contents get a second row of their own, built
                    // from the same contentsInRow.
                    boolean isReplacedOnlyOne = true;
                    RowContentsInfo rowInfoOne = buildRowInfo(dayList, contentsInRow, isReplacedOnlyOne, isUniformCode);
                    if (rowInfoOne.starts.size() > 0) {
                        cl = new TableRow(context);
                        cl.setLayoutParams(tRowlLayoutParam);
                        cl.setMinimumHeight(100);
                        cl.setWeightSum(dayList.size());

                        boolean isSingleColMode = false;
                        fillRow(key, cl, contentsInRow, rowInfoOne, isSingleColMode);
                        //cl레이아웃을 layout의하위 view로 add.
                        layout.addView(cl);
                    }
                }
            } else {
                //시작/끝 인덱스, id 그룹정보를 포함하는 RowContentsInfo 생성
                RowContentsInfo rowInfo = buildRowInfo(dayList, contentsInRow, replacedMixMode, false);

                //행 생성
                cl = new TableRow(context);
                cl.setLayoutParams(tRowlLayoutParam);
                cl.setMinimumHeight(100);
                cl.setWeightSum(dayList.size());

                //일정 table row 타이틀
                textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_cell_table, null);
                textView.setText(key);
                textView.setGravity(Gravity.CENTER);
                cl.addView(textView);
                // cellWidth matches the second fixed column of the header rows, so day columns
                // line up.
                textView.setLayoutParams(new TableRow.LayoutParams(cellWidth, LayoutParams.MATCH_PARENT));

                // In this mode buildRowInfo leaves out every tagged content. A process with only
                // tagged contents therefore has no spans, and its row, title included, is not
                // added.
                if (rowInfo.starts.size() > 0) {
                    fillRow(key, cl, contentsInRow, rowInfo, false);

                    layout.addView(cl);
                }
            }
        }

        return layout;
    }

    /**
     * 주차 인덱스 별 컨텐츠 id 그룹 생성
     *
     * @param columnCount  컬럼 수(주차 수)
     * @param contentsList 해당 카테고리에 대한 누리공정 컨텐츠 리스트
     * @return 주차마다 분리할 공정셀 group 정보
     */
    private RowContentsInfo groupByDay(int columnCount, ArrayList contentsList) {
        RowContentsInfo rowInfo = new RowContentsInfo();

        //그룹리스트 초기화
        ArrayList groups = new ArrayList();
        for (int i = 0; i < columnCount; i++) {
            groups.add(new ArrayList());
        }

        int day;
        for (Contents_NuriProcess contents : (ArrayList<Contents_NuriProcess>) contentsList) {
            day = 0;
            // If getWeek() fails, day stays 0. That value, like any week outside 1..columnCount,
            // is ignored, so such contents are not placed.
            try {
                day = contents.getWeek();
            } catch (Exception e) {
            }

            if (day > 0 && day <= columnCount) {
                ((ArrayList) groups.get(day - 1)).add(contents.getId());
            }
        }

        rowInfo.groups = groups;
        return rowInfo;
    }

    /**
     * 공정 해당 구간 정보 리스트 얻기(시작 인덱스, 끝 인덱스, id group)
     *
     * @param dayList              일자 리스트
     * @param contentsList         해당 카테고리에 대한 누리공정 컨텐츠 리스트
     * @param singleColumnMode     [대체] 컨텐츠만 포함할지 여부
     * @param bMixDefferentContent 일자 값이 모두 같은지 여부 (true면 모든 컨텐츠 포함)
     * @return RowContentsInfo instance
     */
    private RowContentsInfo buildRowInfo(ArrayList dayList, ArrayList contentsList, boolean singleColumnMode, boolean bMixDefferentContent) {
        RowContentsInfo rowInfo = new RowContentsInfo();
        rowInfo.substituteOnly = singleColumnMode;

        //구간별 id 그룹
        ArrayList groups = new ArrayList();
        //id 리스트
        ArrayList memberIds = new ArrayList();
        //시작
        ArrayList starts = new ArrayList();
        //끝
        ArrayList ends = new ArrayList();

        //일자 인덱스별 id 리스트 초기화
        ArrayList preGroups = new ArrayList();
        // One id list per day index, parallel to dayList.
        for (Integer index : (ArrayList<Integer>) dayList) {
            preGroups.add(new ArrayList());
        }

        //그룹에 추가된 항목이 없는지 여부
        boolean bw = true;

        //[대체] 컨텐츠가 뒤에 오도록 정렬
        if (!singleColumnMode && bMixDefferentContent) {
            // contentsList is the caller's own list, so clearing and refilling it reorders the
            // caller's contents in place: untagged contents first, then those whose title contains
            // substituteTag, each group in its original order. fillRow later reads that same list
            // in the new order.
            ArrayList oriContentsList = contentsList;
            ArrayList conetentList = new ArrayList();
            int contentCount = oriContentsList.size();
            for (int i = 0; i < contentCount; i++) {
                if (((Contents_NuriProcess) oriContentsList.get(i)).getTitle().contains(substituteTag)) continue;
                conetentList.add((Contents_NuriProcess) oriContentsList.get(i));
            }
            for (int i = 0; i < contentCount; i++) {
                if (((Contents_NuriProcess) oriContentsList.get(i)).getTitle().contains(substituteTag)) {
                    conetentList.add((Contents_NuriProcess) oriContentsList.get(i));
                }
            }
            oriContentsList.clear();
            oriContentsList.addAll(conetentList);
        }

        //일자 값별로 컨텐츠 id 그룹 생성
        for (Contents_NuriProcess contents : (ArrayList<Contents_NuriProcess>) contentsList) {
            String[] members = contents.getDays().split(",");

            // Filtering rules: with bMixDefferentContent false, a normal row skips tagged contents
            // and a singleColumnMode row keeps only tagged ones. With bMixDefferentContent true,
            // every content is included.
            if (bMixDefferentContent == false && singleColumnMode == false && contents.getTitle().contains(substituteTag) == true) {
                continue;
            }

            if (bMixDefferentContent == false && singleColumnMode == true && contents.getTitle().contains(substituteTag) == false) {
                continue;
            }

            for (String nuriMemberId : members) {
                // Each comma-separated days token must be a plain integer with no spaces, or
                // Integer.valueOf throws NumberFormatException. Days not found in dayList are
                // dropped. A day listed twice adds the id twice to that day's list.
                int colIndex = dayList.indexOf(Integer.valueOf(nuriMemberId));

                if (colIndex != -1) {
                    ((ArrayList) preGroups.get(colIndex)).add(contents.getId());

                    bw = false;
                }
            }

        }

        // If no id landed on any day, starts stays empty and every caller skips the row.
        if (!bw) {
            //같은 id 그룹이 연속되는 구간을 하나의 셀로 병합하기 위한 start & end 계산
            int currStart, currEnd;
            currStart = 0;

            // Merges runs of consecutive days whose id lists are equal into one span. Example:
            // dayList of 5 and content A with days on indexes 1..3 gives preGroups [], [A], [A],
            // [A], [], so starts is [1] and ends is [3]. A on 0..1 and B on 1..2 give three
            // one-day spans, [A], [A,B] and [B].
            while (currStart < dayList.size()) {
                currEnd = currStart;
                ArrayList currList = new ArrayList();

                for (; currEnd < dayList.size(); currEnd++) {
                    if (currEnd == currStart) {
                        // Equality below is ArrayList.equals, which needs the same ids in the same
                        // order. So [A,B] and [B,A] on neighbouring days still split into separate
                        // spans.
                        currList = (ArrayList) preGroups.get(currEnd);
                        //비어있는 일자는 건너뛴다
                        if (currList.size() == 0) {
                            currStart += 1;
                            break;
                        }

                        //시작 위치 확보
                        starts.add(currEnd);
                        // groups holds the preGroups list itself, not a copy.
                        groups.add(currList);
                    }

                    //그룹이 달라지는 지점에서 구간을 닫는다
                    if (!currList.equals(preGroups.get(currEnd))) {
                        //끝 위치 확보
                        ends.add(currEnd - 1);
                        //새로운 시작 위치 (currEnd)
                        currStart = currEnd;
                        break;
                    }

                    // Reaching the last day closes the open span. Every span that is opened is
                    // closed, so starts, ends and groups always have the same length.
                    if (currEnd == (dayList.size() - 1)) {
                        currStart = dayList.size();
                        ends.add(currEnd);
                        break;
                    }
                }
            }
        }

        rowInfo.starts = starts;
        rowInfo.ends = ends;
        rowInfo.memberIds = memberIds;
        rowInfo.groups = groups;

        return rowInfo;
    }

    /**
     * 월간 누리공정 일정표 생성
     *
     * @param count      주차 수(컬럼 수)
     * @param weeklyList 주차 헤더에 표시할 값 리스트
     * @param outerCount 메모 행 텍스트 리스트 (크기가 count와 같을 때만 표시)
     * @return 일정표 TableLayout.
     */
    public View createMonthlyTable(int count, ArrayList weeklyList, ArrayList outerCount) {
        //컬럼 수(주차 수)
        columnCount = count;

        TableRow.LayoutParams trLayoutParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView textView;

        //테이블 레이아웃 생성
        TableLayout layout = new TableLayout(context);

        //컬럼 너비를 맞추기 위한 첫 행
        TableRow fixedFlowRow;
        //공백
        LinearLayout emptySpace;

        //공백(padding) 셀 너비
        TableRow.LayoutParams trLayoutParamForPadding;
        //주차 셀 너비
        TableRow.LayoutParams trLayoutParamForTitle;

        // **********************************************************************
        // 월간 주기 설정
        // **********************************************************************
        fixedFlowRow = new TableRow(context);
        fixedFlowRow.setLayoutParams(trLayoutParam);
        fixedFlowRow.setWeightSum(count);

        // This first row fixes the column widths for the whole table: a labelWidth column, a
        // cellWidth column, then count equally weighted columns. Every later row must cover the
        // same 2 + count columns.
        emptySpace = new LinearLayout(context);
        fixedFlowRow.addView(emptySpace);
        trLayoutParamForPadding = new TableRow.LayoutParams(labelWidth, LayoutParams.MATCH_PARENT);
        emptySpace.setLayoutParams(trLayoutParamForPadding);

        emptySpace = new LinearLayout(context);
        fixedFlowRow.addView(emptySpace);
        trLayoutParamForPadding = new TableRow.LayoutParams(cellWidth, LayoutParams.MATCH_PARENT);
        emptySpace.setLayoutParams(trLayoutParamForPadding);

        for (int i = 0; i < count; i++) {
            emptySpace = new LinearLayout(context);
            fixedFlowRow.addView(emptySpace);

            emptySpace.setBackgroundResource(R.drawable.bg_second_row);

            trLayoutParamForTitle = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            emptySpace.setLayoutParams(trLayoutParamForTitle);
        }
        layout.addView(fixedFlowRow);

        // **********************************************************************
        // 월간 일정표 설정
        // **********************************************************************
        TableRow scheduleHeadRow = new TableRow(context);
        scheduleHeadRow.setLayoutParams(trLayoutParam);
        scheduleHeadRow.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.table_header_height));
        scheduleHeadRow.setWeightSum(count);

        //일정 table row flow title
        textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_table_header, null);
        textView.setText(context.getString(R.string.table_schedule_date));
        scheduleHeadRow.addView(textView);
        TableRow.LayoutParams scheduleTitleLp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.table_header_height));
        // Span 2 covers the two fixed columns.
        scheduleTitleLp.span = 2;
        textView.setLayoutParams(scheduleTitleLp);

        //setWeightSum와 같이 등분 너비 할당
        trLayoutParamForTitle = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

        for (int i = 0; i < count; i++) {
            textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_table_header, null);

            // weeklyList needs at least count entries.
            textView.setText(String.format(context.getString(R.string.table_schedule_title2), i + 1, weeklyList.get(i)));
            scheduleHeadRow.addView(textView);

            textView.setLayoutParams(trLayoutParamForTitle);
        }
        layout.addView(scheduleHeadRow);

        // **********************************************************************
        // 월간 메모 행 생성
        // **********************************************************************
        if (outerCount != null && outerCount.size() == count) {
            // The memo row appears only when there is exactly one memo per week.
            TableRow memoHeadRow = new TableRow(context);
            memoHeadRow.setLayoutParams(trLayoutParam);
            memoHeadRow.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.table_header_height));
            memoHeadRow.setWeightSum(count);

            //일정 table row 타이틀
            textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_cell_table, null);
            textView.setText(context.getString(R.string.table_daily_memo));
            memoHeadRow.addView(textView);
            TableRow.LayoutParams memoTitleLp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.table_header_height));
            memoTitleLp.span = 2;
            textView.setLayoutParams(memoTitleLp);

            //setWeightSum와 같이 등분 너비 할당
            trLayoutParamForPadding = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

            for(int i = 0; i < count; i++) {
                textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_cell_table, null);

                textView.setText((CharSequence)outerCount.get(i));
                memoHeadRow.addView(textView);

                textView.setLayoutParams(trLayoutParamForPadding);
            }
            layout.addView(memoHeadRow);
        }

        //컨텐츠 리스트 없는 경우
        if (contentLists.size() == 0) {
            return layout;
        }

        //categories 개수만큼 행 생성
        int rowCount = categories.size();

        //월간 일정표 행 루프 start
        for (int i = 0; i < rowCount; i++) {
            TableRow tableRow = new TableRow(context);
            // trLayoutParam is the same object already set on the header rows above, so this
            // gravity change applies to that shared instance.
            trLayoutParam.gravity = Gravity.CENTER_VERTICAL;
            tableRow.setLayoutParams(trLayoutParam);

            // contentLists is read by the same index as categories, so it must have at least as
            // many entries.
            if (((ArrayList) categoryProcesses.get(i)).size() > 1) {
                //일정 table row 타이틀
                textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_cell_table, null);
                textView.setText(((CategoryCode) categories.get(i)).getName());
                textView.setGravity(Gravity.CENTER);
                tableRow.addView(textView, new TableRow.LayoutParams(labelWidth, LayoutParams.MATCH_PARENT));

                //일정 table contents
                TableLayout innerLayout = buildCategoryTable((ArrayList) categoryProcesses.get(i), (ArrayList) contentLists.get(i), false);
                tableRow.addView(innerLayout);

                TableRow.LayoutParams childLlp = (TableRow.LayoutParams) innerLayout.getLayoutParams();
                // The label cell takes the first column, so the inner table covers the process
                // column plus the weeks: count + 1.
                childLlp.span = count + 1;
                childLlp.weight = 1;
                innerLayout.setLayoutParams(childLlp);
            } else {
                //일정 table contents
                TableLayout innerLayout = buildCategoryTable((ArrayList) categoryProcesses.get(i), (ArrayList) contentLists.get(i), true);
                tableRow.addView(innerLayout);

                TableRow.LayoutParams childLlp = (TableRow.LayoutParams) innerLayout.getLayoutParams();
                // There is no label cell, so the inner table covers label, process and week
                // columns. For example, 5 weeks give span 7.
                childLlp.span = count + 2;
                childLlp.weight = 1;
                innerLayout.setLayoutParams(childLlp);
            }

            //table에 한개(size) row 붙임
            layout.addView(tableRow);
        }
        //월간 일정표 행 루프 end

        Log.d(logTag, "complete MonthlyTable View");

        return layout;
    }

    /**
     * 주간 누리공정 일정표 생성
     *
     * @param dayList     일자 리스트
     * @param weeklyList  헤더에 표시할 일자 리스트
     * @param outerCount  메모 행 텍스트 리스트
     * @param titleList   헤더에 덧붙일 이름 리스트 (값이 있으면 강조색)
     * @param contentList 카테고리별 누리공정 컨텐츠 리스트
     * @return 일정표 TableLayout.
     */
    public View createWeeklyTable(ArrayList dayList, ArrayList weeklyList, ArrayList outerCount, ArrayList titleList, ArrayList contentList) {
        Log.e(logTag, "createWeeklyTableLayout start");

        // Must be stored before any weekly row is built, since buildContentTable and fillRow read
        // the field.
        this.dayList = dayList;

        TableRow.LayoutParams trLayoutParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView textView;

        //테이블 레이아웃 생성
        TableLayout layout = new TableLayout(context);

        //컬럼 너비를 맞추기 위한 첫 행
        TableRow fixedFlowRow;
        //공백
        LinearLayout emptySpace;

        //공백(padding) 셀 너비
        TableRow.LayoutParams trLayoutParamForPadding;
        //일자 셀 너비
        TableRow.LayoutParams trLayoutParamForTitle;

        // **********************************************************************
        // 1. 주차 캘린더 설정
        // **********************************************************************
        fixedFlowRow = new TableRow(context);
        fixedFlowRow.setLayoutParams(trLayoutParam);
        fixedFlowRow.setWeightSum(dayList.size());

        emptySpace = new LinearLayout(context);
        fixedFlowRow.addView(emptySpace);
        trLayoutParamForPadding = new TableRow.LayoutParams(labelWidth, LayoutParams.MATCH_PARENT);
        emptySpace.setLayoutParams(trLayoutParamForPadding);

        emptySpace = new LinearLayout(context);
        fixedFlowRow.addView(emptySpace);
        trLayoutParamForPadding = new TableRow.LayoutParams(cellWidth, LayoutParams.MATCH_PARENT);
        emptySpace.setLayoutParams(trLayoutParamForPadding);

        for (Integer index : (ArrayList<Integer>) dayList) {
            emptySpace = new LinearLayout(context);
            fixedFlowRow.addView(emptySpace);

            emptySpace.setBackgroundResource(R.drawable.bg_second_row);

            trLayoutParamForTitle = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            emptySpace.setLayoutParams(trLayoutParamForTitle);
        }
        layout.addView(fixedFlowRow);

        // **********************************************************************
        // 2. 주간 일정표 설정
        // **********************************************************************
        TableRow scheduleHeadRow = new TableRow(context);
        scheduleHeadRow.setLayoutParams(trLayoutParam);
        scheduleHeadRow.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.table_header_height));
        scheduleHeadRow.setWeightSum(dayList.size());

        //일정 table row flow title
        textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_table_header, null);
        textView.setText(context.getString(R.string.table_schedule_week));
        scheduleHeadRow.addView(textView);
        TableRow.LayoutParams scheduleTitleLp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.table_header_height));
        scheduleTitleLp.span = 2;
        textView.setLayoutParams(scheduleTitleLp);

        //setWeightSum와 같이 등분 너비 할당
        trLayoutParamForTitle = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

        //이름이 있는 날은 강조색으로 표시하고 일자 뒤에 이름을 덧붙인다
        int week = 2;
        // The counter passed to getDayOfWeekName starts at 2 and increases by one per column.
        // titleList needs at least weeklyList.size() non-null entries.
        for (int i = 0; i < weeklyList.size(); i++) {
            textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_table_header, null);

            String title;
            // A non-empty name is appended in parentheses, so "A" with name "B" shows "A(B)" in
            // the highlight colour.
            if(((String)titleList.get(i)).length() > 0) {
                title = ((String)weeklyList.get(i)) + "(" + ((String)titleList.get(i)) + ")";
            } else {
                title = (String)weeklyList.get(i);
            }

            textView.setText(String.format(context.getString(R.string.table_schedule_title4), TimeUtils.getDayOfWeekName(week), title));
            if(((String)titleList.get(i)).length() > 0)
                textView.setTextColor(context.getResources().getColor(R.color.crimson));
            else
                textView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));

            scheduleHeadRow.addView(textView);

            textView.setLayoutParams(trLayoutParamForTitle);
            week++;
        }
        layout.addView(scheduleHeadRow);

        // **********************************************************************
        // 3. 주간 메모 행 생성
        // **********************************************************************
        TableRow memoHeadRow = new TableRow(context);
        memoHeadRow.setLayoutParams(trLayoutParam);
        memoHeadRow.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.table_header_height));
        memoHeadRow.setWeightSum(dayList.size());

        //일정 table row 타이틀
        textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_cell_table, null);
        textView.setText(context.getString(R.string.table_weekly_memo));
        memoHeadRow.addView(textView);
        TableRow.LayoutParams memoTitleLp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.table_header_height));
        memoTitleLp.span = 2;
        textView.setLayoutParams(memoTitleLp);

        //setWeightSum와 같이 등분 너비 할당
        trLayoutParamForPadding = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

        // outerCount must not be null. One cell is added per memo, with no size check against
        // dayList, unlike the monthly table.
        for (String memo : (ArrayList<String>) outerCount) {
            textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_cell_table, null);
            textView.setText(memo);
            memoHeadRow.addView(textView);

            textView.setLayoutParams(trLayoutParamForPadding);
        }

        layout.addView(memoHeadRow);

        //컨텐츠 리스트 없는 경우
        if (contentList.size() == 0) {
            return layout;
        }

        //컨텐츠가 없는 카테고리는 건너뛴다
        int rowCount = categories.size();
        for (int i = 0; i < rowCount; i++) {
            // contentList is indexed in step with categories, and categories with no contents get
            // no row.
            if (((ArrayList) contentList.get(i)).size() == 0) {
                continue;
            }

            TableRow tableRow = new TableRow(context);
            trLayoutParam.gravity = Gravity.CENTER_VERTICAL;
            tableRow.setLayoutParams(trLayoutParam);
            String strSchedule = ((CategoryCode) categories.get(i)).getName();

            if (((ArrayList) categoryProcesses.get(i)).size() > 1) {
                // 일정 table row 타이틀
                textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_cell_table, null);
                textView.setText(strSchedule);
                textView.setGravity(Gravity.CENTER);
                tableRow.addView(textView, new TableRow.LayoutParams(labelWidth, LayoutParams.MATCH_PARENT));
                int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.table_horizontal_padding);
                textView.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);

                //일정 table contents
                TableLayout innerLayout = buildContentTable((ArrayList) categoryProcesses.get(i), (ArrayList) contentList.get(i), false);
                tableRow.addView(innerLayout);

                TableRow.LayoutParams childLlp = (TableRow.LayoutParams) innerLayout.getLayoutParams();
                // The label cell takes the first column, so the inner table covers the process
                // column plus every day.
                childLlp.span = dayList.size() + 1;
                childLlp.weight = 1;
                innerLayout.setLayoutParams(childLlp);
            } else {
                //일정 table row 타이틀
                textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.item_cell_table, null);
                textView.setText(strSchedule);
                textView.setGravity(Gravity.CENTER);
                tableRow.addView(textView);
                TableRow.LayoutParams titleLp = new TableRow.LayoutParams(labelWidth + cellWidth, LayoutParams.MATCH_PARENT);
                // The title spans both fixed columns, so the inner table covers only the day
                // columns.
                titleLp.span = 2;
                textView.setLayoutParams(titleLp);

                //일정 table contents
                TableLayout innerLayout = buildContentTable((ArrayList) categoryProcesses.get(i), (ArrayList) contentList.get(i), true);
                tableRow.addView(innerLayout);

                TableRow.LayoutParams childLlp = (TableRow.LayoutParams) innerLayout.getLayoutParams();
                childLlp.span = dayList.size();
                childLlp.weight = 1;
                innerLayout.setLayoutParams(childLlp);
            }

            layout.addView(tableRow);
        }

        Log.e(logTag, "createWeeklyTableLayout end");

        return layout;
    }
}
