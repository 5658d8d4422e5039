/*
 * Lets the user pick a year, a month and a numbered week for which the current user has content,
 * and hands that choice to an OnPickDataCalendar listener. The constructor reads the open years
 * from ContentsDBManager, narrows them around the week that holds the last weekday, then selects
 * the starting year, month and week. buildDialog creates the window and three grid lists, and
 * showDialog displays it. Each choice cascades downward: a year reloads its months with content,
 * and a month rebuilds the week numbers.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.databinding.DialogYearMonthWeekSettingBinding;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.OnPickDataCalendar;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.adapter.YearMonthWeekListAdapter;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class YearMonthWeekSettingDialog extends Dialog {
    private String tag = "YearMonthWeekSettingDialog";
    private Context context;

    /**
     * day holds a week number counted from 1, as selectMonth builds it, not a day of the month.
     */
    private int year;
    private int month;
    private int day;

    private OnPickDataCalendar listener;
    private ArrayList yearList;
    private ArrayList monthList;
    /**
     * availableMonths holds the selected year's months with content; when it is empty, getMonth
     * reports -1. availableDays holds the selected month's week numbers.
     */
    private ArrayList markedDays = new ArrayList();
    private ArrayList availableMonths = new ArrayList();
    private ArrayList availableDays = new ArrayList();
    private YearMonthWeekListAdapter monthAdapter;
    private YearMonthWeekListAdapter dayAdapter;
    private YearMonthWeekListAdapter yearAdapter;
    private Dialog dialog;
    private boolean dialogShown;
    private ContentsDBManager dbManager;
    private String ownerId;
    private DialogYearMonthWeekSettingBinding binding;

    public YearMonthWeekSettingDialog(Context context, int year, int month, int day, OnPickDataCalendar listener) {
        super(context);
        Log.d(tag, year + ":" + month + ":" + day);
        this.context = context;
        this.listener = listener;
        binding = DialogYearMonthWeekSettingBinding.inflate(LayoutInflater.from(context));
        ownerId = DBHelper.getInstance().findUser().getAddress();
        dbManager = ContentsDBManager.getInstance();
        // The last entry of yearList is read as the newest year, so an empty list returns early.
        yearList = dbManager.getOpenYmYears(ownerId);
        if (yearList == null || yearList.size() == 0)
            return;

        // Months run from 3 to 12, then 1 and 2, which is also the order the month grid shows.
        // Because every month is present, the indexOf check below passes for any month from 1 to
        // 12.
        monthList = new ArrayList(Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 1, 2));

        Calendar today = TimeUtils.getLastWeekday();
        ArrayMap result = dbManager.getWeekDayInfo(
                today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));

        int tw_year = (int) result.get(1); //year
        int tw_month = (int) result.get(2); //month
        int tw_firstday = (int) result.get(4); // 첫번째 주의 시작날짜

        // When the newest open year equals the week's year, the list shrinks to that one year.
        // Otherwise the week's year is capped at the newest year and only years at or above it are
        // kept, so a week year beyond every open year leaves just the newest.
        if ((Integer) yearList.get(yearList.size() - 1) == tw_year &&
                monthList.indexOf(tw_month) >= 0 &&
                tw_firstday >= 1) {
            yearList = new ArrayList(Arrays.asList(tw_year));
        } else {
            int maxYear = (Integer) yearList.get(yearList.size() - 1);
            if (tw_year >= maxYear)
                tw_year = maxYear;
            List<Integer> list = yearList;
            ArrayList<Integer> arrayList = new ArrayList<Integer>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) >= tw_year)
                    arrayList.add(list.get(i));
            }
            list.clear();
            yearList = new ArrayList(arrayList);
            android.util.Log.d(tag, "arrayYearList : " + yearList);
        }

        if (yearList == null || yearList.size() == 0)
            return;

        // The year comes first because selectMonth counts weeks for getYear(). The given month and
        // week then override whatever selectYear chose, and no list is touched yet because the
        // dialog is still null.
        selectYear(year);
        selectMonth(month);
        selectDay(day);
    }

    /**
     * Must run before showDialog or hideDialog, which both use the dialog field. Returns null when
     * there is no context.
     */
    public Dialog buildDialog() {
        if (getContext() == null)
            return null;
        dialog = new Dialog(getContext(), R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The lists are found through dialog.findViewById in this layout, so setupViews has to run
        // after it.
        dialog.setContentView(R.layout.dialog_year_month_week_setting_dmd);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            UIUtils.enterFullscreenWindow(dialog.getWindow());
        }

        setupViews();


        return dialog;
    }


    private void setupViews() {
        setupYearList();
        setupMonthList();
        setupDayList();

        dialog.findViewById(R.id.layout_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        // Reports the current year, month and week without closing the dialog. The month is -1
        // when the selected year has no months with content.
        dialog.findViewById(R.id.layout_complete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onDatePicked(getYear(), getMonth(), getDay());
            }
        });
    }

    private void setupMonthList() {
        if (monthAdapter == null) {
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.month_list);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            monthAdapter = new YearMonthWeekListAdapter(context, monthList, getMonth(), R.string.month_item_format, new OnItemClick() {
                @Override
                public void onItemClick(int index) {
                    Log.d(tag, "onTypeSelect  Month: " + index);
                    selectMonth((Integer) monthList.get(index));
                }
            });
            recyclerView.setAdapter(monthAdapter);
        } else {
            // Later calls hand the adapter the list again and re-mark the current month, as
            // happens when selectYear changes the month.
            monthAdapter.setItems(monthList);
            monthAdapter.setSelectedValue(getMonth());
        }
    }

    private void setupDayList() {
        if (dayAdapter == null) {
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.day_list);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            dayAdapter = new YearMonthWeekListAdapter(context, availableDays, getDay(), R.string.week_item_format, new OnItemClick() {
                @Override
                public void onItemClick(int index) {
                    // Week numbers are consecutive from 1, so position 0 is week 1.
                    selectDay(index + 1);
                }
            });
            recyclerView.setAdapter(dayAdapter);
        } else {
            dayAdapter.setItems(availableDays);
            dayAdapter.setSelectedValue(getDay());
        }
    }

    private void setupYearList() {
        if (yearAdapter == null) {
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.year_list);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            yearAdapter = new YearMonthWeekListAdapter(context, yearList, getYear(), R.string.year_item_format, new OnItemClick() {
                @Override
                public void onItemClick(int index) {
                    Log.d(tag, "onTypeSelect Year : " + index);
                    selectYear((Integer) yearList.get(index));
                }
            });
            recyclerView.setAdapter(yearAdapter);
        } else {
            yearAdapter.setItems(yearList);
            yearAdapter.notifyDataSetChanged();
        }
    }

    public int getMonth() {
        return availableMonths.size() > 0 ? month : -1;
    }

    public int getDay() {
        return day;
    }

    public int getYear() {
        return year;
    }

    public void hideDialog() {
        if (dialog.isShowing()) {
            dialogShown = false;
            dialog.dismiss();
        }
    }

    /**
     * Rebuilds the week list as 1 to the week count for the current year and this month. A week
     * outside the new range falls back to week 1, so week 5 in a month with four weeks becomes 1,
     * while a count of 0 leaves the week unchanged. A month without content stays selected and
     * only shows a toast.
     */
    public void selectMonth(int month) {
        this.month = month;
        this.availableDays = new ArrayList();
        int countOfMonth = dbManager.getWeekCount(getYear(), month);
        for (int i = 1; i <= countOfMonth; i++)
            this.availableDays.add(i);

        if (availableDays.size() > 0 && !availableDays.contains(getDay())) {
            selectDay((Integer) availableDays.get(0));
        }
        if (dialog != null)
            setupDayList();
        if (availableMonths.size() > 0 && !availableMonths.contains(month)) {
            Toast.makeText(context, String.format(context.getString(R.string.days_monther_marked), month), Toast.LENGTH_SHORT).show();
        }
    }

    public void selectDay(int day) {
        this.day = day;
    }

    /**
     * Loads the year's months with content and markedDays. A year with no such months keeps the
     * previous month and weeks and only shows a toast. Otherwise the current month is kept if it
     * has content, and selectMonth runs again so its weeks are counted for the new year. If not,
     * the first month with content is chosen and the month grid refreshed.
     */
    public void selectYear(int year) {

        this.year = year;
        this.availableMonths = dbManager.getMonthsWithContent(year, ownerId);
        this.markedDays = dbManager.getLifeCategories(year, ownerId);
        if (availableMonths.size() == 0) {
            Toast.makeText(context, String.format(context.getString(R.string.mark_months_year), year), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!availableMonths.contains(getMonth())) {
            Log.d(tag, "onTypeSelect Month :" + availableMonths.get(0));
            selectMonth((Integer) availableMonths.get(0));
            if (dialog != null)
                setupMonthList();
        } else {
            selectMonth(getMonth());
        }
    }

    public void showDialog() {
        // A toast replaces the dialog when no open years were found, which includes a constructor
        // that returned early. Otherwise buildDialog must already have run.
        if (yearList == null || yearList.size() == 0) {
            Toast.makeText(context, context.getString(R.string.no_content_marked), Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!dialog.isShowing()) {
                dialogShown = true;
                // Shown while not focusable and made focusable right after, so showing the window
                // does not undo the fullscreen setup.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }
}
