/*
 * Keeps the local contents database in step with the backend by running a queue of asynchronous
 * requests one at a time. Each Step enqueues one Retrofit call whose callback, usually an Answer
 * subclass, stores the body and calls next(), which polls the following Step; fail() empties the
 * queue and reports an error, and finish() resets phase and reports success. A step may push more
 * steps onto the head of the queue while it runs, so requests that need an earlier answer
 * (per-year lists, story and song lists, weekly plans) run right after the step that produced
 * their input. The running flag gates next(), fail() and the Answer callbacks, so answers that
 * arrive after release() or a failure are dropped. One instance is kept in a static field, and its
 * phase, listener and queue carry over from one call to the next.
 */
package com.fenmezo.nurinori.pdm.data;

import android.content.Context;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.downloader.ContentsMultiApiManager;
import com.fenmezo.nurinori.pdm.downloader.DownloadAsyncTaskManager;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Edu;
import com.fenmezo.nurinori.pdm.model.contents.Contents_English;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Environment;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Exercise;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Contents_HanSoo;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Nature;
import com.fenmezo.nurinori.pdm.model.contents.Contents_OXPang;
import com.fenmezo.nurinori.pdm.model.contents.Contents_PangPang;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Safety;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Song;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Sound;
import com.fenmezo.nurinori.pdm.model.contents.Contents_SpecialDay;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Story;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Version;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.response.category.CategoryResponse;
import com.fenmezo.nurinori.pdm.model.response.common.CommonListResponse;
import com.fenmezo.nurinori.pdm.model.response.common.OXVersionResponse;
import com.fenmezo.nurinori.pdm.model.response.contents.ContentsListResponse;
import com.fenmezo.nurinori.pdm.model.response.contents.UpdateContentsList;
import com.fenmezo.nurinori.pdm.model.response.contents.UpdateContentsListResponse;
import com.fenmezo.nurinori.pdm.model.response.open.VersionResponse;
import com.fenmezo.nurinori.pdm.model.response.open.VersionYMResponse;
import com.fenmezo.nurinori.pdm.model.response.plan.ContentsList;
import com.fenmezo.nurinori.pdm.model.response.plan.PlanResponse;
import com.fenmezo.nurinori.pdm.model.response.plan.YearWeekResponse;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the contents DB from the backend. runSync first compares the open contents version with
 * the stored one and reports onUpdateRequired (phase 1: an older build exists, phase 2: none)
 * or onSuccess; called again while an update is pending, it runs the build (start). The build
 * fetches the categories, the content lists, the school weeks, holidays and plans, and the common
 * files, then phase two (startPhaseTwo): the activity details in batches (ContentsMultiApiManager)
 * and the common package files (DownloadAsyncTaskManager); the version is stored last.
 */
public class ContentsDataManager {

    private static final String TAG = "ContentsDataManager";
    /**
     * Each code becomes its own list request, stored as Contents_Edu; five codes give five steps.
     */
    private static final String[] PROGRAM_CODES = {"00002", "00003", "00004", "00005", "00007"};
    /**
     * These codes go through the same edu-program request as PROGRAM_CODES but are stored as
     * Contents_HanSoo.
     */
    private static final String[] HANSOO_CODES = {"00012", "00013"};

    /**
     * Created lazily and cleared by release(), so the next getInstance call builds a fresh
     * manager.
     */
    private static ContentsDataManager instance;

    /**
     * Holds the application context when there is one, since the instance outlives any caller that
     * created it.
     */
    private final Context context;
    private final APIEndpoint api;
    private final ContentsDBManager dbManager;

    /**
     * 0 while no update is pending; runSync sets 1 or 2, and finish() sets it back to 0.
     */
    private int phase = 0;
    /**
     * Set by runSync and again by the first build step; the last build step saves it, so it must
     * be set before that step runs.
     */
    private VersionResponse.Version serverVersion;
    /**
     * Replaced by each runSync, start and startPhaseTwo call, so only the latest caller hears the
     * outcome.
     */
    private APICallbackListener listener;
    /**
     * next() polls from the head; steps that depend on an earlier answer are pushed at the head so
     * they run before everything queued behind.
     */
    private final LinkedList<Step> steps = new LinkedList<>();
    /**
     * True from start or startPhaseTwo until finish, fail or release; while it is false, next(),
     * fail() and Answer do nothing.
     */
    private boolean running = false;
    /**
     * Kept so that release() can stop the batch fetch of activity details.
     */
    private ContentsMultiApiManager activityManager;

    /**
     * onUpdateRequired comes only from the version check in runSync; a build ends in onSuccess,
     * onError or onNetworkError.
     */
    public interface APICallbackListener {
        void onError();

        void onUpdateRequired();

        void onNetworkError();

        void onSuccess();
    }

    /** One request of the build; it calls next() when its answer is stored. */
    private interface Step {
        void run();
    }

    /**
     * The endpoint and the DB manager are resolved once and kept for the life of the instance.
     */
    private ContentsDataManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.api = ApiManager.getInstance().getEndPoint();
        this.dbManager = ContentsDBManager.getInstance();
    }

    /**
     * Not synchronized; the context is used only on the first call, and later calls get the
     * existing instance whatever context they pass.
     */
    public static ContentsDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContentsDataManager(context);
        }
        return instance;
    }

    /**
     * 1 when an update is pending and an older build can still be used, 2 when there is none.
     */
    public int getPhase() {
        return phase;
    }

    /**
     * Clearing running makes answers still in flight return without effect, and the queue and the
     * batch manager are stopped. The static field is cleared only while it still points here, so
     * releasing an old instance does not drop a newer one.
     */
    public void release() {
        running = false;
        steps.clear();
        if (activityManager != null) {
            activityManager.stop();
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Checks the version; while an update is pending, runs the build.
     */
    public void runSync(final APICallbackListener listener) {
        // An update found by an earlier check goes straight to the build, without asking for the
        // version again.
        if (phase != 0) {
            start(listener);
            return;
        }
        this.listener = listener;
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNetworkError();
            return;
        }
        // The stored version is looked up by the user's address and country, the same keys start()
        // saves it under.
        final User user = DBHelper.getInstance().findUser();
        api.getOpenVersion().enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                VersionResponse body = response.body();
                // A missing body or missing result data is reported as a server error, not a
                // network one.
                if (body == null || body.getRESULTDATA() == null) {
                    listener.onError();
                    return;
                }
                serverVersion = body.getRESULTDATA();
                Contents_Version stored = dbManager.getLatestVersion(user.getAddress(), user.getCountry());
                // Up to date when a stored version is at least the server's: stored 12 against
                // server 12 gives onSuccess, stored 11 gives phase 1, and no stored version gives
                // phase 2.
                if (stored != null && stored.getVersion() >= serverVersion.getVersion()) {
                    listener.onSuccess();
                } else {
                    phase = stored == null ? 2 : 1;
                    listener.onUpdateRequired();
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                Log.e(TAG, "version", t);
                listener.onNetworkError();
            }
        });
    }

    /**
     * Builds the contents DB from the backend, then runs phase two and stores the version.
     */
    public void start(APICallbackListener listener) {
        this.listener = listener;
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNetworkError();
            return;
        }
        // Steps left over from an earlier run are dropped before the new queue is built.
        steps.clear();
        final User user = DBHelper.getInstance().findUser();
        // The address is passed as age and the country as iGubun to the requests and saves below.
        final String age = user.getAddress();
        final String iGubun = user.getCountry();
        final ArrayList<Integer> years = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January (0) and February (1) pick the previous year,
        // and March (2) onward picks the current one.
        years.add(today.get(Calendar.MONTH) >= Calendar.MARCH ? today.get(Calendar.YEAR) : today.get(Calendar.YEAR) - 1);

        // The version is fetched again so serverVersion is set even when start is called without a
        // runSync check first.
        steps.add(() -> api.getOpenVersion().enqueue(new Answer<VersionResponse>() {
            @Override
            void store(VersionResponse body) {
                serverVersion = body.getRESULTDATA();
            }
        }));
        // Each open entry is saved, and any year not yet in the list is added once; the per-year
        // steps for all the collected years are then pushed ahead of the category steps.
        steps.add(() -> api.getOpenYlifeList(age).enqueue(new Answer<VersionYMResponse>() {
            @Override
            void store(VersionYMResponse body) {
                if (body.getRESULTDATA() != null) {
                    for (VersionYMResponse.Version open : body.getRESULTDATA()) {
                        dbManager.saveOpenYm(age, open.getYear(), open.getLife_code(), open.getVersion());
                        if (!years.contains(open.getYear())) {
                            years.add(open.getYear());
                        }
                    }
                }
                // The per-year requests follow the list just read.
                addYearSteps(years, age);
            }
        }));
        // ELEMENT and SPECIAL_DAY categories are filed by age, SAFETY by iGubun, and the other
        // three with neither.
        steps.add(() -> api.getCategoryElement(age).enqueue(new Categories("ELEMENT", age, null)));
        steps.add(() -> api.getSafetyCategory(iGubun).enqueue(new Categories("SAFETY", null, iGubun)));
        steps.add(() -> api.getStoryCategory().enqueue(new Categories("STORY", null, null)));
        steps.add(() -> api.getSongCategory().enqueue(new Categories("SONG", null, null)));
        steps.add(() -> api.getSoundLifeCategory().enqueue(new Categories("SOUND_LIFE", null, null)));
        steps.add(() -> api.getPersonalCategory(age).enqueue(new Categories("SPECIAL_DAY", age, null)));
        // Program categories go through their own save method, not Categories.
        steps.add(() -> api.getEduProgramCategory().enqueue(new Answer<CategoryResponse>() {
            @Override
            void store(CategoryResponse body) {
                if (body.getRESULT_DATA() != null) {
                    dbManager.saveProgramCategories(body.getRESULT_DATA());
                }
            }
        }));
        // The lists that depend on the categories just stored are added when they run.
        steps.add(() -> {
            for (final CategoryCode category : dbManager.getCategoryCodes("STORY", age)) {
                steps.addFirst(() -> api.getStoryList(category.getCode(), null, age).enqueue(new Contents(Contents_Story.class, age, iGubun)));
            }
            for (final CategoryCode category : dbManager.getCategoryCodes("SONG", age)) {
                steps.addFirst(() -> api.getSongList(category.getCode(), null, age).enqueue(new Contents(Contents_Song.class, age, iGubun)));
            }
            // This step makes no request of its own, so it must advance the queue itself.
            next();
        });
        steps.add(() -> api.getSoundList(null, age).enqueue(new Contents(Contents_Sound.class, age, iGubun)));
        // Both safety lists are stored as Contents_Safety.
        steps.add(() -> api.getSafetyList(iGubun, null, null, age).enqueue(new Contents(Contents_Safety.class, age, iGubun)));
        steps.add(() -> api.getSafetyChantList(age, iGubun, null).enqueue(new Contents(Contents_Safety.class, age, iGubun)));
        steps.add(() -> api.getOxPangList(null, age).enqueue(new Contents(Contents_OXPang.class, age, iGubun)));
        steps.add(() -> api.getPangList(null, age).enqueue(new Contents(Contents_PangPang.class, age, iGubun)));
        // One step per code; each lambda captures its own final code.
        for (final String code : PROGRAM_CODES) {
            steps.add(() -> api.getEduProgramList(code, null, age).enqueue(new Contents(Contents_Edu.class, age, iGubun)));
        }
        for (final String code : HANSOO_CODES) {
            steps.add(() -> api.getEduProgramList(code, null, age).enqueue(new Contents(Contents_HanSoo.class, age, iGubun)));
        }
        steps.add(() -> api.getEnglishActivityList(null, age, null).enqueue(new Contents(Contents_English.class, age, iGubun)));
        steps.add(() -> api.getNatureEnvActivityList("NATURE", age, null).enqueue(new Contents(Contents_Nature.class, age, iGubun)));
        steps.add(() -> api.getNatureEnvActivityList("ENVIRONMENT", age, null).enqueue(new Contents(Contents_Environment.class, age, iGubun)));
        steps.add(() -> api.getVideoActivityList(null, age).enqueue(new Contents(Contents_Exercise.class, age, iGubun)));
        steps.add(() -> api.getSpecialDayActivityList(null, age).enqueue(new Contents(Contents_SpecialDay.class, age, iGubun)));
        // Each common file is saved as COMMON with version 0; fetchCommonFiles later picks those
        // that have no file path yet.
        steps.add(() -> api.getCommonFileList().enqueue(new Answer<CommonListResponse>() {
            @Override
            void store(CommonListResponse body) {
                if (body.getRESULT_DATA() == null) {
                    return;
                }
                for (CommonListResponse.CommonContentsList file : body.getRESULT_DATA()) {
                    dbManager.saveCommonFile("COMMON", file.getPkid(), file.getTitle(), file.getServer_path(), file.getName(), 0);
                }
            }
        }));
        steps.add(() -> api.getOxVersion().enqueue(new Answer<OXVersionResponse>() {
            @Override
            void store(OXVersionResponse body) {
                OXVersionResponse.Version app = body.getRESULT_DATA();
                if (app != null && app.getServer_path() != null) {
                    // The file name is the last path segment, so a path ending in /files/quiz.apk
                    // gives quiz.apk; with no slash, lastIndexOf is -1 and the whole path is kept.
                    String name = app.getServer_path().substring(app.getServer_path().lastIndexOf('/') + 1);
                    // The quiz app's file is numbered after the common files' range.
                    dbManager.saveCommonFile("APP", 900000, "OX 퀴즈", app.getServer_path(), name, app.getVersion());
                }
            }
        }));
        // Phase two runs before the version is saved, so if a download fails, phase stays set and
        // the old version stays stored, and the next runSync goes straight back to start.
        addPhaseTwoSteps(age);
        // The last step saves serverVersion for this address and country, then reports success.
        steps.add(() -> {
            dbManager.saveVersion(age, iGubun, serverVersion.getVersion(), serverVersion.getRegdate(),
                    serverVersion.getEditdate(), serverVersion.getOpendate());
            finish();
        });
        // This must be set before the first next(), which returns at once while running is false.
        running = true;
        next();
    }

    /**
     * Fetches the activity details and the common package files, then reports success; the stored
     * version is left as it is.
     */
    public void startPhaseTwo(APICallbackListener listener) {
        this.listener = listener;
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNetworkError();
            return;
        }
        steps.clear();
        addPhaseTwoSteps(DBHelper.getInstance().findUser().getAddress());
        // finish() resets phase to 0 here as well, although no version is saved.
        steps.add(this::finish);
        running = true;
        next();
    }

    /**
     * Called from inside the open-list answer, before that answer calls next(), so these steps run
     * next. Each year adds 27 steps (LIFE categories, weeks, holidays, and a month list and month
     * plan for each of 12 months), so two years give 54, plus one weekly step for each month that
     * has a plan.
     */
    private void addYearSteps(List<Integer> years, final String age) {
        // Added in front of the queue, in order, so they run right after the step that read the
        // years.
        LinkedList<Step> yearSteps = new LinkedList<>();
        for (final int year : years) {
            // LIFE categories are saved per year through the four-argument Categories constructor.
            yearSteps.add(() -> api.getLifeCategory(year, age).enqueue(new Categories("LIFE", age, null, year)));
            yearSteps.add(() -> api.getYearWeekList(year).enqueue(new Answer<YearWeekResponse>() {
                @Override
                void store(YearWeekResponse body) {
                    if (body.getRESULTDATA() != null && body.getRESULTDATA().getContentsList() != null) {
                        dbManager.saveYearWeeks(year, body.getRESULTDATA().getContentsList());
                    }
                }
            }));
            yearSteps.add(() -> api.getYearHolidayList(year).enqueue(new Answer<YearWeekResponse>() {
                @Override
                void store(YearWeekResponse body) {
                    if (body.getRESULTDATA() != null && body.getRESULTDATA().getContentsList() != null) {
                        dbManager.saveHolidays(year, body.getRESULTDATA().getContentsList());
                    }
                }
            }));
            // Months run from 1 to 12 and are passed to the API and the saves unchanged.
            for (int m = 1; m <= 12; m++) {
                final int month = m;
                yearSteps.add(() -> api.getPlanList("month", year, month, 0, age).enqueue(new Answer<ContentsListResponse>() {
                    @Override
                    void store(ContentsListResponse body) {
                        if (body.getRESULT_DATA() != null && body.getRESULT_DATA().getContentsList() != null) {
                            dbManager.saveNuriProcess(age, year, month, body.getRESULT_DATA().getContentsList());
                        }
                    }
                }));
                yearSteps.add(() -> api.getPlanData("month", year, month, 0, age).enqueue(new Answer<PlanResponse>() {
                    @Override
                    void store(PlanResponse monthBody) {
                        if (monthBody.getRESULT_DATA() == null || monthBody.getRESULT_DATA().getContentsList() == null
                                || monthBody.getRESULT_DATA().getContentsList().isEmpty()) {
                            return;
                        }
                        // Only the first entry of the month plan is kept; it is handed to the
                        // weekly step.
                        final ContentsList monthData = monthBody.getRESULT_DATA().getContentsList().get(0);
                        // Pushed at the head from inside this answer, so the week request runs
                        // right after its month request and before the next month's steps; the
                        // month plan is saved only together with the week answer.
                        steps.addFirst(() -> api.getPlanData("week", year, month, 0, age).enqueue(new Answer<PlanResponse>() {
                            @Override
                            void store(PlanResponse weekBody) {
                                // If the week answer has no result data, null week data is saved
                                // with the month plan.
                                dbManager.savePlan(age, year, month, monthData, weekBody.getRESULT_DATA() != null
                                        ? weekBody.getRESULT_DATA().getContentsList() : null);
                            }
                        }));
                    }
                }));
            }
        }
        // Taking from the tail and pushing at the head leaves the first year's LIFE step at the
        // front of the queue.
        while (!yearSteps.isEmpty()) {
            steps.addFirst(yearSteps.removeLast());
        }
    }

    private void addPhaseTwoSteps(final String age) {
        // A plain Callback is used instead of Answer because a good answer must not call next()
        // here; fetchActivities moves the queue on once all batches complete.
        steps.add(() -> api.getOpenActivityList(0, age).enqueue(new Callback<UpdateContentsListResponse>() {
            @Override
            public void onResponse(Call<UpdateContentsListResponse> call, Response<UpdateContentsListResponse> response) {
                UpdateContentsListResponse body = response.body();
                if (!running) return;
                // Unlike Answer, this also requires RESULT_CODE 200 in the body.
                if (body == null || body.getRESULT_CODE() != 200 || body.getRESULT_DATA() == null) {
                    fail(false);
                    return;
                }
                ArrayList<Integer> obstacle = new ArrayList<>();
                ArrayList<Integer> plain = new ArrayList<>();
                for (UpdateContentsList item : body.getRESULT_DATA()) {
                    // Only an exact "Y" puts an activity in the obstacle list; any other value,
                    // null included, puts it in the plain list.
                    if ("Y".equals(item.getUse_obstacle_yn())) {
                        obstacle.add(item.getActivity_pkid());
                    } else {
                        plain.add(item.getActivity_pkid());
                    }
                }
                fetchActivities(obstacle, plain);
            }

            @Override
            public void onFailure(Call<UpdateContentsListResponse> call, Throwable t) {
                fail(true);
            }
        }));
        // These steps call next() themselves, directly or after their downloads finish.
        steps.add(this::fetchCommonFiles);
        steps.add(this::fetchQuizApp);
    }

    private void fetchActivities(ArrayList<Integer> obstacle, ArrayList<Integer> plain) {
        // The batch manager is a shared instance, set up again on each call; the listener below
        // replaces any earlier one.
        final ContentsMultiApiManager manager = ContentsMultiApiManager.getInstance(context);
        activityManager = manager;
        manager.setDbManager(dbManager);
        manager.initialize(obstacle, plain);
        manager.setCallbackListener(new ContentsMultiApiManager.CallbackListener() {
            @Override
            public void complete() {
                // The manager is stopped before the queue moves on to the common files.
                manager.stop();
                next();
            }

            @Override
            public void onBatchFailed(int index) {
                manager.stop();
                fail(false);
            }

            @Override
            public void onNetworkError() {
                fail(true);
            }
        });
        manager.startManager(-1);
    }

    /**
     * Stores the common package files encrypted in the common folder (ContentsCacheFileManager
     * decrypts them into the cache); skipped while no storage
     * folder is granted.
     */
    private void fetchCommonFiles() {
        DocumentFile root = null;
        // An error while reading the saved folder leaves root null, which skips the download
        // instead of ending the build.
        try {
            root = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_COMMON_ROOT_URI");
        } catch (Exception e) {
            Log.e(TAG, "common root", e);
        }
        ArrayList<Contents_File> files = new ArrayList<>();
        ArrayList sources = new ArrayList();
        for (Contents_File file : dbManager.getCommonFiles()) {
            // Files that already have a stored path are not fetched again.
            if (file.getFilePath() != null) {
                continue;
            }
            files.add(file);
            for (RealmInteger id : file.getSourceFileIds()) {
                // Source ids with no stored SourceFile are left out.
                if (dbManager.getSourceFile(id.getValueText()) != null) {
                    sources.add(dbManager.getSourceFile(id.getValueText()));
                }
            }
        }
        // Even when files were collected, an empty source list skips the download and just moves
        // on.
        if (root == null || sources.isEmpty()) {
            next();
            return;
        }
        store(files, sources, true, root, this::next);
    }

    /**
     * Stores the quiz app's APK, named as served, in the app folder where the OX Pang install
     * (PlayContentUtils.downloadAndInstallApk) copies it from, and records that name; skipped
     * while no storage folder is granted (a copy already there is kept by the download task).
     */
    private void fetchQuizApp() {
        Contents_File app = dbManager.getAppFileNoFilter();
        DocumentFile root = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_APP_ROOT_URI");
        // Only the first source id of the app file is used.
        final SourceFile source = app == null ? null : dbManager.getSourceFile(app.getSourceFileIds().get(0).getValueText());
        if (root == null || source == null) {
            next();
            return;
        }
        // Once the download finishes, the stored title is set to the last segment of the download
        // URL, and only then does the queue move on.
        store(new ArrayList<>(Collections.singletonList(app)), new ArrayList<>(Collections.singletonList(source)), false, root, () -> {
            String url = source.getDownloadUrl();
            dbManager.setSourceFileTitle(source.getSourceId(), url.substring(url.lastIndexOf('/') + 1));
            next();
        });
    }

    /**
     * Downloads the source files into the folder, with their extension, encrypted or not; a failed
     * download ends the build as a network error.
     */
    private void store(ArrayList<Contents_File> files, ArrayList sources, boolean encrypt, DocumentFile root, final Runnable done) {
        // A shared download manager; each call replaces its contents, folder and listener.
        DownloadAsyncTaskManager manager = DownloadAsyncTaskManager.getInstance(context);
        manager.setDbManager(dbManager);
        manager.setContents(files, sources, true, encrypt, false);
        manager.setRootDocument(root);
        manager.setListener(new DownloadAsyncTaskManager.DownloadTaskListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed() {
                fail(true);
            }

            @Override
            public void complete() {
                // The continuation is what calls next(), so a done that skipped next() would stall
                // the build.
                done.run();
            }
        });
        manager.start2();
    }

    /**
     * Reports the use of a contents file to the backend: "D" downloaded, "P" played.
     */
    public void reportEvent(int contentsId, String type) {
        Contents_File file = dbManager.getContentsFile(contentsId);
        // Nothing is sent and no error is raised when the file is unknown, has no report data or
        // there is no network.
        if (file == null || file.getReportData() == null || !NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        // Its result is only logged; it touches neither the queue nor running, so it can be called
        // during a build.
        api.insertLog(file.getReportData(), contentsId, type).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "reportEvent " + contentsId + ":" + type + ":" + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "reportEvent", t);
            }
        });
    }

    /**
     * An empty queue ends quietly without telling the listener, so the last step of each run must
     * call finish() itself.
     */
    private void next() {
        if (!running) {
            return;
        }
        Step step = steps.poll();
        if (step != null) {
            step.run();
        }
    }

    /**
     * Does not check running; resetting phase makes the next runSync check the version again.
     */
    private void finish() {
        running = false;
        phase = 0;
        listener.onSuccess();
    }

    /**
     * Only the first failure is reported: running is cleared here, so later failures from other
     * callbacks return early. phase is left as it was.
     */
    private void fail(boolean network) {
        if (!running) {
            return;
        }
        running = false;
        steps.clear();
        if (network) {
            listener.onNetworkError();
        } else {
            listener.onError();
        }
    }

    /**
     * Stores a 200 answer through store() and goes on; anything else ends the build.
     */
    private abstract class Answer<T> implements Callback<T> {
        abstract void store(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (!running) {
                return;
            }
            // Retrofit gives a null body for a non-2xx status, so such an answer counts as a
            // server error.
            if (response.body() == null) {
                fail(false);
                return;
            }
            // An exception while saving ends the build as a server error instead of escaping the
            // callback.
            try {
                store(response.body());
            } catch (Exception e) {
                Log.e(TAG, "store " + call.request().url(), e);
                fail(false);
                return;
            }
            // The queue moves on only after store() returns without an exception.
            next();
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // No running check is needed here, because fail() ignores calls once the run has
            // stopped.
            Log.e(TAG, "request " + call.request().url(), t);
            fail(true);
        }
    }

    /**
     * Saves a category list under its type, age, iGubun and year; year is 0 for every type but
     * LIFE.
     */
    private class Categories extends Answer<CategoryResponse> {
        private final String type;
        private final String age;
        private final String iGubun;
        private final int year;

        Categories(String type, String age, String iGubun) {
            this(type, age, iGubun, 0);
        }

        Categories(String type, String age, String iGubun, int year) {
            this.type = type;
            this.age = age;
            this.iGubun = iGubun;
            this.year = year;
        }

        @Override
        void store(CategoryResponse body) {
            if (body.getRESULT_DATA() != null) {
                dbManager.saveCategories(type, age, iGubun, year, body.getRESULT_DATA());
            }
        }
    }

    /**
     * Saves a content list as the given model class; several steps share a class, for example both
     * safety lists use Contents_Safety.
     */
    private class Contents extends Answer<ContentsListResponse> {
        private final Class contentsClass;
        private final String age;
        private final String iGubun;

        Contents(Class contentsClass, String age, String iGubun) {
            this.contentsClass = contentsClass;
            this.age = age;
            this.iGubun = iGubun;
        }

        @Override
        @SuppressWarnings("unchecked")
        void store(ContentsListResponse body) {
            if (body.getRESULT_DATA() != null) {
                dbManager.saveContents(contentsClass, body.getRESULT_DATA().getContentsList(), age, iGubun);
            }
        }
    }
}
