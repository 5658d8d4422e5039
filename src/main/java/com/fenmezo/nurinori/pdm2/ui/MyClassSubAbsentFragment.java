/*
 * Builds a monthly attendance table for a class: one header row, then one row per child with a
 * mark for each weekday of the shown month and absence and attendance totals at the end.
 * onCreateView binds the views and calls initData, which records today's date and calls
 * updateMonth. updateMonth loads the children for the month's lookup year, clears the table and
 * starts createTableAsyncTask. That task starts a thread which posts to handler, and handler runs
 * buildTable, which calls addStudentRow for each child. nextMonth, previousMonth and
 * onAttendanceChanged all redraw through updateMonth, so the year, month and children fields are
 * shared by every path.
 */
package com.fenmezo.nurinori.pdm2.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm2.model.Attendance;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements the attendance dialog's callback interface so that showAttendanceDialog can register
 * this fragment as the dialog's target.
 */
public class MyClassSubAbsentFragment extends Fragment implements AttendanceDialogFragment.AttendanceCallbackListener {

    private final String tag = this.getClass().getSimpleName();
    /**
     * Must be set through setCallbackListener before onConfirmed or onSummaryClick runs, because
     * both call it without a null check.
     */
    private AbsentCallbackLisener callbackListener;
    /**
     * Set from getActivity() in onCreateView, and used as the Context for every view that
     * buildTable and addStudentRow create in code.
     */
    private Context activity;

    LinearLayout emptyLayout;
    TextView yearText, monthText;
    TableLayout tableLayout;
    ImageView dialogButton;
    ProgressBar progressBar;
    ImageView prevButton, nextButton;

    private String userId;
    private int userType;
    /**
     * Lookup year that children was last loaded for. It starts at 0, so the first updateMonth call
     * always queries the database.
     */
    private int loadedYear;
    /**
     * The displayed month. month is 0-based like Calendar.MONTH, so January is 0 and December is
     * 11.
     */
    private int year, month;
    /**
     * Today's date, captured once in initData. Used to leave future days unmarked and to decide
     * whether onAttendanceChanged redraws.
     */
    private int currentYear, currentMonth, currentDay;
    private int day; //테이블 만들때 필요한 변수.

    /**
     * Raw RealmList whose elements buildTable casts to MyClassChild. It is replaced only when the
     * lookup year changes, so months that share a lookup year reuse it.
     */
    private RealmList children;

    private MyClassDBManager myClassDbManager;
    private ContentsDBManager contentsDbManager;


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * buildTable, which touches views, runs on that thread rather than on the worker thread that
     * sends the message.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            buildTable();
        }
    };

    /**
     * Draws the header row for this.year and this.month, then one row per child. It reads the
     * fields when the handler message arrives, not when the redraw was requested.
     */
    private void buildTable() {
        //이번달 요일 구하기(월/화/수/목/금)
        Calendar calendar = Calendar.getInstance();
        // Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0 and Saturday (7)
        // maps to index 6.
        List<String> weeks = Arrays.asList("일", "월", "화", "수", "목", "금", "토");

        List<Integer> days = new ArrayList<>();
        List<String> dates = new ArrayList<>();

        // Example: for a 30-day month, getActualMaximum returns 30, and the loop below steps the
        // calendar from day 1 through day 30.
        calendar.set(year, month, 1);
        int lastDay = calendar.getActualMaximum(Calendar.DATE);

        //평일만 필터링
        for (int j = 0; j < lastDay; j++) {
            // Skips Saturday (7) and Sunday (1), so days and dates stay parallel lists of weekday
            // numbers and labels. Example: a 30-day month starting on a Monday yields 22 entries:
            // 1–5, 8–12, 15–19, 22–26 and 29–30.
            if (calendar.get(Calendar.DAY_OF_WEEK) != 7 && calendar.get(Calendar.DAY_OF_WEEK) != 1) {
                days.add(j + 1);
                dates.add(weeks.get(calendar.get(Calendar.DAY_OF_WEEK) - 1));
            }
            calendar.add(Calendar.DATE, 1);
        }

        //apply layout
        LinearLayout.LayoutParams blank = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TableRow tr_date = new TableRow(activity);
        tr_date.setLayoutParams(blank);

        TextView et1 = new TextView(activity);
        et1.setBackground(getResources().getDrawable(R.drawable.roundlayout_left_grey));
        et1.setText(getString(R.string.number));
        et1.setGravity(Gravity.CENTER);

        TextView et2 = new TextView(activity);
        et2.setBackground(getResources().getDrawable(R.drawable.roundlayout_grey));
        et2.setText(getString(R.string.student_name));
        et2.setGravity(Gravity.CENTER);

        GridLayout.LayoutParams headerParams;
        GridLayout grid = new GridLayout(activity);
        // Two header rows of one cell per weekday: day numbers, then weekday labels. rows is 3,
        // but only the first two rows receive cells.
        int totalcells = days.size() * 2;
        int columns = days.size();
        int rows = 3;

        grid.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        grid.setColumnCount(columns);
        grid.setRowCount(rows);

        int rowIndex = 0;
        int colIndex = 0;

        for (int i = 0; i < totalcells; i++) {

            // When colIndex reaches the column count it wraps to the next row. With 22 weekdays,
            // cell index 22 starts row 1 at column 0.
            if (colIndex == columns) {
                rowIndex++;
                colIndex = 0;
            }

            TextView tv = new TextView(activity);
            // Row 0 shows the day number and row 1 shows the weekday label from the same column
            // index.
            if (rowIndex == 0) {
                tv.setText(String.valueOf(days.get(colIndex)));
            } else {
                tv.setText(dates.get(colIndex));
            }
            grid.addView(tv, i);

            headerParams = new GridLayout.LayoutParams();
            headerParams.width = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_width);
            headerParams.height = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_height);
            headerParams.setGravity(Gravity.CENTER);
            headerParams.columnSpec = GridLayout.spec(colIndex);
            headerParams.rowSpec = GridLayout.spec(rowIndex);

            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(headerParams);

            if (rowIndex == 0) {
                tv.setBackground(getResources().getDrawable(R.drawable.roundlayout_grey));
            } else {
                tv.setBackground(getResources().getDrawable(R.drawable.header_yellow));
            }
            colIndex++;
        }

        // noinspection ConstantConditions
        View header = getActivity().getLayoutInflater().inflate(R.layout.escondido_total_layout, null);
        GridLayout total_grid = header.findViewById(R.id.absent_totalcount_grid);

        GridLayout total = new GridLayout(activity);
        total.setColumnCount(2);
        total.setRowCount(2);

        TableRow.LayoutParams headers = new TableRow.LayoutParams();
        headers.width = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_header_total_width);
        headers.height = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_height_2);
        et1.setLayoutParams(headers);

        TableRow.LayoutParams headers2 = new TableRow.LayoutParams();
        headers2.width = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_header_width);
        headers2.height = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_height_2);
        et2.setLayoutParams(headers2);

        tr_date.addView(et1);
        tr_date.addView(et2);
        tr_date.addView(grid);
        tr_date.addView(total_grid);

        tableLayout.addView(tr_date);
        tableLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Also reached when buildTable runs for a lookup year with no children. addStudentRow
        // numbers rows from 1.
        if (children.size() == 0) {
            Toast.makeText(activity, "해달 월에 등록된 학생이 없습니다.", Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < children.size(); i++) {
                addStudentRow(i + 1, (MyClassChild) children.get(i), year, month, days);
            }
        }
    }

    /**
     * Adds one table row for a child. position is the 1-based row number, and days is the weekday
     * list from buildTable, so the grid columns line up with the header.
     */
    private void addStudentRow(int position, MyClassChild child, int year, int month, List<Integer> days) {
        int birth_year = 0;
        int birth_month = 0;
        int birth_day = 0;
        int totalcount = 0;
        int attendcount = 0;

        // The note is parsed as a yyyyMMdd birth date. When it is null or empty, the birth fields
        // keep their zero defaults.
        if (child.readNote() != null && !child.readNote().isEmpty()) {
            DateFormat birth = new SimpleDateFormat("yyyyMMdd");
            try {
                Date birthday = birth.parse(child.readNote());
                Calendar birthdays = Calendar.getInstance();
                birthdays.setTimeZone(TimeZone.getDefault());
                birthdays.setTime(birthday);
                birth_year = birthdays.get(Calendar.YEAR);
                birth_month = birthdays.get(Calendar.MONTH);
                birth_day = birthdays.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                // A note that is present but does not parse skips the row entirely, so later rows
                // still use their own list position as the displayed number.
                return;
            }
        }

        LinearLayout.LayoutParams blank = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TableRow tr = new TableRow(activity);
        tr.setLayoutParams(blank);

        TextView et1 = new TextView(activity);
        et1.setBackground(getResources().getDrawable(R.drawable.header_left_grey));
        et1.setText(String.valueOf(position));
        et1.setGravity(Gravity.CENTER);
        TableRow.LayoutParams headers = new TableRow.LayoutParams();
        headers.width = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_header_total_width);
        headers.height = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_height);
        et1.setLayoutParams(headers);

        TextView et2 = new TextView(activity);
        et2.setBackground(getResources().getDrawable(R.drawable.header_grey));
        et2.setEllipsize(TextUtils.TruncateAt.END);  //ellipsize at the end...
        et2.setText(child.readMemo());
        et2.setGravity(Gravity.CENTER);
        et2.setMaxLines(1);
        TableRow.LayoutParams headers2 = new TableRow.LayoutParams();
        headers2.width = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_header_width);
        headers2.height = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_height);
        et2.setLayoutParams(headers2);

        // Records are queried again on every redraw, so a redraw after a change picks up new data
        // even though the cached children list is reused.
        RealmResults<Attendance> attendanceRealmList = myClassDbManager.getAttendanceRecords(child.readSequence(), year, month);
        ArrayList<Integer> list = new ArrayList<>();
        // One slot per weekday column, 0 = no record, 1 = absence record found. Positions line
        // up with days and with the grid columns.
        for (int k = 0; k < days.size(); k++) {
            list.add(0);
        }

        for (int j = 0; j < attendanceRealmList.size(); j++) {
            // The value of getAbsentCount is looked up as a day of the month. Values that fall on
            // a weekend or outside the month return -1 and are dropped.
            int index = days.indexOf(attendanceRealmList.get(j).getAbsentCount());
            if (index != -1 && index < list.size()) {
                list.set(index, 1);
            }
        }

        GridLayout.LayoutParams childParams;
        GridLayout grid = new GridLayout(activity);
        int totalcells = days.size();
        int columns = days.size();
        int rowIndex = 0;
        int colIndex = 0;

        grid.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        grid.setColumnCount(columns);

        for (int i = 0; i < totalcells; i++) {

            if (colIndex == columns) {
                rowIndex++;
                colIndex = 0;
            }

            ImageView iv = new ImageView(activity);
            iv.setBackground(getResources().getDrawable(R.drawable.header_grey));

            // Overwritten for each column, and used only inside this loop to build the date
            // string.
            day = days.get(colIndex); //days 중 한 숫자 골라서 day로

            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                // Calendar months are 0-based and the string needs 01–12. For example, month 8
                // becomes "09" and month 9 becomes "10". Day values below 10 get a leading zero.
                Date birthday = dateFormat.parse("" + birth_year + (birth_month < 9 ? "0" + (birth_month + 1) : (birth_month + 1))
                        + (birth_day < 10 ? "0" + birth_day : birth_day));

                Date afterday = dateFormat.parse("" + year + (month < 9 ? "0" + (month + 1) : (month + 1)) + (day < 10 ? "0" + day : day));
                Date today = dateFormat.parse("" + currentYear + (currentMonth < 9 ? "0" + (currentMonth + 1) : (currentMonth + 1)) + currentDay);

                // days before the birthday and days after today stay unmarked
                if (afterday.before(birthday))
                {}
                else if (afterday.after(birthday) && afterday.after(today))
                {}
                else {
                    // Days before the birthday and days after today are skipped. Every other day
                    // shows a check when it has no record and an X when it has one. attendcount
                    // counts checks and totalcount counts X marks. Example: with records on days 3
                    // and 4 and today being the 10th, the weekdays 1–5 and 8–10 are marked, which
                    // gives totalcount 2 and attendcount 6.
                    if (list.get(colIndex) == 0) {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.pink_check));
                        attendcount++;
                    } else {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.pink_x));
                        totalcount++;
                    }
                }
            } catch (ParseException e) {
                // If a date fails to parse, the cell keeps its background with no mark and neither
                // count changes.
                e.printStackTrace();
            }

            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            grid.addView(iv, i);

            childParams = new GridLayout.LayoutParams();
            childParams.width = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_width);
            childParams.height = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_height);
            childParams.setGravity(Gravity.CENTER);
            childParams.columnSpec = GridLayout.spec(colIndex);
            childParams.rowSpec = GridLayout.spec(rowIndex);

            iv.setLayoutParams(childParams);

            colIndex++;
        }

        TableRow.LayoutParams grid_params = new TableRow.LayoutParams();
        grid_params.width = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_total_width);
        grid_params.height = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_height);
        LinearLayout absent_total = new LinearLayout(activity);
        absent_total.setLayoutParams(grid_params);

        TableRow.LayoutParams attendcount_params = new TableRow.LayoutParams();
        attendcount_params.width = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_header_total_child_width);
        attendcount_params.height = getResources().getDimensionPixelOffset(R.dimen.myclass_attendance_height);
        TextView ev1 = new TextView(activity);
        // Both totals stay blank when no cell in the row was marked, for example a month entirely
        // in the future. The first cell holds absences and the second holds attendance.
        if (totalcount > 0 || attendcount > 0) {
            ev1.setText(String.valueOf(totalcount));
        }
        ev1.setGravity(Gravity.CENTER);
        ev1.setLayoutParams(attendcount_params);
        ev1.setBackground(getResources().getDrawable(R.drawable.header_grey));
        absent_total.addView(ev1);

        TextView ev2 = new TextView(activity);
        if (totalcount > 0 || attendcount > 0) {
            ev2.setText(String.valueOf(attendcount));
        }
        ev2.setGravity(Gravity.CENTER);
        ev2.setLayoutParams(attendcount_params);
        ev2.setBackground(getResources().getDrawable(R.drawable.header_grey));
        absent_total.addView(ev2);

        tr.addView(et1);
        tr.addView(et2);
        tr.addView(grid);
        tr.addView(absent_total);

        tableLayout.addView(tr);
    }

    /**
     * Reads the session user. The token becomes userId and the address, parsed as an integer,
     * becomes userType. A non-numeric address makes parseInt throw NumberFormatException. It then
     * opens the managers and shows the current month. It must run after the views are bound,
     * because updateMonth writes to them.
     */
    private void initData() {
        User session = DBHelper.getInstance().findUser();
        userId = session.getToken();
        userType = Integer.parseInt(session.getAddress());
        myClassDbManager = MyClassDBManager.getInstance(userId, userType);
        contentsDbManager = ContentsDBManager.getInstance();

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        Log.d(tag, "TODAY :" + currentYear + ":" + currentMonth + ":" + currentDay);
        updateMonth(currentYear, currentMonth);
    }

    /**
     * Sends the redraw request from a new thread. The table itself is built later, when handler
     * processes the message.
     */
    private void postUpdate() {

        Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
            }
        };

        Thread thread = new Thread(updateTask);
        thread.start();
    }

    /**
     * doInBackground returns as soon as the thread is started. onPostExecute therefore hides the
     * progress bar without waiting for buildTable to finish.
     */
    public class createTableAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            postUpdate();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Records the month to show, clears the table, and either shows the empty view or starts a
     * rebuild.
     */
    private void updateMonth(int year, int month) {

        // January (0) and February (1) look up the previous year. For example, February 2024 looks
        // up 2023 and March 2024 looks up 2024. Children are only reloaded when this lookup year
        // changes.
        int searchYear = month < 2 ? year - 1 : year;
        if (loadedYear != searchYear) {
            loadedYear = searchYear;
            children = myClassDbManager.getChildrenByType(searchYear);
        }

        this.year = year;
        this.month = month;

        // Cleared before the rebuild is queued, so the old rows disappear at once and buildTable
        // appends to an empty table.
        tableLayout.removeAllViews();

        //set Month Title
        yearText.setText(String.valueOf(this.year));
        // month is shifted by 1 for display, so month 0 is shown as 1.
        monthText.setText(String.format(getString(R.string.month_format), this.month + 1));

        // With no children, no table is built and the dialog button is hidden.
        if (children.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            dialogButton.setVisibility(View.GONE);
        } else {
            dialogButton.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            new createTableAsyncTask().execute();
        }
    }

    @Override
    public void onConfirmed() {
        // Forwards the dialog's confirmation to the registered listener.
        callbackListener.onAbsentChanged();
    }

    @Override
    public void onAttendanceChanged() {
        // Redraws only when the shown month is the current month. Any other month is left as it is
        // until it is shown again.
        if (year == currentYear && month == currentMonth)
            updateMonth(currentYear, currentMonth);
    }

    public interface AbsentCallbackLisener {
        void onAbsentChanged();
    }

    /**
     * Example: December (11) of 2023 becomes January (0) of 2024. Its lookup year stays 2023, so
     * the cached children are reused.
     */
    public void nextMonth() {
        if (this.month < 11) this.month++;
        else {
            this.month = 0;
            year++;
        }
        updateMonth(year, this.month);
    }

    /**
     * Example: January (0) of 2024 becomes December (11) of 2023.
     */
    public void previousMonth() {
        if (this.month > 0) this.month--;
        else {
            this.month = 11;
            year--;
        }
        updateMonth(year, this.month);
    }

    public void showAttendanceDialog() {
        AttendanceDialogFragment dialog = new AttendanceDialogFragment();
        Bundle bundle = new Bundle();
        // Passes the lookup year, not the displayed year. For February 2024 the dialog receives
        // 2023.
        bundle.putInt("YEAR", loadedYear);
        dialog.setArguments(bundle);
        // Setting this fragment as the target is how the dialog can reach onConfirmed and
        // onAttendanceChanged.
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "dialog");
    }

    public MyClassSubAbsentFragment() {
        // Required empty public constructor
    }

    public void setCallbackListener(AbsentCallbackLisener listener) {
        callbackListener = listener;
    }

    public void onSummaryClick() {
        Log.d(tag, "CLICK CLICK!!!!!!!!!" + getParentFragment());
        // Needs callbackListener to be set, just like onConfirmed.
        callbackListener.onAbsentChanged();
    }

    @Override
    public void onAttach(Context _activity) {
        super.onAttach(_activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity has to be set before initData, because the table-building code creates its
        // views with it.
        activity = getActivity();

        View view = inflater.inflate(R.layout.escondido_absent_layout, container, false);

        emptyLayout = view.findViewById(R.id.absent_empty_layout);
        dialogButton = view.findViewById(R.id.absent_dialog_button);
        dialogButton.setOnClickListener(view1 -> showAttendanceDialog());
        tableLayout = view.findViewById(R.id.absent_table);
        yearText = view.findViewById(R.id.absent_year_text);
        monthText = view.findViewById(R.id.absent_month_text);
        progressBar = view.findViewById(R.id.absent_progress);
        prevButton = view.findViewById(R.id.prev_button);
        prevButton.setOnClickListener(v -> previousMonth());
        nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(view12 -> nextMonth());
        view.findViewById(R.id.absent_check).setOnClickListener(view13 -> onSummaryClick());

        // Runs last, after every view and listener is bound, because updateMonth immediately
        // writes to tableLayout, the title texts and the visibility of several views.
        initData();

        return view;
    }
}
