/*
 * Stores and serves the app's offline contents in one Realm: category codes, listed content items
 * with their files and source files, activities, month and week plans, school weeks, holidays,
 * open life subjects, versions and the download queue. The public save methods each convert
 * backend response objects into Realm rows inside their own transaction, while the private helpers
 * saveCategory, saveProgramCategory, saveFiles and saveSource run inside the caller's transaction.
 * Read methods query the same Realm and turn item rows into ContentsObject values through
 * toObject, which looks up life subject names, download state and a thumbnail from the
 * Contents_File and SourceFile rows. An item points to a Contents_File by contents pkid, a file
 * lists SourceFile ids, and a SourceFile's description holds the path of its stored copy, which
 * the download methods set and clear. Every method uses the single realm field, so after release
 * the Realm must be reopened with init before any other call.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import android.util.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmezo.nurinori.pdm.interfaces.OnSendBundle;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Activity;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Edu;
import com.fenmezo.nurinori.pdm.model.contents.Contents_English;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Environment;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Exercise;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Contents_HanSoo;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Nature;
import com.fenmezo.nurinori.pdm.model.contents.Contents_NuriProcess;
import com.fenmezo.nurinori.pdm.model.contents.Contents_OXPang;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Open_YM;
import com.fenmezo.nurinori.pdm.model.contents.Contents_PangPang;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Safety;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Song;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Sound;
import com.fenmezo.nurinori.pdm.model.contents.Contents_SpecialDay;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Story;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Version;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.fenmezo.nurinori.pdm.model.contents.IContentsItem;
import com.fenmezo.nurinori.pdm.model.contents.Info_Holiday;
import com.fenmezo.nurinori.pdm.model.contents.Info_Year_Month_Day;
import com.fenmezo.nurinori.pdm.model.contents.Info_Year_Week;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Day;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Month;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Week;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.RealmString;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.response.category.CategoryInfo;
import com.fenmezo.nurinori.pdm.model.response.contents.ContentsActivity;
import com.fenmezo.nurinori.pdm.model.response.contents.ContentsFile;
import com.fenmezo.nurinori.pdm.model.response.contents.One_of_File;
import com.fenmezo.nurinori.pdm.model.response.plan.ContentsList;
import com.fenmezo.nurinori.pdm.model.response.plan.MonthSubList;
import com.fenmezo.nurinori.pdm.model.response.plan.WeekSubList;
import com.fenmezo.nurinori.pdm.model.response.plan.YearWeekInfo;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Keeps one Realm for the contents, configured with the file with_contents.realm, schema version
 * 4, the ContentsModule classes and ContentsDBMigration. ContentsDataManager fills it from the
 * backend; the content screens read it through the queries below. Years are school years (March
 * to February), months 1 to 12.
 */
public class ContentsDBManager {

    /**
     * Tag for the two Log.e calls, in exportRealm and datesOf.
     */
    private static final String TAG = "ContentsDBManager";
    /**
     * Used both as the Realm file name in getConfiguration and as the name of the exported copy in
     * exportRealm, so the export has the same file name as the live database.
     */
    private static final String DB_NAME = "with_contents.realm";

    /**
     * Set on the first getInstance call and never cleared by this class, so release and init act
     * on this same object rather than replacing it.
     */
    private static ContentsDBManager instance;
    /** The listed items that can belong to an activity. */
    @SuppressWarnings("unchecked")
    private static final Class<? extends RealmObject>[] ITEM_CLASSES = new Class[]{Contents_Edu.class,
            Contents_English.class, Contents_Nature.class, Contents_Environment.class, Contents_Exercise.class,
            Contents_SpecialDay.class, Contents_PangPang.class, Contents_Safety.class, Contents_Song.class,
            Contents_Sound.class, Contents_Story.class, Contents_HanSoo.class, Contents_OXPang.class};
    /**
     * The one Realm every query and transaction here goes through; a Realm instance belongs to the
     * thread that opened it, so all calls on this manager must come from that thread.
     */
    Realm realm;

    /**
     * Zero-padded year-month-day, the same shape as format() produces, so stored dates compare
     * correctly as plain strings; getWeekDayInfo, getHolidayInfo, daysBetween and datesOf all
     * share this one formatter.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

    /**
     * Opens the Realm at once; if the file on disk has an older schema version than 4, Realm runs
     * ContentsDBMigration during this call.
     */
    public ContentsDBManager() {
        realm = Realm.getInstance(getConfiguration());
    }

    /**
     * The constructor and init both build their configuration here, so every open uses the same
     * file name, schema version, module and migration.
     */
    private static RealmConfiguration getConfiguration() {
        return new RealmConfiguration.Builder()
                .name(DB_NAME)
                .schemaVersion(4L)
                .modules(new ContentsModule())
                .migration(new ContentsDBMigration())
                .build();
    }

    /**
     * The first call creates the instance and its Realm; later calls return that same instance
     * until release().
     */
    public static ContentsDBManager getInstance() {
        // Creating the manager also opens its Realm, so the thread of this first call is the
        // thread the Realm belongs to.
        if (instance == null) {
            instance = new ContentsDBManager();
        }
        return instance;
    }

    /**
     * Opens the Realm again, for example after DBUtils.importDb replaced the file.
     */
    public void init(Context context) {
        // Only a missing or closed Realm is reopened, so calling init on an open manager does
        // nothing; the context argument is not used.
        if (realm == null || realm.isClosed()) {
            // Opens whatever file currently sits under DB_NAME, which is how a replaced database
            // file is picked up.
            realm = Realm.getInstance(getConfiguration());
        }
    }

    /**
     * Closes the Realm; init opens it again on the same instance, which screens and services hold.
     */
    public void release() {
        // The guard lets release be called more than once; after it, queries on the closed Realm
        // fail until init opens it again.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Drops every stored content, category, plan and download.
     */
    public void resetDatabase() {
        // deleteAll clears every class in the module, Contents_Version included, so isDbReady
        // returns false afterwards.
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    /**
     * True once a content build has stored its version.
     */
    public boolean isDbReady() {
        // Any stored version above zero counts, whatever its age or i_gubun; an empty table, or
        // only zero versions, means not ready.
        for (Contents_Version version : realm.where(Contents_Version.class).findAll()) {
            if (version.getVersion() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored version of the open contents for this age and i_gubun, null before the first
     * build.
     */
    public Contents_Version getLatestVersion(String age, String iGubun) {
        // The key is built by versionKey, so age "5" with i_gubun "1" looks up "5_1"; findFirst
        // gives null until saveVersion has written that pair.
        return realm.where(Contents_Version.class).equalTo("key", versionKey(age, iGubun)).findFirst();
    }

    /**
     * copyToRealmOrUpdate matches on the age_i_gubun key, so saving again for the same pair
     * replaces the earlier row instead of adding a second one.
     */
    public void saveVersion(String age, String iGubun, int version, long regdate, long editdate, long opendate) {
        Contents_Version v = new Contents_Version();
        v.setKey(versionKey(age, iGubun));
        v.setAge(age);
        v.setIGubun(iGubun);
        v.setVersion(version);
        v.setRegdate(regdate);
        v.setEditdate(editdate);
        v.setOpendate(opendate);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(v);
        realm.commitTransaction();
    }

    /**
     * Plain concatenation with an underscore; a null argument becomes the text "null", so ("5",
     * null) gives "5_null" and still forms a stable key.
     */
    private static String versionKey(String age, String iGubun) {
        return age + "_" + iGubun;
    }

    /**
     * Writes a copy of the contents Realm into the cache folder and reports it with "export",
     * "export_directory" and "export_file"; DBUtils.exportDb moves it to the DB folder.
     */
    public void exportRealm(Context context, OnSendBundle listener) {
        // The bundle carries the result back through the listener, whether the copy succeeded or
        // not.
        Bundle bundle = new Bundle();
        File dir = context.getCacheDir();
        File file = new File(dir, DB_NAME);
        try {
            // writeCopyTo refuses to write over an existing file, so an earlier export in the
            // cache folder is removed first.
            if (file.exists()) {
                file.delete();
            }
            // Writes a compacted copy of the open Realm to the target file.
            realm.writeCopyTo(file);
            bundle.putBoolean("export", true);
            bundle.putString("export_directory", dir.getAbsolutePath());
            bundle.putString("export_file", DB_NAME);
        } catch (Exception e) {
            // On any failure only "export" false is reported; the directory and file keys are left
            // out, so readers must check the flag first.
            Log.e(TAG, "exportRealm", e);
            bundle.putBoolean("export", false);
        }
        // The listener is called exactly once, with code 0, on the caller's thread, for both
        // outcomes.
        listener.onBundleReceived(0, bundle);
    }

    /**
     * Removes queue entries that were deleted while pending, and entries whose file is gone, then
     * forgets the deleted ids.
     */
    public void cleanInvalidPendingDownloads(Context context) {
        // These are the ids deleteDownload recorded for entries removed before they finished.
        Set<String> deleted = PreferenceUtils.getDeletedDownloadIds(context);
        realm.beginTransaction();
        // The results are copied into a list so rows can be deleted while looping; only entries
        // whose state is not "Y" are checked, finished ones are kept.
        for (Download_Contents download : new ArrayList<>(realm.where(Download_Contents.class).notEqualTo("state", "Y").findAll())) {
            // An entry's getProgress() value is used as the contents id in both tests: an entry
            // whose getProgress() is 42 is dropped if "42" is in the deleted set or if no
            // Contents_File has pkid 42.
            if (deleted.contains(String.valueOf(download.getProgress())) || getContentsFile(download.getProgress()) == null) {
                download.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        // The set is emptied after the commit; its ids are only needed until this pass has removed
        // their entries.
        PreferenceUtils.clearDeletedDownloadIds(context);
    }

    // ---------------------------------------------------------------------------------------
    // Calendar: the school weeks of a year (Info_Year_Week) and the holidays.

    /**
     * The school year (key Calendar.YEAR), month (Calendar.MONTH, 1 to 12) and week of the month
     * (Calendar.WEEK_OF_MONTH) the given day belongs to. A day between two school weeks (a
     * weekend) belongs to the week before it. Without week data the week is -1.
     */
    public ArrayMap<Integer, Integer> getWeekDayInfo(int year, int month, int day) {
        // The map is keyed by Calendar field constants, not by real calendar fields of a Calendar
        // object.
        ArrayMap<Integer, Integer> result = new ArrayMap<>();
        // Built in the same zero-padded form as the stored days so that compareTo orders them as
        // dates.
        String date = String.format(Locale.KOREA, "%04d-%02d-%02d", year, month, day);
        Info_Year_Week found = null;
        String foundFirst = null;
        // Every stored week of every year is scanned, keeping the one whose first day is the
        // latest that is not after the given day.
        for (Info_Year_Week week : realm.where(Info_Year_Week.class).findAll()) {
            RealmList<Info_Year_Month_Day> days = week.getDayList();
            if (days == null || days.isEmpty()) {
                continue;
            }
            // Only the first listed day is compared; saveYearWeeks stores the days of a
            // start-to-end range in ascending order, so for those weeks it is the earliest day.
            String first = format(days.get(0));
            // Example: two weeks start on consecutive Mondays and the day asked for is the
            // Saturday after the second one; both starts are on or before it, the second is later,
            // so the second week is kept.
            if (first.compareTo(date) <= 0 && (foundFirst == null || first.compareTo(foundFirst) > 0)) {
                found = week;
                foundFirst = first;
            }
        }
        // A week found more than a week back means the day is in a break: no week.
        if (found != null && daysBetween(foundFirst, date) < 7) {
            // Continuing the example, the Saturday is five days after the kept start, under seven,
            // so it gets that week's year, month and week; a start that cannot be parsed gives
            // Long.MAX_VALUE and falls to the branch below.
            result.put(Calendar.YEAR, found.getYearValue());
            result.put(Calendar.MONTH, found.getMonth());
            result.put(Calendar.WEEK_OF_MONTH, found.getWeekValue());
        } else {
            // With no matching week the school year is derived from the month: March to December
            // stay in the given year, January and February belong to the year before, so a
            // February day of year Y+1 reports school year Y, month 2, week -1.
            result.put(Calendar.YEAR, month >= 3 ? year : year - 1);
            result.put(Calendar.MONTH, month);
            result.put(Calendar.WEEK_OF_MONTH, -1);
        }
        return result;
    }

    /**
     * The number of school weeks of the month; the calendar weeks when no week data is stored.
     */
    public int getWeekCount(int year, int month) {
        // One Info_Year_Week row exists per stored school week, so the row count is the week
        // count.
        long count = realm.where(Info_Year_Week.class).equalTo("year", year).equalTo("month", month).findAll().size();
        if (count > 0) {
            return (int) count;
        }
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time fields so only the date set next decides the result.
        cal.clear();
        // Calendar months are 0-based, hence month - 1; January and February are moved to the
        // following calendar year because school year Y ends in February of Y+1.
        cal.set(month >= 3 ? year : year + 1, month - 1, 1);
        // The fallback counts calendar weeks under the default locale's week rules, which may
        // differ from the school weeks stored for other months.
        return cal.getActualMaximum(Calendar.WEEK_OF_MONTH);
    }

    /**
     * The days of a school week as "M/d" strings; Monday to Friday of that calendar week when no
     * week data is stored.
     */
    public ArrayList<String> getWeekDates(int year, int month, int week) {
        // Dates are returned as "M/d" without zero padding in both branches.
        ArrayList<String> dates = new ArrayList<>();
        Info_Year_Week found = realm.where(Info_Year_Week.class).equalTo("year", year).equalTo("month", month)
                .equalTo("week", week).findFirst();
        if (found != null && found.getDayList() != null && !found.getDayList().isEmpty()) {
            for (Info_Year_Month_Day day : found.getDayList()) {
                // Each stored day is printed as month and day only; its year is not shown.
                dates.add(day.getMonth() + "/" + day.getDay());
            }
            return dates;
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Weeks are counted from Monday here so that setting DAY_OF_WEEK to Monday lands at the
        // start of the requested week.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(month >= 3 ? year : year + 1, month - 1, 1);
        // Setting WEEK_OF_MONTH and then DAY_OF_WEEK lets Calendar resolve to the Monday of that
        // week, which for week 1 can fall in the previous month when the month starts mid-week.
        cal.set(Calendar.WEEK_OF_MONTH, week);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Five steps give Monday to Friday; cal.add rolls over month ends, so a week spanning two
        // months prints both months.
        for (int i = 0; i < 5; i++) {
            dates.add((cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH));
            cal.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * The holiday name of the day (epoch milliseconds) in the plan year, or "".
     */
    public String getHolidayInfo(int planYear, long timeMillis) {
        // The millis are formatted in the formatter's time zone, the device default, to the same
        // string form holidays are stored in.
        String date = dayFormat.format(new Date(timeMillis));
        // Only holidays saved under the plan year are checked, not those of the calendar year of
        // the day.
        for (Info_Holiday holiday : realm.where(Info_Holiday.class).equalTo("year", planYear).findAll()) {
            String start = holiday.getStartDate();
            // A holiday without an end date is treated as a single day.
            String end = holiday.getEndDate() != null ? holiday.getEndDate() : start;
            // Both ends are inclusive and compared as strings; rows without a start date are
            // skipped.
            if (start != null && start.compareTo(date) <= 0 && end.compareTo(date) >= 0) {
                // A matching holiday with no comment returns "", the same value as no holiday at
                // all.
                return holiday.getComment() != null ? holiday.getComment() : "";
            }
        }
        return "";
    }

    /**
     * The school years with open contents for the age, oldest first.
     */
    public ArrayList<Integer> getOpenYmYears(String age) {
        // Open rows usually repeat a year once per life subject, so contains() keeps each year
        // once.
        ArrayList<Integer> years = new ArrayList<>();
        for (Contents_Open_YM open : realm.where(Contents_Open_YM.class).equalTo("age", age).findAll()) {
            if (!years.contains(open.getYear())) {
                years.add(open.getYear());
            }
        }
        // Ascending integer sort puts the oldest school year first.
        Collections.sort(years);
        return years;
    }

    /**
     * The months of the year whose life subject is open for the age, in school-year order.
     */
    public ArrayList<Integer> getMonthsWithContent(int year, String age) {
        // The label read from each open row is a life code, compared below with the life subjects'
        // codes.
        ArrayList<String> open = new ArrayList<>();
        for (Contents_Open_YM ym : realm.where(Contents_Open_YM.class).equalTo("age", age).equalTo("year", year).findAll()) {
            open.add(ym.readLabel());
        }
        ArrayList<Integer> months = new ArrayList<>();
        // getLifeCategories already returns March to February, so months are added in school-year
        // order; a month with several open subjects appears once.
        for (CategoryCode life : getLifeCategories(year, age)) {
            if (open.contains(life.getCode()) && !months.contains(life.getMonth())) {
                months.add(life.getMonth());
            }
        }
        return months;
    }

    /**
     * The position (1 = March) in the school year of the month's life subject.
     */
    public int getLifeMonth(int month, String age) {
        // Shifts so March is 1: March gives 1, December 10, January 11 and February 12; the age
        // argument does not change the result.
        return month >= 3 ? month - 2 : month + 10;
    }

    /**
     * Zero padding keeps these strings in the same sortable form as dayFormat output.
     */
    private static String format(Info_Year_Month_Day day) {
        return String.format(Locale.KOREA, "%04d-%02d-%02d", day.getYear(), day.getMonth(), day.getDay());
    }

    private long daysBetween(String from, String to) {
        try {
            // Whole days come from dividing the millisecond difference by one day's length and
            // truncating; a negative result is possible if to precedes from.
            return (dayFormat.parse(to).getTime() - dayFormat.parse(from).getTime()) / (24L * 60 * 60 * 1000);
        } catch (Exception e) {
            // An unparseable date gives the largest long, which callers read as too far apart.
            return Long.MAX_VALUE;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Plans

    /**
     * The month plan of the age, with its weeks (and their days), or null.
     */
    public Plan_Month getPlanMonth(int year, int month, String age) {
        // The first row matching age, school year and month; null when no plan was saved for them.
        return realm.where(Plan_Month.class).equalTo("age", age).equalTo("year", year).equalTo("month", month).findFirst();
    }

    /**
     * Searches the month's weeks by week number one by one; null when there is no month plan, no
     * week list, or no week with that number.
     */
    public Plan_Week getPlanWeek(int year, int month, int week, String age) {
        Plan_Month plan = getPlanMonth(year, month, age);
        if (plan == null || plan.getWeeks() == null) {
            return null;
        }
        for (Plan_Week target : plan.getWeeks()) {
            if (target.getWeek() == week) {
                return target;
            }
        }
        return null;
    }

    /**
     * The nuri process entries of the month, one row per first-level nuri element in the order of
     * the element codes (empty rows kept: the table reads them by the element's index); each row
     * is ordered by week. No rows when the month has no entries.
     */
    public ArrayList<ArrayList<Contents_NuriProcess>> getNuriProcessContents(int year, int month, String age) {
        // Sorting by week before grouping keeps every row below in week order.
        RealmResults<Contents_NuriProcess> entries = realm.where(Contents_NuriProcess.class).equalTo("age", age)
                .equalTo("year", year).equalTo("month", month).findAll().sort("week", Sort.ASCENDING);
        ArrayList<ArrayList<Contents_NuriProcess>> rows = new ArrayList<>();
        // Codes start as the age's first-level element codes in their stored order; the row order
        // of the table follows this list.
        ArrayList<String> codes = new ArrayList<>();
        for (CategoryCode code : getCategoryCodes(age, 1, null)) {
            codes.add(code.getCode());
        }
        // Codes found only in the entries are appended after the known ones so no entry is left
        // out.
        for (Contents_NuriProcess entry : entries) {
            if (!codes.contains(entry.getCategoryCode())) {
                codes.add(entry.getCategoryCode());
            }
        }
        // Each code gets a row even when empty: with codes A, B, C and entries only under B the
        // result is [[], [b1, b2], []].
        for (String code : codes) {
            ArrayList<Contents_NuriProcess> row = new ArrayList<>();
            for (Contents_NuriProcess entry : entries) {
                // A null code, possible when an entry has no category, matches no entry and yields
                // an empty row.
                if (code != null && code.equals(entry.getCategoryCode())) {
                    row.add(entry);
                }
            }
            // This test does not depend on the code, so either every code gets a row or, for a
            // month without entries, none does.
            if (!entries.isEmpty()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The file kinds (icons) of the activity's files, in order.
     */
    public ArrayList<String> getFlashList(int activityPkid) {
        // Files without an icon name are skipped, so the list can be shorter than the activity's
        // file list.
        ArrayList<String> icons = new ArrayList<>();
        for (Contents_File file : getFilesByActivity(activityPkid)) {
            if (file.getIconName() != null) {
                icons.add(file.getIconName());
            }
        }
        return icons;
    }

    // ---------------------------------------------------------------------------------------
    // Categories

    /**
     * The categories of a type (STORY, SONG, SOUND_LIFE, SPECIAL_DAY ...) for the age; categories
     * stored without an age serve every age, and a null age asks for all.
     */
    public ArrayList<CategoryCode> getCategoryCodes(String type, String age) {
        ArrayList<CategoryCode> list = new ArrayList<>();
        // Rows come back in stored order; those saved without an age stay in the list for any age
        // asked.
        for (CategoryCode code : realm.where(CategoryCode.class).equalTo("type", type).findAll().sort("order", Sort.ASCENDING)) {
            if (age == null || code.getAge() == null || age.equals(code.getAge())) {
                list.add(code);
            }
        }
        return list;
    }

    /**
     * The nuri element codes of the age at a depth (1 the areas, 2 their contents); at depth 2 a
     * parent code keeps only that area's codes.
     */
    public ArrayList<CategoryCode> getCategoryCodes(String age, int depth, String parentCode) {
        ArrayList<CategoryCode> list = new ArrayList<>();
        // Element codes must match the age exactly, so an ELEMENT row stored with a null age is
        // never returned here.
        for (CategoryCode code : realm.where(CategoryCode.class).equalTo("type", "ELEMENT").equalTo("age", age)
                .equalTo("depth", depth).findAll().sort("order", Sort.ASCENDING)) {
            // A null parent code keeps every code of that depth.
            if (parentCode == null || parentCode.equals(code.getParentCode())) {
                list.add(code);
            }
        }
        return list;
    }

    /**
     * The categories of a type for one i_gubun (the safety categories).
     */
    public ArrayList<CategoryCode> getCategoryCodesByType(String type, String age, String iGubun) {
        ArrayList<CategoryCode> list = new ArrayList<>();
        // Filtering runs on top of getCategoryCodes, so its age rule applies as well; a null
        // i_gubun on either side passes.
        for (CategoryCode code : getCategoryCodes(type, age)) {
            if (iGubun == null || code.getIGubun() == null || iGubun.equals(code.getIGubun())) {
                list.add(code);
            }
        }
        return list;
    }

    /**
     * The life subjects (monthly titles) of the school year for the age, March first.
     */
    public ArrayList<CategoryCode> getLifeCategories(int year, String age) {
        ArrayList<CategoryCode> list = new ArrayList<>();
        // Only rows of that one school year; the query itself gives no order.
        for (CategoryCode code : realm.where(CategoryCode.class).equalTo("type", "LIFE").equalTo("age", age)
                .equalTo("year", year).findAll()) {
            list.add(code);
        }
        // Sorted by position in the school year, so months 3, 12 and 1 become positions 1, 10 and
        // 11 and keep that order.
        Collections.sort(list, new Comparator<CategoryCode>() {
            @Override
            public int compare(CategoryCode a, CategoryCode b) {
                return Integer.compare(getLifeMonth(a.getMonth(), age), getLifeMonth(b.getMonth(), age));
            }
        });
        return list;
    }

    /**
     * The life subjects of a month for the age, from the newest school year that has them.
     */
    public ArrayList<CategoryCode> getLifeCategoriesByMonth(int month, String age) {
        ArrayList<CategoryCode> list = new ArrayList<>();
        // Rows come newest year first; the first row fixes the year, and rows of older years for
        // the same month are skipped.
        int year = -1;
        for (CategoryCode code : realm.where(CategoryCode.class).equalTo("type", "LIFE").equalTo("age", age)
                .equalTo("month", month).findAll().sort("year", Sort.DESCENDING)) {
            if (year == -1) {
                year = code.getYear();
            }
            if (code.getYear() == year) {
                list.add(code);
            }
        }
        return list;
    }

    /**
     * The category tree of an education program group (EXERCISE, ENG, NATURE_ENVIRONMENT or a
     * program code such as 00012): codes with their level, children prefixed by their parent.
     */
    public ArrayList<CategoryObject> getCategoryObjects(String group, String age) {
        ArrayList<CategoryObject> list = new ArrayList<>();
        // saveProgramCategory stores the group as parent_code at every level, so one query returns
        // the whole subtree flat; it was numbered depth-first, so ordering puts each code right
        // before its children.
        for (CategoryCode code : realm.where(CategoryCode.class).equalTo("type", "EDU_PROGRAM").equalTo("parent_code", group)
                .findAll().sort("order", Sort.ASCENDING)) {
            // Rows without an age, or a null age asked for, pass; only a different non-null age is
            // skipped.
            if (age != null && code.getAge() != null && !age.equals(code.getAge())) {
                continue;
            }
            CategoryObject object = new CategoryObject();
            object.setCode(code.getCode());
            object.setName(code.getName());
            object.setLevel(code.getDepth());
            list.add(object);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Content lists

    public ArrayList<ContentsObject> getExerciseContents() {
        // No age or life filter: every exercise row is returned in its stored order.
        return toObjects(realm.where(Contents_Exercise.class).findAll().sort("orderValue", Sort.ASCENDING), null, null);
    }

    /**
     * The Hangul (00012) or math (00013) steps of that program code.
     */
    public ArrayList<ContentsObject> getContentsByCategoryCode(String code) {
        // Passing null age and life code turns off both filters in matches.
        return toObjects(realm.where(Contents_HanSoo.class).equalTo("cate_code", code).findAll().sort("orderValue", Sort.ASCENDING), null, null);
    }

    public ArrayList<ContentsObject> getEnglishContents(String age) {
        // Only the age filters these rows; English items have no category or life filter here.
        return toObjects(realm.where(Contents_English.class).findAll().sort("order", Sort.ASCENDING), age, null);
    }

    /**
     * The program items of a program code for the age, of one life subject (null for all).
     */
    public ArrayList<ContentsObject> getContentsByCode(String code, String age, String lifeCode) {
        // Edu rows come first, then HanSoo rows of the same code; each part keeps its own order
        // and the two are not merged.
        ArrayList<ContentsObject> list = toObjects(realm.where(Contents_Edu.class).equalTo("cate_code", code)
                .findAll().sort("order", Sort.ASCENDING), age, lifeCode);
        list.addAll(toObjects(realm.where(Contents_HanSoo.class).equalTo("cate_code", code)
                .findAll().sort("orderValue", Sort.ASCENDING), age, lifeCode));
        return list;
    }

    /**
     * The items of one education content class (Contents_Nature, Contents_Environment) for the
     * age and life subject (null for all).
     */
    public ArrayList<ContentsObject> getContentsByClass(Class<?> contentsClass, String age, String lifeCode) {
        // The class object itself is compared; any class other than the two handled here gives an
        // empty list.
        if (contentsClass == Contents_Nature.class) {
            return toObjects(realm.where(Contents_Nature.class).findAll().sort("orderValue", Sort.ASCENDING), age, lifeCode);
        }
        if (contentsClass == Contents_Environment.class) {
            return toObjects(realm.where(Contents_Environment.class).findAll().sort("orderValue", Sort.ASCENDING), age, lifeCode);
        }
        return new ArrayList<>();
    }

    /**
     * The special-day activities for the age, of one life subject (null for all).
     */
    public ArrayList<ContentsObject> getSchoolEventContents(String lifeCode, String age) {
        // All special-day rows are scanned; only age and life code narrow them, not the category.
        return toObjects(realm.where(Contents_SpecialDay.class).findAll().sort("order", Sort.ASCENDING), age, lifeCode);
    }

    /**
     * The special-day activities of the life subjects named title.
     */
    public ArrayList<ContentsObject> getSchoolEventContentsByTitle(String title, String age) {
        ArrayList<ContentsObject> list = new ArrayList<>();
        // A null or empty title returns at once rather than matching any life subject.
        if (title == null || title.isEmpty()) {
            return list;
        }
        // Several life subjects can share one name, for example in different school years; their
        // activities are merged and a pkid already listed is not added again, so the first
        // occurrence is kept.
        for (CategoryCode life : realm.where(CategoryCode.class).equalTo("type", "LIFE").equalTo("age", age)
                .equalTo("name", title).findAll()) {
            for (ContentsObject object : getSchoolEventContents(life.getCode(), age)) {
                if (!containsPkid(list, object.getPkid())) {
                    list.add(object);
                }
            }
        }
        return list;
    }

    /**
     * The activities of one special day (its category code) for the age.
     */
    public ArrayList<ContentsObject> getSpecialDays(String cateCode, String age) {
        return toObjects(realm.where(Contents_SpecialDay.class).equalTo("cate_code", cateCode)
                .findAll().sort("order", Sort.ASCENDING), age, null);
    }

    /**
     * The common files (the HTML5 package) as items; the quiz app has its own way in.
     */
    public ArrayList<ContentsObject> getCommonContents() {
        ArrayList<ContentsObject> list = new ArrayList<>();
        // Copied into a plain list before the loop.
        ArrayList<Contents_File> files = new ArrayList<>(realm.where(Contents_File.class).equalTo("icon", "COMMON").findAll());
        for (Contents_File file : files) {
            ContentsObject object = new ContentsObject();
            // The contents id doubles as the item pkid, so these items are identified by their
            // file.
            object.setPkid(file.getContentsId());
            object.setContentsId(file.getContentsId());
            object.setTitle(file.getTitle());
            // Counts as downloaded once updateDownloadComplete has set the file's path.
            object.setDownloaded(file.getFilePath() != null);
            list.add(object);
        }
        return list;
    }

    /**
     * The safety items of the age and i_gubun, of one life subject (null for all).
     */
    public ArrayList<ContentsObject> getSafetyObjects(String lifeCode, String age, String iGubun) {
        ArrayList<ContentsObject> list = new ArrayList<>();
        // Loaded once before the loop and used only to look up each item's category name.
        ArrayList<CategoryCode> categories = getCategoryCodesByType("SAFETY", age, iGubun);
        for (Contents_Safety safety : realm.where(Contents_Safety.class).findAll().sort("order", Sort.ASCENDING)) {
            // A row with no i_gubun passes any i_gubun asked for, the same rule
            // getCategoryCodesByType uses.
            if (iGubun != null && safety.getIGubun() != null && !iGubun.equals(safety.getIGubun())) {
                continue;
            }
            if (!matches(safety, age, lifeCode)) {
                continue;
            }
            ContentsObject object = toObject(safety);
            object.setElementCode(safety.getElementCode());
            // Every category is checked without stopping, so if two share the code the last one's
            // name is kept.
            for (CategoryCode category : categories) {
                if (category.getCode().equals(safety.getCateCode())) {
                    object.setCategoryName(category.getName());
                }
            }
            list.add(object);
        }
        return list;
    }

    /**
     * The OX Pang items of the age; suggested "Y" keeps the recommended ones, null or "N" all of
     * them; lifeCode keeps one life subject (null for all).
     */
    public ArrayList<ContentsObject> getOxPangObjects(String lifeCode, String suggested, String age) {
        // Age and life filters run first, then suggestedOnly narrows the result when "Y" is asked
        // for.
        return suggestedOnly(toObjects(realm.where(Contents_OXPang.class).findAll().sort("orderValue", Sort.ASCENDING), age, lifeCode), suggested);
    }

    public ArrayList<ContentsObject> getPangPangObjects(String lifeCode, String suggested, String age) {
        // Same filtering as the OX Pang list, ordered by order instead of orderValue.
        return suggestedOnly(toObjects(realm.where(Contents_PangPang.class).findAll().sort("order", Sort.ASCENDING), age, lifeCode), suggested);
    }

    /**
     * The songs of a song category for the age, of one life subject (null for all).
     */
    public ArrayList<ContentsObject> getSongObjects(String lifeCode, String age, String cateCode) {
        ArrayList<ContentsObject> list = new ArrayList<>();
        // Only songs of the given category are read; age and life code are checked per row below.
        for (Contents_Song song : realm.where(Contents_Song.class).equalTo("cate_code", cateCode).findAll().sort("order", Sort.ASCENDING)) {
            if (matches(song, age, lifeCode)) {
                // Songs go through toSongObject so the AR, MR and lyric file ids and the lyric
                // data are set as well.
                list.add(toSongObject(song, song.getArPkid(), song.getMrPkid(), song.getLyricPkid(), song.getLyrics()));
            }
        }
        return list;
    }

    public ArrayList<ContentsObject> getSoundObjectsList(String lifeCode, String age) {
        ArrayList<ContentsObject> list = new ArrayList<>();
        for (Contents_Sound sound : realm.where(Contents_Sound.class).findAll().sort("order", Sort.ASCENDING)) {
            if (matches(sound, age, lifeCode)) {
                list.add(toSongObject(sound, sound.getArPkid(), sound.getMrPkid(), sound.getLyricPkid(), sound.getLyrics()));
            }
        }
        return list;
    }

    public ArrayList<ContentsObject> getStories(String lifeCode, String age, String cateCode) {
        return toObjects(realm.where(Contents_Story.class).equalTo("cate_code", cateCode).findAll().sort("order", Sort.ASCENDING), age, lifeCode);
    }

    public ContentsObject getSongObject(int pkid) {
        // Null when no song has that pkid.
        Contents_Song song = realm.where(Contents_Song.class).equalTo("pkid", pkid).findFirst();
        return song == null ? null : toSongObject(song, song.getArPkid(), song.getMrPkid(), song.getLyricPkid(), song.getLyrics());
    }

    public ContentsObject getSoundObject(int pkid) {
        Contents_Sound sound = realm.where(Contents_Sound.class).equalTo("pkid", pkid).findFirst();
        return sound == null ? null : toSongObject(sound, sound.getArPkid(), sound.getMrPkid(), sound.getLyricPkid(), sound.getLyrics());
    }

    public ContentsObject getStoryObject(int pkid) {
        Contents_Story story = realm.where(Contents_Story.class).equalTo("pkid", pkid).findFirst();
        return story == null ? null : toObject(story);
    }

    /**
     * The sound or song one of whose files (AR, MR or lyrics) is this contents file.
     */
    public ContentsObject getSoundObjectByContents(int contentsId) {
        // Sounds are searched before songs and the first owner found is returned.
        for (Contents_Sound sound : realm.where(Contents_Sound.class).findAll()) {
            // The file may be the AR, MR, lyric or main contents file of the row.
            if (ownsFile(contentsId, sound.getArPkid(), sound.getMrPkid(), sound.getLyricPkid(), sound.getContentsPkid())) {
                return toSongObject(sound, sound.getArPkid(), sound.getMrPkid(), sound.getLyricPkid(), sound.getLyrics());
            }
        }
        for (Contents_Song song : realm.where(Contents_Song.class).findAll()) {
            if (ownsFile(contentsId, song.getArPkid(), song.getMrPkid(), song.getLyricPkid(), song.getContentsPkid())) {
                return toSongObject(song, song.getArPkid(), song.getMrPkid(), song.getLyricPkid(), song.getLyrics());
            }
        }
        return null;
    }

    /**
     * True when any of the given ids equals the contents id.
     */
    private static boolean ownsFile(int contentsId, int... fileIds) {
        for (int id : fileIds) {
            if (id == contentsId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The activity and the activities recommended with it: its parent and the parent's other
     * children (getRating() is the shared parent). The pkid is an activity's or that of a listed
     * item (education program, PangPang, song ...) whose activity is meant; null when there is
     * no such activity (callers skip it).
     */
    public ArrayList<Contents_Activity> getActivitiesForRecommend(int pkid) {
        ArrayList<Contents_Activity> list = new ArrayList<>();
        // The pkid is first tried as an activity's own pkid.
        Contents_Activity activity = realm.where(Contents_Activity.class).equalTo("pkid", pkid).findFirst();
        // Otherwise each item class is tried in ITEM_CLASSES order; the loop ends as soon as an
        // activity is found.
        for (int i = 0; activity == null && i < ITEM_CLASSES.length; i++) {
            IContentsItem item = (IContentsItem) realm.where(ITEM_CLASSES[i]).equalTo("pkid", pkid).findFirst();
            // An item with no activity pkid, or whose activity row is missing, leaves activity
            // null and the next class is tried.
            if (item != null && item.getActivityPkid() > 0) {
                activity = realm.where(Contents_Activity.class).equalTo("pkid", item.getActivityPkid()).findFirst();
            }
        }
        if (activity == null) {
            // Null rather than an empty list when nothing resolves.
            return null;
        }
        int root = activity.getRating();
        // The shared parent goes first when its row exists; without it the list holds only the
        // children.
        Contents_Activity first = realm.where(Contents_Activity.class).equalTo("pkid", root).findFirst();
        if (first != null) {
            list.add(first);
        }
        // Children of the parent follow in ascending pkid order, which includes the activity
        // itself when its parent_pkid is that root.
        for (Contents_Activity item : realm.where(Contents_Activity.class).equalTo("parent_pkid", root).findAll().sort("pkid", Sort.ASCENDING)) {
            list.add(item);
        }
        return list;
    }

    /**
     * The files whose title or tags contain the query.
     */
    public RealmResults<Contents_File> searchContents(String dbName, int year, int month, String query, boolean withTags) {
        // The group keeps the or between name and tags from mixing with other conditions; contains
        // matches case-sensitively by default.
        if (withTags) {
            return realm.where(Contents_File.class).beginGroup().contains("name", query).or().contains("tags", query).endGroup()
                    .findAll().sort("pkid", Sort.ASCENDING);
        }
        // Without tags only the name is searched; results are always ordered by pkid.
        return realm.where(Contents_File.class).contains("name", query).findAll().sort("pkid", Sort.ASCENDING);
    }

    /**
     * The files of recommended items of the month (or of no month).
     */
    public RealmResults<Contents_File> getPopularContents(String dbName, int year, int month) {
        // Month 0 is what saveFiles stores for files without a life month, so those recommended
        // files show in every month.
        return realm.where(Contents_File.class).equalTo("recommand_yn", "Y").in("month", new Integer[]{month, 0})
                .findAll().sort("pkid", Sort.ASCENDING);
    }

    private ArrayList<ContentsObject> suggestedOnly(ArrayList<ContentsObject> list, String suggested) {
        // Anything other than "Y", ignoring case, including null, returns the list unchanged.
        if (!"Y".equalsIgnoreCase(suggested)) {
            return list;
        }
        ArrayList<ContentsObject> result = new ArrayList<>();
        for (ContentsObject object : list) {
            if ("Y".equalsIgnoreCase(object.getSuggested())) {
                result.add(object);
            }
        }
        return result;
    }

    /**
     * Linear scan by pkid, used to avoid adding an item twice.
     */
    private static boolean containsPkid(List<ContentsObject> list, int pkid) {
        for (ContentsObject object : list) {
            if (object.getPkid() == pkid) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the row serves the age (null for any) and has the life code (null for any).
     */
    private static boolean matches(IContentsItem row, String age, String lifeCode) {
        // The age test applies only when the row lists age codes; rows with none serve every age.
        if (age != null && row.getAgeCode() != null && !row.getAgeCode().isEmpty()) {
            boolean found = false;
            for (RealmString value : row.getAgeCode()) {
                if (age.equals(value.getValueText())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        if (lifeCode != null) {
            // The life code is split on commas and matched whole: "L01,L05" matches "L05" but not
            // "L0"; spaces are not trimmed.
            return row.getLifeCode() != null && Arrays.asList(row.getLifeCode().split(",")).contains(lifeCode);
        }
        return true;
    }

    /**
     * Each row must implement IContentsItem, or the cast fails; rows that do not match are left
     * out.
     */
    private <E extends RealmObject> ArrayList<ContentsObject> toObjects(Iterable<E> rows, String age, String lifeCode) {
        ArrayList<ContentsObject> list = new ArrayList<>();
        for (E row : rows) {
            if (matches((IContentsItem) row, age, lifeCode)) {
                list.add(toObject((IContentsItem) row));
            }
        }
        return list;
    }

    private ContentsObject toObject(IContentsItem row) {
        ContentsObject object = new ContentsObject();
        object.setPkid(row.getPkid());
        object.setTitle(row.getTitle());
        object.setOrder(row.getOrder());
        object.setContentsId(row.getContentsPkid());
        object.setActivityId(row.getActivityPkid());
        object.setCategoryCode(row.getCateCode());
        object.setCategory(row.getCateCode());
        object.setSubCategoryCode(row.getCateCode2());
        object.setDetailCategoryCode(row.getCateCode3());
        object.setLifeCode(row.getLifeCode());
        object.setSuggested(row.getRecommandYn());
        // Each comma-separated life code is looked up as a LIFE category; unknown codes are
        // skipped and a name shared by two codes appears once.
        ArrayList<String> names = new ArrayList<>();
        if (row.getLifeCode() != null && !row.getLifeCode().isEmpty()) {
            for (String code : row.getLifeCode().split(",")) {
                CategoryCode life = realm.where(CategoryCode.class).equalTo("type", "LIFE").equalTo("code", code).findFirst();
                if (life != null && !names.contains(life.getName())) {
                    names.add(life.getName());
                }
            }
        }
        object.setSubtitleList(names);
        // Downloaded only when the item's main file exists and has a stored path.
        Contents_File file = getContentsFile(row.getContentsPkid());
        object.setDownloaded(file != null && file.getFilePath() != null);
        // The thumbnail is the activity's first image path when it has one, otherwise the first
        // source path of the item's main file; the activity's paths are computed twice when
        // non-empty.
        object.setThumbnail(row.getActivityPkid() > 0 && !getActivityFilePaths(row.getActivityPkid()).isEmpty()
                ? getActivityFilePaths(row.getActivityPkid()).get(0) : getFirstFilePath(row.getContentsPkid()));
        return object;
    }

    private ContentsObject toSongObject(IContentsItem row, int arPkid, int mrPkid, int lyricPkid, String lyrics) {
        // The base fields come from toObject; song fields are added on top.
        ContentsObject object = toObject(row);
        object.setArFileId(arPkid);
        object.setMrFileId(mrPkid);
        object.setLyricFileId(lyricPkid);
        object.setLyrics(lyrics);
        // When saveContents found no main file the id is the AR file, or the MR file if there is
        // no AR.
        if (object.getContentsId() <= 0) {
            object.setContentsId(arPkid > 0 ? arPkid : mrPkid);
        }
        // Download state and path are read again for this file, since the contents id may have
        // just changed.
        Contents_File main = getContentsFile(object.getContentsId());
        object.setDownloaded(main != null && main.getFilePath() != null);
        object.setFilePath(main != null ? main.getFilePath() : null);
        // A lyric file means image lyrics, read from the stored path of its first source file, so
        // the data stays null until it is downloaded; otherwise the lyrics text is used.
        if (lyricPkid > 0) {
            object.setLyricType("IMAGE");
            Contents_File lyricFile = getContentsFile(lyricPkid);
            object.setLyricData(lyricFile != null ? firstStoredPath(lyricFile) : null);
        } else {
            object.setLyricType("TEXT");
            object.setLyricData(lyrics);
        }
        return object;
    }

    // ---------------------------------------------------------------------------------------
    // Files

    public Contents_File getContentsFile(int contentsId) {
        // Null when no file has that pkid; most read helpers here go through this lookup.
        return realm.where(Contents_File.class).equalTo("pkid", contentsId).findFirst();
    }

    public SourceFile getSourceFile(long sourceId) {
        return realm.where(SourceFile.class).equalTo("id", sourceId).findFirst();
    }

    /**
     * Where the source file can be read: its stored copy when it has one, else its URL.
     */
    public String getSourceFilePath(long sourceId) {
        SourceFile source = getSourceFile(sourceId);
        if (source == null) {
            return null;
        }
        // The stored copy's path, which setSourceFileTitle writes, wins over the remote path from
        // the backend.
        return source.getDescriptionValue() != null ? source.getDescriptionValue() : source.getPathValue();
    }

    /**
     * The path (or URL) of the first source file of the contents file, null if it has none.
     */
    public String getFirstFilePath(int contentsId) {
        Contents_File file = getContentsFile(contentsId);
        // Null when the file is missing or has no source ids.
        if (file == null || file.getSourceFileIds() == null || file.getSourceFileIds().isEmpty()) {
            return null;
        }
        // Only the first source id is used.
        return getSourceFilePath(file.getSourceFileIds().get(0).getValueText());
    }

    /**
     * The paths of all source files of the contents file.
     */
    public ArrayList<String> getFilePaths(int contentsId) {
        // Sources that cannot be resolved are skipped, so the list may be shorter than the id
        // list.
        ArrayList<String> paths = new ArrayList<>();
        Contents_File file = getContentsFile(contentsId);
        if (file != null && file.getSourceFileIds() != null) {
            for (RealmInteger id : file.getSourceFileIds()) {
                String path = getSourceFilePath(id.getValueText());
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    /**
     * The first-file paths of the image files of an activity (its thumbnails), in step order.
     */
    public ArrayList<String> getActivityFilePaths(int activityPkid) {
        ArrayList<String> paths = new ArrayList<>();
        for (Contents_File file : getFilesByActivity(activityPkid)) {
            // Only files of type IMAGE count as thumbnails.
            if ("IMAGE".equals(file.getFileType())) {
                String path = getFirstFilePath(file.getContentsId());
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    /**
     * The kind (icon) of the contents file.
     */
    public String getFileType(int contentsId) {
        Contents_File file = getContentsFile(contentsId);
        return file == null ? null : file.getIconName();
    }

    /**
     * The files of an activity in step order.
     */
    public ArrayList<Contents_File> getFilesByActivity(int activityPkid) {
        ArrayList<Contents_File> files = new ArrayList<>();
        // An activity's stored steps decide which files are returned and in what order.
        Contents_Activity activity = realm.where(Contents_Activity.class).equalTo("pkid", activityPkid).findFirst();
        if (activity != null && activity.getSteps() != null) {
            for (RealmInteger id : activity.getSteps()) {
                // Step ids whose file row is missing are skipped.
                Contents_File file = getContentsFile((int) id.getValueText());
                if (file != null) {
                    files.add(file);
                }
            }
        } else if (activityPkid > 0) {
            // Without an activity row or steps, files are found by activity pkid and ordered by
            // orderValue; a pkid of 0 or less returns an empty list.
            for (Contents_File file : realm.where(Contents_File.class).equalTo("activity_pkid", activityPkid)
                    .findAll().sort("orderValue", Sort.ASCENDING)) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * The common HTML5 package, once it is stored.
     */
    public Contents_File getAppFile() {
        for (Contents_File file : realm.where(Contents_File.class).equalTo("icon", "COMMON").findAll()) {
            // Only a COMMON file with a stored path is returned, so null means not stored yet.
            if (file.getFilePath() != null) {
                return file;
            }
        }
        return null;
    }

    /**
     * The quiz app's file, stored or not.
     */
    public Contents_File getAppFileNoFilter() {
        // The first APP row, whether or not it has been stored.
        return realm.where(Contents_File.class).equalTo("icon", "APP").findFirst();
    }

    /**
     * Records where the source file is stored (the relative path of its copy); null forgets it.
     */
    public void setSourceFileTitle(Long sourceId, String storedPath) {
        // An unknown source id does nothing.
        SourceFile source = getSourceFile(sourceId);
        if (source == null) {
            return;
        }
        realm.beginTransaction();
        source.setDescriptionValue(storedPath);
        // Clearing resets the modified time to 0; setting stamps the current time, as
        // updateCryptoState also does.
        source.setModifiedTimeValue(storedPath == null ? 0L : System.currentTimeMillis());
        realm.commitTransaction();
    }

    public void updateFilePath(Long sourceId, String storedPath) {
        // Same effect as setSourceFileTitle.
        setSourceFileTitle(sourceId, storedPath);
    }

    /**
     * Marks the source file's copy as written (encrypted) now.
     */
    public void updateCryptoState(Long sourceId) {
        SourceFile source = getSourceFile(sourceId);
        if (source == null) {
            return;
        }
        realm.beginTransaction();
        // Only the time changes; the stored path stays as it is.
        source.setModifiedTimeValue(System.currentTimeMillis());
        realm.commitTransaction();
    }

    /**
     * Marks the contents file as no longer stored.
     */
    public void clearFileFlag(int contentsId) {
        Contents_File file = getContentsFile(contentsId);
        if (file == null) {
            return;
        }
        realm.beginTransaction();
        // The path and downloaded version are cleared together; source files are not touched here.
        file.updateImagePath(null);
        file.setDownloadedVersion(null);
        realm.commitTransaction();
    }

    /**
     * Marks the contents file as stored ("Y") at the place of its first source file's copy, or as
     * not stored.
     */
    public void updateDownloadComplete(int contentsId, String state) {
        Contents_File file = getContentsFile(contentsId);
        if (file == null) {
            return;
        }
        realm.beginTransaction();
        if ("Y".equals(state)) {
            // The path of the first source file's stored copy is used, falling back to the file's
            // title when none is recorded, so a "Y" state always leaves a non-null path.
            String path = firstStoredPath(file);
            file.updateImagePath(path != null ? path : file.getTitle());
            // The downloaded version is set to the file's current version.
            file.setDownloadedVersion(file.getVersion());
        } else {
            file.updateImagePath(null);
            file.setDownloadedVersion(null);
        }
        realm.commitTransaction();
    }

    /**
     * Null when the file has no sources, when the first source row is missing, or when it has no
     * stored copy.
     */
    private String firstStoredPath(Contents_File file) {
        if (file.getSourceFileIds() == null || file.getSourceFileIds().isEmpty()) {
            return null;
        }
        SourceFile source = getSourceFile(file.getSourceFileIds().get(0).getValueText());
        return source == null ? null : source.getDescriptionValue();
    }

    // ---------------------------------------------------------------------------------------
    // Downloads (the download manager's queue)

    /**
     * The queue entry of the contents file, null when it is not queued or downloaded.
     */
    public Download_Contents getDownloadContents(int contentsId) {
        // The first queue entry with that contents pkid, whatever its state.
        return realm.where(Download_Contents.class).equalTo("contents_pkid", contentsId).findFirst();
    }

    /**
     * A copy of the queue entry for the download manager, which changes its state in memory.
     */
    public Download_Contents getManagedDownload(int contentsId) {
        Download_Contents download = getDownloadContents(contentsId);
        // copyFromRealm returns an unmanaged copy, so changes to it are stored only through
        // setDownloadState, setDownloadProgress or updateDownloadTime.
        return download == null ? null : realm.copyFromRealm(download);
    }

    /**
     * Queues the contents file ("N") unless it is already in the table.
     */
    public void addDownload(int contentsId) {
        // A contents file is queued at most once; an existing entry, finished or not, is left
        // alone.
        if (getDownloadContents(contentsId) != null) {
            return;
        }
        Download_Contents download = new Download_Contents();
        download.setContentsPkid(contentsId);
        download.setState("N");
        download.setPercent(0);
        // The URL is the first source path, which is the local copy's path once one is stored.
        download.setUrl(getFirstFilePath(contentsId));
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(download);
        realm.commitTransaction();
    }

    /**
     * The ids of the list that are neither queued nor stored yet.
     */
    public ArrayList<Integer> addMissingDownloads(ArrayList<Integer> contentsIds) {
        ArrayList<Integer> missing = new ArrayList<>();
        for (Integer id : contentsIds) {
            Contents_File file = getContentsFile(id);
            // Kept are ids whose file exists, is not stored and is not queued; repeats are dropped
            // and nothing is written to the Realm here.
            if (file != null && file.getFilePath() == null && getDownloadContents(id) == null && !missing.contains(id)) {
                missing.add(id);
            }
        }
        return missing;
    }

    /**
     * Copies of the entries still to download (queued or paused), oldest first.
     */
    public ArrayList<Download_Contents> getDownloadedContents() {
        // Every state other than "Y" counts as still to download; the copies are detached from the
        // Realm.
        return new ArrayList<>(realm.copyFromRealm(realm.where(Download_Contents.class).notEqualTo("state", "Y")
                .findAll().sort("down_start_date", Sort.ASCENDING)));
    }

    /**
     * Copies of the finished entries, newest first.
     */
    public ArrayList<Download_Contents> getFinishedDownloads() {
        // Detached copies of finished entries, most recently finished first.
        return new ArrayList<>(realm.copyFromRealm(realm.where(Download_Contents.class).equalTo("state", "Y")
                .findAll().sort("down_end_date", Sort.DESCENDING)));
    }

    public RealmResults<Download_Contents> getAllDownloads() {
        // Live managed results, unlike the copying methods above.
        return realm.where(Download_Contents.class).findAll();
    }

    public Download_Contents copyDownloadFromRealm(Download_Contents download) {
        // Detaches one entry so it can be changed without a transaction.
        return realm.copyFromRealm(download);
    }

    public void setDownloadState(int contentsId, String state) {
        Download_Contents download = getDownloadContents(contentsId);
        if (download == null) {
            return;
        }
        realm.beginTransaction();
        // Any state is stored as given; only "Y" also sets 100 percent and the end time.
        download.setState(state);
        if ("Y".equals(state)) {
            download.setPercent(100);
            download.setEndTime(System.currentTimeMillis());
        }
        realm.commitTransaction();
        // The file is marked stored after this commit, because updateDownloadComplete opens its
        // own transaction and Realm does not allow nested ones.
        if ("Y".equals(state)) {
            updateDownloadComplete(contentsId, "Y");
        }
    }

    /**
     * Sets the state of every listed entry, in memory and stored (null entries are skipped).
     */
    public void updateDownloadState(ArrayList list, String state) {
        // The list is untyped; each non-null element is cast to Download_Contents.
        for (Object item : list) {
            if (item == null) {
                continue;
            }
            Download_Contents download = (Download_Contents) item;
            // The in-memory object is changed first, then the stored entry found by its
            // getProgress() value.
            download.setState(state);
            setDownloadState(download.getProgress(), state);
        }
    }

    public void setDownloadProgress(Download_Contents download, int percent) {
        // The in-memory percent changes even when no stored entry exists for it.
        download.setPercent(percent);
        Download_Contents stored = getDownloadContents(download.getProgress());
        if (stored == null) {
            return;
        }
        realm.beginTransaction();
        stored.setPercent(percent);
        realm.commitTransaction();
    }

    /**
     * Records that the entry's download started now.
     */
    public void updateDownloadTime(Download_Contents download) {
        // The same timestamp goes to the in-memory copy and the stored entry.
        long now = System.currentTimeMillis();
        download.setStartTime(now);
        Download_Contents stored = getDownloadContents(download.getProgress());
        if (stored == null) {
            return;
        }
        realm.beginTransaction();
        stored.setStartTime(now);
        realm.commitTransaction();
    }

    /**
     * Removes the entry and marks its file as not stored; an entry removed while pending is
     * remembered for cleanInvalidPendingDownloads.
     */
    public void deleteDownload(Context context, int contentsId) {
        Download_Contents download = getDownloadContents(contentsId);
        if (download != null) {
            // Only unfinished entries are recorded, so cleanInvalidPendingDownloads can drop them
            // later.
            if (!"Y".equals(download.getState())) {
                PreferenceUtils.addDeletedDownloadId(context, contentsId);
            }
            realm.beginTransaction();
            download.deleteFromRealm();
            realm.commitTransaction();
        }
        Contents_File file = getContentsFile(contentsId);
        // All source files of the contents file lose their stored path in one transaction; the
        // copied files themselves are not deleted here.
        if (file != null && file.getSourceFileIds() != null) {
            realm.beginTransaction();
            for (RealmInteger id : file.getSourceFileIds()) {
                SourceFile source = getSourceFile(id.getValueText());
                if (source != null) {
                    source.setDescriptionValue(null);
                }
            }
            realm.commitTransaction();
        }
        // Runs last, in its own transaction, so the file no longer counts as downloaded.
        clearFileFlag(contentsId);
    }

    /**
     * deleteDownload, then tells the screens (delete-event-delete-contents with the pkid).
     */
    public void deleteDownloadWithBroadcast(Context context, int contentsId) {
        deleteDownload(context, contentsId);
        // A local broadcast reaches only receivers registered in this app's process.
        Intent intent = new Intent("delete-event-delete-contents");
        intent.putExtra("pkid", contentsId);
        // Sent after deleteDownload has committed, so receivers already see the updated rows.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public Contents_OXPang getOxPangByContents(int contentsId) {
        return realm.where(Contents_OXPang.class).equalTo("contents_pkid", contentsId).findFirst();
    }

    /**
     * The place (1 first) of the OX Pang item within its month's items.
     */
    public int getOxPangValue(int contentsId) {
        // An unknown contents id gives 0.
        Contents_OXPang item = getOxPangByContents(contentsId);
        if (item == null) {
            return 0;
        }
        int place = 0;
        // Rows of the same month are counted in orderValue order; the third one gives 3, and 0
        // means not found.
        for (Contents_OXPang other : realm.where(Contents_OXPang.class).equalTo("month", item.getMonthValue())
                .findAll().sort("orderValue", Sort.ASCENDING)) {
            place++;
            if (other.getPkid() == item.getPkid()) {
                return place;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------------------------------
    // Saving what ContentsDataManager fetched

    /**
     * Stores a category list of a type for a scope (age, i_gubun, year), replacing that scope's
     * earlier list. Children (depth_list2) are stored at depth 2 under their parent's code.
     */
    public void saveCategories(String type, String age, String iGubun, int year, List<CategoryInfo> infos) {
        realm.beginTransaction();
        // Copied into a list, then only rows of this exact scope are deleted; other ages, i_gubun
        // values and years keep their rows.
        for (CategoryCode old : new ArrayList<>(realm.where(CategoryCode.class).equalTo("type", type).findAll())) {
            if (same(old.getAge(), age) && same(old.getIGubun(), iGubun) && old.getYear() == year) {
                old.deleteFromRealm();
            }
        }
        int order = 0;
        for (CategoryInfo info : infos) {
            // One running order goes through the whole tree depth-first: A with children a1 and
            // a2, then B, get orders 0, 1, 2 and 3.
            order = saveCategory(type, age, iGubun, year, info, 1, null, order);
        }
        realm.commitTransaction();
    }

    private int saveCategory(String type, String age, String iGubun, int year, CategoryInfo info, int depth, String parent, int order) {
        CategoryCode code = new CategoryCode();
        code.setType(type);
        code.setCode(info.getCode());
        code.setName(info.getName());
        code.setAge(age);
        code.setIGubun(iGubun);
        code.setYear(year);
        code.setMonth(info.getMonth());
        code.setDepth(depth);
        code.setParentCode(parent);
        // Post-increment stores the current number and hands the next one on to the children.
        code.setOrder(order++);
        // The key joins type, scope, parent and code, so the same code in another scope or under
        // another parent gets its own row.
        code.setKey(type + "_" + age + "_" + iGubun + "_" + year + "_" + parent + "_" + info.getCode());
        realm.copyToRealmOrUpdate(code);
        if (info.getChild_list() != null) {
            for (CategoryInfo child : info.getChild_list()) {
                // An EDU_PROGRAM child keeps the parent passed in, null from saveCategories; other
                // types use their own parent's code, and depth grows by one per level.
                order = saveCategory(type, age, iGubun, year, child, depth + 1, "EDU_PROGRAM".equals(type) ? parent : info.getCode(), order);
            }
        }
        return order;
    }

    /**
     * Stores an education program category tree: each top code is a group (its own code is the
     * group), its children and their children are the group's codes by level.
     */
    public void saveProgramCategories(List<CategoryInfo> infos) {
        realm.beginTransaction();
        // Every EDU_PROGRAM row is removed first, so the new tree replaces the old one completely.
        realm.where(CategoryCode.class).equalTo("type", "EDU_PROGRAM").findAll().deleteAllFromRealm();
        int order = 0;
        for (CategoryInfo group : infos) {
            // A group without children stores nothing, not even the group code itself.
            if (group.getChild_list() == null) {
                continue;
            }
            for (CategoryInfo child : group.getChild_list()) {
                // The group code becomes the parent code of every descendant, starting at level 1.
                order = saveProgramCategory(group.getCode(), child, 1, order);
            }
        }
        realm.commitTransaction();
    }

    private int saveProgramCategory(String group, CategoryInfo info, int level, int order) {
        CategoryCode code = new CategoryCode();
        code.setType("EDU_PROGRAM");
        code.setCode(info.getCode());
        code.setName(info.getName());
        code.setDepth(level);
        code.setParentCode(group);
        code.setOrder(order++);
        // The key pairs group and code, so a code listed in two groups is kept twice.
        code.setKey("EDU_PROGRAM_" + group + "_" + info.getCode());
        realm.copyToRealmOrUpdate(code);
        if (info.getChild_list() != null) {
            for (CategoryInfo child : info.getChild_list()) {
                order = saveProgramCategory(group, child, level + 1, order);
            }
        }
        return order;
    }

    /**
     * Stores the listed items of one content class for the age, with their files. Items already
     * stored for other ages keep those ages too.
     */
    public <E extends RealmObject> void saveContents(Class<E> contentsClass, List<ContentsFile> items, String age, String iGubun) {
        // A null list does nothing; an empty one commits an empty transaction.
        if (items == null) {
            return;
        }
        realm.beginTransaction();
        int order = 0;
        for (ContentsFile item : items) {
            E stored = realm.where(contentsClass).equalTo("pkid", item.getPkid()).findFirst();
            // An existing row is copied out so that it and a new row are edited the same way and
            // written back by one copyToRealmOrUpdate at the end.
            E row = stored != null ? realm.copyFromRealm(stored) : null;
            if (row == null) {
                try {
                    // newInstance needs a public no-argument constructor on the content class.
                    row = contentsClass.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                ((IContentsItem) row).setPkid(item.getPkid());
            }
            IContentsItem target = (IContentsItem) row;
            target.updateName(item.getTitle());
            // A positive stick_num replaces the running position: three items where the second has
            // stick_num 7 get orders 0, 7 and 2.
            target.updateOrderValue(item.getStick_num() > 0 ? item.getStick_num() : order);
            order++;
            target.setCateCode(item.getCate_code());
            target.setCateCode2(item.getCate_code2());
            target.setCateCode3(item.getCate_code3());
            target.setLifeCode(item.getLife_code());
            target.setRecommandYn(item.getRecommand_yn());
            target.setActivityPkid(item.getActivity_pkid());
            // The age list is rebuilt: other ages are copied as new RealmString values and this
            // age is appended once, so saving age 4 over [3, 4] gives [3, 4] and saving 5 gives
            // [3, 4, 5].
            RealmList<RealmString> ages = new RealmList<>();
            if (target.getAgeCode() != null) {
                for (RealmString value : target.getAgeCode()) {
                    if (!value.getValueText().equals(age)) {
                        RealmString copy = new RealmString();
                        copy.setValueText(value.getValueText());
                        ages.add(copy);
                    }
                }
            }
            // A null age keeps only the ages already stored.
            if (age != null) {
                RealmString value = new RealmString();
                value.setValueText(age);
                ages.add(value);
            }
            target.setAgeCode(ages);
            // The month comes from the item's first life code; 0 when it cannot be found.
            int month = lifeMonth(item.getLife_code(), age);
            int ar = 0, mr = 0, lyric = 0, main = 0;
            if (item.getFlie_list() != null) {
                for (Contents_File file : saveFiles(item.getFlie_list(), item.getActivity_pkid(), item.getPkid(),
                        item.getRecommand_yn(), month)) {
                    // Sound type "S" marks the AR file and "B" the MR file, the "LYRIC" icon the
                    // lyrics, and the first other file becomes the main file; a later match of the
                    // same kind replaces an earlier one.
                    if ("S".equals(file.getSoundType())) {
                        ar = file.getContentsId();
                    } else if ("B".equals(file.getSoundType())) {
                        mr = file.getContentsId();
                    } else if ("LYRIC".equals(file.getIconName())) {
                        lyric = file.getContentsId();
                    } else if (main == 0) {
                        main = file.getContentsId();
                    }
                }
            }
            // The main file wins, then AR, then MR; 0 when the item has no files.
            target.setContentsPkid(main > 0 ? main : (ar > 0 ? ar : mr));
            // Only the matching subclass gets its extra fields; other classes store just the
            // common ones.
            if (row instanceof Contents_Song) {
                ((Contents_Song) row).setArPkid(ar);
                ((Contents_Song) row).setMrPkid(mr);
                ((Contents_Song) row).setLyricPkid(lyric);
                ((Contents_Song) row).setLyrics(item.getLyrics());
            } else if (row instanceof Contents_Sound) {
                ((Contents_Sound) row).setArPkid(ar);
                ((Contents_Sound) row).setMrPkid(mr);
                ((Contents_Sound) row).setLyricPkid(lyric);
                ((Contents_Sound) row).setLyrics(item.getLyrics());
            } else if (row instanceof Contents_Safety) {
                ((Contents_Safety) row).setIGubun(iGubun);
                ((Contents_Safety) row).setElementCode(item.getElement_code1());
            } else if (row instanceof Contents_OXPang) {
                ((Contents_OXPang) row).setMonthValue(month);
            } else if (row instanceof Contents_SpecialDay) {
                // The special day's picture is the first file of its first item.
                Contents_File picture = getContentsFile(target.getContentsPkid());
                for (CategoryCode day : realm.where(CategoryCode.class).equalTo("type", "SPECIAL_DAY")
                        .equalTo("code", item.getCate_code()).findAll()) {
                    // A special day gets a picture only once; a day that already has a source id
                    // keeps it.
                    if (day.getSourceId() == 0 && picture != null && !picture.getSourceFileIds().isEmpty()) {
                        day.setSourceId(picture.getSourceFileIds().get(0).getValueText());
                    }
                }
            }
            // The files were already written by saveFiles, so this writes only the item row.
            realm.copyToRealmOrUpdate(row);
        }
        realm.commitTransaction();
    }

    private int lifeMonth(String lifeCodes, String age) {
        // No life code gives month 0.
        if (lifeCodes == null || lifeCodes.isEmpty()) {
            return 0;
        }
        // Only the first code is looked up, among LIFE rows of any age and year.
        CategoryCode life = realm.where(CategoryCode.class).equalTo("type", "LIFE")
                .equalTo("code", lifeCodes.split(",")[0]).findFirst();
        return life == null ? 0 : life.getMonth();
    }

    /**
     * Stores the files of a list: each file entry is one SourceFile, grouped into Contents_File
     * rows by its contents pkid. Runs inside the caller's transaction.
     */
    private ArrayList<Contents_File> saveFiles(List<One_of_File> entries, int activityPkid, int itemPkid, String recommandYn, int month) {
        ArrayList<Contents_File> files = new ArrayList<>();
        for (One_of_File entry : entries) {
            // Entries without a contents pkid use their own pkid, so each such entry forms its own
            // file.
            int contentsPkid = entry.getContents_pkid() > 0 ? entry.getContents_pkid() : entry.getPkid();
            Contents_File file = null;
            // Files built earlier in this call are reused, so entries sharing a contents pkid add
            // their source ids to one row.
            for (Contents_File done : files) {
                if (done.getContentsId() == contentsPkid) {
                    file = done;
                }
            }
            if (file == null) {
                Contents_File stored = getContentsFile(contentsPkid);
                // A stored file is copied out so its existing source id list carries over into the
                // update.
                file = stored != null ? realm.copyFromRealm(stored) : new Contents_File();
                file.setContentsId(contentsPkid);
                file.updateName(entry.getTitle());
                file.updateFileType(entry.getType());
                file.setIconName(entry.getIcon());
                file.setSoundType(entry.getSound_type());
                file.setTags(entry.getTags());
                file.setActivityId(activityPkid);
                file.setReportData(itemPkid);
                file.setRecommandYn(recommandYn);
                file.setMonth(month);
                file.updateOrderValue(entry.getOrder_by());
                file.updateStartTime(entry.getContent_regdate());
                file.updateEndTime(entry.getContent_editdate());
                file.updateFileUrl(entry.getFile_path());
                // A row with no source list gets an empty one so ids can be appended below.
                if (stored == null || stored.getSourceFileIds() == null) {
                    file.realmSet$attachments(new RealmList<RealmInteger>());
                }
                files.add(file);
            }
            // Every entry writes its own SourceFile, including entries that join an existing file.
            saveSource(entry);
            boolean listed = false;
            // The id is appended only if it is not already listed, so saving the same data twice
            // adds no duplicates.
            for (RealmInteger id : file.getSourceFileIds()) {
                if (id.getValueText() == entry.getPkid()) {
                    listed = true;
                }
            }
            if (!listed) {
                RealmInteger id = new RealmInteger();
                id.setValueText(entry.getPkid());
                file.getSourceFileIds().add(id);
            }
        }
        for (int i = 0; i < files.size(); i++) {
            // Each unmanaged file is replaced by the managed object copyToRealmOrUpdate returns,
            // so callers can keep changing it within the same transaction.
            files.set(i, realm.copyToRealmOrUpdate(files.get(i)));
        }
        return files;
    }

    private void saveSource(One_of_File entry) {
        // The entry's pkid is the SourceFile id, as a long.
        SourceFile source = realm.where(SourceFile.class).equalTo("id", (long) entry.getPkid()).findFirst();
        if (source == null) {
            source = new SourceFile();
            source.setIdValue((long) entry.getPkid());
        } else {
            // A stored source is copied out so it is updated the same way as a new one.
            source = realm.copyFromRealm(source);
        }
        // The stored copy's path is not touched here, so saving again keeps the download state.
        source.setPathValue(entry.getFile_path());
        source.setSubjectValue(entry.getFilename());
        source.setFileNameValue(entry.getExt());
        source.setTitleValue(entry.getOrigin_file_name());
        source.setHashValue(entry.getMemo());
        source.setUploadTimeValue(entry.getRegdate());
        source.setCreatedTimeValue(entry.getContent_regdate());
        source.setSizeValue(entry.getContent_editdate());
        // New sources start with modified time 0, the same value setSourceFileTitle uses when a
        // copy is forgotten.
        if (source.getModifiedTimeValue() == null) {
            source.setModifiedTimeValue(0L);
        }
        realm.copyToRealmOrUpdate(source);
    }

    /**
     * Stores one common file (the HTML5 package "COMMON" or the quiz app "APP") as a contents
     * file with one source file.
     */
    public void saveCommonFile(String kind, int pkid, String title, String url, String fileName, int version) {
        One_of_File entry = new One_of_File();
        entry.setPkid(pkid);
        entry.setContents_pkid(pkid);
        entry.setTitle(title);
        // APP files get the type "APK" and every other kind "HTML5".
        entry.setType(kind.equals("APP") ? "APK" : "HTML5");
        entry.setIcon(kind);
        entry.setFile_path(url);
        entry.setFilename(fileName);
        entry.setOrigin_file_name(fileName);
        // The extension is what follows the last dot, so "pack.v2.zip" gives "zip", and a name
        // without a dot gives "".
        entry.setExt(fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "");
        realm.beginTransaction();
        // The files returned are managed, so setting version and report data takes effect in this
        // transaction.
        for (Contents_File file : saveFiles(new ArrayList<>(Collections.singletonList(entry)), 0, 0, null, 0)) {
            file.setVersion(version);
            file.setReportData(null);
        }
        SourceFile source = getSourceFile(pkid);
        // Only for the APP kind does the source get a package name and the version.
        if (source != null && kind.equals("APP")) {
            source.setSourceName("com.ek.withoxquiz");
            source.setVersion(version);
        }
        realm.commitTransaction();
    }

    /**
     * Stores the activity details of one batch with their files; type is the use_obstacle_yn the
     * batch was fetched with.
     */
    public void saveActivities(Context context, List<ContentsActivity> activities, String imagePath, String age, String type) {
        realm.beginTransaction();
        for (ContentsActivity item : activities) {
            // A fresh row is built each time, so copyToRealmOrUpdate replaces every field of a
            // stored activity with the same key.
            Contents_Activity activity = new Contents_Activity();
            activity.setPkid(item.getPkid());
            activity.setParentPkid(item.getParent_pkid());
            activity.setTitle(item.getTitle());
            activity.setSummery(item.getSummery());
            activity.setGoals(item.getGoals());
            activity.setActivity(item.getActivity());
            activity.setMethod(item.getMethod());
            activity.setAttention(item.getAttention());
            activity.setAppraisal(item.getAppraisal());
            activity.setAuthTips(item.getAuth_tips());
            activity.setManageTips(item.getManage_tips());
            activity.setFilesTitle(item.getFiles_title());
            activity.setLifeName(item.getLife_name());
            activity.setCategory(item.getCategory());
            activity.setExtension(item.getExtension());
            activity.setElementCode2(item.getElement_code_2());
            activity.setElementDepth1(item.getElement_depth1());
            activity.setElementDepth2(item.getElement_depth2());
            activity.setUnnormalReason(item.getUnnormal_reason());
            activity.setUseParentYn(item.getUse_parent_yn());
            activity.setUseYn(item.getUse_yn());
            // The flag comes from the batch's type argument, not from the item.
            activity.setUseObstacleYn(type);
            activity.setAge(age);
            activity.setImagePath(imagePath);
            activity.setRegdate(item.getRegdate());
            activity.setEditdate(item.getEditdate());
            RealmList<RealmInteger> steps = new RealmList<>();
            if (item.getActivityContentsFileList() != null) {
                // Files are saved with the activity pkid as both activity and item id, no
                // recommendation and month 0; the step order is the order in which each contents
                // pkid first appears.
                for (Contents_File file : saveFiles(item.getActivityContentsFileList(), item.getPkid(), item.getPkid(), null, 0)) {
                    RealmInteger id = new RealmInteger();
                    id.setValueText(file.getContentsId());
                    steps.add(id);
                }
            }
            activity.setSteps(steps);
            realm.copyToRealmOrUpdate(activity);
        }
        realm.commitTransaction();
    }

    /**
     * Stores the nuri process entries of a month plan (plan_List) for the age, replacing the
     * month's earlier entries.
     */
    public void saveNuriProcess(String age, int year, int month, List<ContentsFile> items) {
        realm.beginTransaction();
        // The month's earlier entries are deleted first, so entries that are no longer sent
        // disappear.
        realm.where(Contents_NuriProcess.class).equalTo("age", age).equalTo("year", year).equalTo("month", month)
                .findAll().deleteAllFromRealm();
        for (ContentsFile item : items) {
            Contents_NuriProcess entry = new Contents_NuriProcess();
            // A missing or empty week becomes 0; a non-numeric week throws NumberFormatException.
            int week = item.getWeek() == null || item.getWeek().isEmpty() ? 0 : Integer.parseInt(item.getWeek());
            // The entry points to the activity pkid when one is given, otherwise to the item pkid.
            entry.setPlan(age, year, month, week, item.getActivity_pkid() > 0 ? item.getActivity_pkid() : item.getPkid());
            entry.updateName(item.getTitle());
            entry.setDays(item.getDay());
            entry.setCategoryCode(item.getElement_code1());
            entry.setProcessCode(item.getElement_code2());
            entry.setSuggested(item.getRecommand_yn());
            realm.copyToRealmOrUpdate(entry);
        }
        realm.commitTransaction();
    }

    /**
     * Stores a month plan (plan_data_List, type "month") with its weeks, and the days of the week
     * plans (type "week") given with it.
     */
    public void savePlan(String age, int year, int month, ContentsList monthData, List<ContentsList> weekData) {
        // The whole plan is built unmanaged before the transaction starts.
        Plan_Month plan = new Plan_Month();
        plan.setYearValue(year);
        plan.setMonth(month);
        plan.setAge(age);
        plan.setTitleText(monthData.getName());
        plan.setGoalText(monthData.getGoals());
        plan.setReflectionText(monthData.getGoals4());
        plan.setNotesText(monthData.getGoals5());
        plan.setReviewText(monthData.getSubjectReason());
        RealmList<Plan_Week> weeks = new RealmList<>();
        if (monthData.getMonthSubList() != null) {
            for (MonthSubList sub : monthData.getMonthSubList()) {
                Plan_Week week = new Plan_Week();
                week.setWeekValue(sub.getWeek());
                week.setTitleText(sub.getName());
                RealmList<Plan_Day> days = new RealmList<>();
                if (weekData != null) {
                    for (ContentsList weekPlan : weekData) {
                        // Week plans with the same week number supply this week's texts and days;
                        // if several match, the last texts win and their days accumulate.
                        if (weekPlan.getWeek() == null || Integer.parseInt(weekPlan.getWeek()) != sub.getWeek()) {
                            continue;
                        }
                        week.setMemoText(weekPlan.getGoals());
                        week.setNotesText(weekPlan.getGoals4());
                        week.setReviewText(weekPlan.getGoals5());
                        if (weekPlan.getWeekSubList() != null) {
                            for (WeekSubList daySub : weekPlan.getWeekSubList()) {
                                Plan_Day day = new Plan_Day();
                                day.setDayValue(daySub.getDay());
                                day.setContentValue(daySub.getSubSubject());
                                days.add(day);
                            }
                        }
                    }
                }
                // A week without a matching week plan still gets an empty day list.
                week.setDayList(days);
                weeks.add(week);
            }
        }
        plan.setWeekList(weeks);
        realm.beginTransaction();
        // Realm does not cascade deletes, so the old plan's weeks and days are removed here before
        // the month row is replaced.
        Plan_Month old = getPlanMonth(year, month, age);
        if (old != null) {
            for (Plan_Week week : new ArrayList<>(old.getWeeks())) {
                for (Plan_Day day : new ArrayList<>(week.getDays())) {
                    day.deleteFromRealm();
                }
                week.deleteFromRealm();
            }
        }
        // The new month row with its weeks and days is written as one object graph.
        realm.copyToRealmOrUpdate(plan);
        realm.commitTransaction();
    }

    /**
     * Stores the school weeks of a year (year_week_List), replacing that year's weeks. Each week
     * lists its school days from start_date to end_date, or its comma-separated days.
     */
    public void saveYearWeeks(int year, List<YearWeekInfo> infos) {
        realm.beginTransaction();
        // Days are deleted before their week so no day rows are left behind.
        for (Info_Year_Week week : new ArrayList<>(realm.where(Info_Year_Week.class).equalTo("year", year).findAll())) {
            for (Info_Year_Month_Day day : new ArrayList<>(week.getDayList())) {
                day.deleteFromRealm();
            }
            week.deleteFromRealm();
        }
        for (YearWeekInfo info : infos) {
            Info_Year_Week week = new Info_Year_Week();
            week.setYearValue(year);
            week.setMonth(info.getMonth());
            week.setWeekValue(info.getWeek());
            week.setNameValue(info.getComment());
            RealmList<Info_Year_Month_Day> days = new RealmList<>();
            for (String date : datesOf(info)) {
                // Each date is split as year-month-day; "Y-M-D" gives the three numbers in that
                // order, and a malformed date throws.
                String[] parts = date.split("-");
                Info_Year_Month_Day day = new Info_Year_Month_Day();
                day.setYear(Integer.parseInt(parts[0]));
                day.setMonth(Integer.parseInt(parts[1]));
                day.setDay(Integer.parseInt(parts[2]));
                days.add(day);
            }
            week.setDayList(days);
            // copyToRealm adds a new row for every week, which is why the year's weeks were
            // deleted first.
            realm.copyToRealm(week);
        }
        realm.commitTransaction();
    }

    private ArrayList<String> datesOf(YearWeekInfo info) {
        ArrayList<String> dates = new ArrayList<>();
        // A comma-separated day list takes precedence over the start and end dates.
        if (info.getDays() != null && !info.getDays().isEmpty()) {
            for (String day : info.getDays().split(",")) {
                dates.add(day.trim());
            }
            return dates;
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dayFormat.parse(info.getStart_date()));
            // A missing end date makes the range a single day.
            Date end = dayFormat.parse(info.getEnd_date() != null ? info.getEnd_date() : info.getStart_date());
            // Both ends are included and weekends skipped, so a Monday-to-Sunday range yields five
            // days.
            while (!cal.getTime().after(end)) {
                int weekday = cal.get(Calendar.DAY_OF_WEEK);
                if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                    dates.add(dayFormat.format(cal.getTime()));
                }
                cal.add(Calendar.DATE, 1);
            }
        } catch (Exception e) {
            // A parse failure is logged and the days collected so far, possibly none, are
            // returned.
            Log.e(TAG, "week dates", e);
        }
        return dates;
    }

    /**
     * Stores the holidays of a year (year_holiday_List), replacing that year's holidays.
     */
    public void saveHolidays(int year, List<YearWeekInfo> infos) {
        realm.beginTransaction();
        // The year's holidays are deleted first, so the new list replaces them.
        realm.where(Info_Holiday.class).equalTo("year", year).findAll().deleteAllFromRealm();
        for (YearWeekInfo info : infos) {
            Info_Holiday holiday = new Info_Holiday();
            // The key joins year, start date and comment, so two holidays starting on the same day
            // with the same comment collapse into one row.
            holiday.setKey(year + "_" + info.getStart_date() + "_" + info.getComment());
            holiday.setYear(year);
            holiday.setMonth(info.getMonth());
            holiday.setStartDate(info.getStart_date());
            holiday.setEndDate(info.getEnd_date());
            holiday.setComment(info.getComment());
            realm.copyToRealmOrUpdate(holiday);
        }
        realm.commitTransaction();
    }

    /**
     * Stores which life subjects are open per school year for the age (open_ylife_list).
     */
    public void saveOpenYm(String age, int year, String lifeCode, int version) {
        realm.beginTransaction();
        // The row is found by age, school year and life code; without one a new row is created
        // with those values.
        Contents_Open_YM open = realm.where(Contents_Open_YM.class).equalTo("age", age).equalTo("year", year)
                .equalTo("label", lifeCode).findFirst();
        if (open == null) {
            open = realm.createObject(Contents_Open_YM.class);
            open.setAge(age);
            open.setYear(year);
            open.updateLabel(lifeCode);
        }
        // Version and timestamp are refreshed on every call, new row or not.
        open.setVersion(version);
        open.updateTimestamp(System.currentTimeMillis());
        realm.commitTransaction();
    }

    /**
     * The common package files (kind COMMON).
     */
    public ArrayList<Contents_File> getCommonFiles() {
        ArrayList<Contents_File> files = new ArrayList<>();
        // Every COMMON file, stored or not, unlike getAppFile.
        for (Contents_File file : realm.where(Contents_File.class).equalTo("icon", "COMMON").findAll()) {
            files.add(file);
        }
        return files;
    }

    private static boolean same(String a, String b) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null value.
        return a == null ? b == null : a.equals(b);
    }
}
