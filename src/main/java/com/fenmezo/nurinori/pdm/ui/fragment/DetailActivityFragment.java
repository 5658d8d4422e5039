/*
 * Shows one recommended activity: its plan as HTML in a web view, and its files in a horizontal
 * list where each file can be played or downloaded. loadContents drives the setup in a fixed
 * order: it reads the arguments, loads the activities for pkid from ContentsDBManager, wires the
 * buttons and list, then simulates a tab click. Each tab click calls showActivityPlan, which loads
 * that activity's files, rebuilds the adapter and renders the plan. Download changes come back
 * through onDataChanged, which redraws the list and the add-all button only when the changed file
 * is on screen.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Activity;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.activity.BaseActivity;
import com.fenmezo.nurinori.pdm.ui.adapter.DetailActivityContentsAdapter;
import com.fenmezo.nurinori.pdm.ui.view.ActivityPlanWebview;
import com.fenmezo.nurinori.pdm.ui.widget.ActivityPlanViewCreator;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.FileUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;

public class DetailActivityFragment extends BaseFragment implements DetailActivityContentsAdapter.OnLoadMoreListener {
    ImageButton backButton;
    TextView titleView;
    LinearLayout tabContainer;
    Button firstTabButton;
    Button secondTabButton;
    ImageButton addAllButton;
    ImageButton syncButton;

    LinearLayout contentsLayout;
    RecyclerView recyclerView;
    LinearLayout containerLayout;
    ActivityPlanWebview planWebview;

    /**
     * Shown in initViews and dismissed by loadContents after a delay, so it covers the first load.
     */
    private Dialog loadingDialog;
    private String title;
    private int pkid;
    private int year;
    /**
     * 0 when the current activity's tab was last clicked, 1 for the other activity's tab.
     */
    private int selectedTab;
    private String weeklyTitle;
    private String cateCodeName;

    private User user;
    private String userId2;

    private ContentsDBManager contentsDbManager3;
    private ActivityPlanViewCreator planViewCreator;

    /**
     * These four fields are set by the PANGPANG branch of loadActivityFiles from the first file's
     * lowest-ordered source entry.
     */
    String pangpangName;
    String pangpangPath;
    String mp4Name;
    String mp4Path;

    private String logTag = "DetailNuriProcessFragment";

    /**
     * Chosen by loadActivities: the activity whose rating equals its position goes here, and any
     * other goes into otherActivity. If several match, the last one in list order wins.
     */
    private Contents_Activity currentActivity = null;
    private Contents_Activity otherActivity = null;
    private ArrayList activities = new ArrayList<>();
    private DetailActivityContentsAdapter contentsAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_activity;
    }

    @Override
    protected void initViews(View view) {
        // Created and shown before the views are bound, so it stays up during the whole initial
        // load in loadContents.
        loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
        loadingDialog.show();

        backButton = view.findViewById(R.id.btn_back);
        titleView = view.findViewById(R.id.title_main);
        tabContainer = view.findViewById(R.id.tab_container);
        firstTabButton = view.findViewById(R.id.tab_activity_1);
        secondTabButton = view.findViewById(R.id.tab_activity_2);
        addAllButton = view.findViewById(R.id.btn_add);
        syncButton = view.findViewById(R.id.refresh_button);
        contentsLayout = view.findViewById(R.id.layout_contents);
        recyclerView = view.findViewById(R.id.contents_nuri_list);
        containerLayout = view.findViewById(R.id.container);
        planWebview = view.findViewById(R.id.plan_webview);

        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContents();
            }
        });
        addAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAll();
            }
        });

        // Any missing argument falls back to its default. A pkid of 0 makes initData skip all
        // database work. This leaves both activities null, so no tab is clicked.
        BaseActivity.setMainBackground(getActivity(), false);
    }

    private void readArguments() {
        BaseBundle bundle = getArguments();
        if (bundle == null) return;
        title = bundle.getString("title", "");
        pkid = bundle.getInt("pkid", 0);
        year = bundle.getInt("year", 0);
        weeklyTitle = bundle.getString("weekly_title", null);
        cateCodeName = bundle.getString("cate_code_name", null);
        Log.d(logTag, "pkid::" + pkid);
    }

    private void initData() {
        // Without a pkid there is nothing to look up. user, userId2 and contentsDbManager3 then
        // stay null.
        if (pkid == 0) return;
        user = DBHelper.getInstance().findUser();
        userId2 = user.getAddress();
        contentsDbManager3 = ContentsDBManager.getInstance();
        loadActivities();
    }

    private void loadActivities() {
        // The result replaces the field's empty list. A null result leaves both activities unset
        // and hides the tabs.
        activities = contentsDbManager3.getActivitiesForRecommend(pkid);
        if (activities != null) {
            for (Contents_Activity contentsActivity : (ArrayList<Contents_Activity>) activities) {
                if (contentsActivity.getRating() == contentsActivity.getPosition()) {
                    currentActivity = contentsActivity;
                } else {
                    otherActivity = contentsActivity;
                }
            }
        }

        // The tab row is shown only when there is an activity to switch between. For example, if
        // one activity has rating 2 and position 2 and another has rating 1 and position 3, the
        // first becomes current, the second becomes other, and both tabs show.
        if(currentActivity != null && otherActivity != null) {
            tabContainer.setVisibility(View.VISIBLE);
        } else {
            tabContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is built on every tab switch or reload, so the listeners always close over the
     * current files list.
     */
    private void setupAdapter(ArrayList<Contents_File> files) {
        contentsAdapter = new DetailActivityContentsAdapter(getActivity(), files, DetailActivityFragment.this,
                new OnItemMultiClickTypeListener() {
                    @Override
                    public void onMultiTypeClick(final int position) {

                        // The position indexes the same list handed to the adapter, so the two
                        // must stay in sync.
                        final Contents_File file = files.get(position);
                        if (file.getDownloadedVersion() == null) {
                            return;  // 다운로드되지 않은 파일은 클릭 무시
                        }

                        // Confirming only redraws the clicked item. The cancel callback is the one
                        // that removes the download and broadcasts the change.
                        DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                            @Override
                            public void onConfirm() {
                                contentsAdapter.notifyItemChanged(position);
                            }
                            @Override
                            public void onCancel() {
                                contentsDbManager3.deleteDownloadWithBroadcast(activity, file.getId());
                            }
                        });

                    }
                    @Override
                    public void onItemClick(int position) {
                        Contents_File file = files.get(position);
                        // A file with a downloaded version plays. Otherwise its id is queued for
                        // download, which later triggers onDataChanged.
                        if (file.getDownloadedVersion() != null) {
                            playFile(file);
                        } else {
                            addDownloadContents(file.getId());
                        }
                    }
                });
        recyclerView.setAdapter(contentsAdapter);
        contentsAdapter.notifyDataSetChanged();
    }


    private void setupRecyclerView() {
        // Horizontal, not reversed: items scroll left to right.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private boolean containsFile(int fileId) {
        // Returns false before any adapter exists, so onDataChanged does nothing until a tab has
        // been shown. Otherwise it scans every item for a matching id.
        if (contentsAdapter == null || contentsAdapter.getItems().size() == 0)
            return false;

        for (Contents_File f : (ArrayList<Contents_File>)contentsAdapter.getItems()) {
            if (f.getId() == fileId) {
                return true;
            }
        }
        return false;
    }

    private void setTabSelected(Button button, boolean selected) {
        if (selected) {
            // The selected tab loses its top margin and the unselected one gets space_5, so the
            // selected tab sits higher. It is also set bold, while the other goes back to normal
            // weight.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.topMargin = 0;
            button.setLayoutParams(layoutParams);
            button.setSelected(true);
            button.setTypeface(null, Typeface.BOLD);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_5);
            button.setLayoutParams(layoutParams);
            button.setSelected(false);
            button.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Returns the files shown for the activity and, as side effects, sets up the list adapter and
     * the add-all button.
     */
    private ArrayList loadActivityFiles(Contents_Activity contentsActivity) {
        ArrayList<Contents_File> files = new ArrayList<>();

        Log.d(logTag, "setActivityView:" + contentsActivity.getSteps().size());
        // An activity with no steps hides the file area and the add-all button and returns an
        // empty list. The previous adapter is left in place.
        if (contentsActivity.getSteps().size() == 0) {
            contentsLayout.setVisibility(View.GONE);
            addAllButton.setVisibility(View.GONE);
            return files;
        }

        doBindService();

        contentsLayout.setVisibility(View.VISIBLE);

        // Files are looked up by the activity's position value, not its pkid.
        files = contentsDbManager3.getFilesByActivity(contentsActivity.getPosition());

        // Only the first file's platform decides whether the PANGPANG on-disk check runs.
        Contents_File file = files.get(0);
        if (file.getPlatform().equals("PANGPANG")) {

            RealmList<RealmInteger> fileList = new RealmList<>();
            if (file.getFileList().size() > 0) {
                // Source entries are ordered by "value" ascending so the lowest one names the
                // folder. An empty list skips sorting and falls through to get(0).
                RealmResults<RealmInteger> orderedFileList = file.getFileList().sort("value", Sort.ASCENDING);
                fileList.addAll(orderedFileList.subList(0, orderedFileList.size()));
            } else {
                fileList = file.getFileList();
            }
            RealmInteger integer = fileList.get(0);
            SourceFile sourceFile = contentsDbManager3.getSourceFile(integer.getValueText());
            // The folder name is the source title with its last extension removed. For example,
            // "abc.zip" gives folder ".../pangpang/abc" and video ".../pangpang/mp4/abc.mp4" under
            // the PDM directory.
            String pangpangName = sourceFile.getTitleValue().substring(0, sourceFile.getTitleValue().lastIndexOf("."));
            String pangpangPath = FileUtils.getPdmDirectory(activity) + java.io.File.separator + "pangpang" + java.io.File.separator + pangpangName;
            this.pangpangName = pangpangName;
            this.pangpangPath = pangpangPath;
            pangpangName += ".mp4";
            String mp4Path = FileUtils.getPdmDirectory(activity) + java.io.File.separator + "pangpang" + java.io.File.separator + "mp4" + java.io.File.separator + pangpangName;
            mp4Name = pangpangName;
            this.mp4Path = mp4Path;

            File mp4File = new File(mp4Path);
            File pangpangFile = new File(pangpangPath);

            // Only this version relation triggers the on-disk check. When version is higher
            // than the downloaded one, the file is shown as is.
            if (file.getDownloadedVersion() != null && file.getVersion() <= file.getDownloadedVersion()) {
                // A download counts as complete only when both the folder and the mp4 exist.
                if (mp4File.exists() && pangpangFile.exists()) {
                    setupAdapter(files);
                    updateAddAllButton();
                    return files;
                }

                // If only one of the two exists, the leftover one is deleted through the content
                // tree's document URI. Its path segments are appended already encoded as %2F. Note
                // that the folder name comes from the lowercased description value, while the mp4
                // name uses the description as is.
                Uri uri = DocumentFileUtils.getContentsRoot(activity).getUri();
                if (pangpangFile.exists() && !mp4File.exists()) {
                    String fileUri = uri + "%2Fpangpang%2F" + sourceFile.getDescriptionValue().toLowerCase();
                    DocumentFileUtils.deleteUriAsync(activity, Uri.parse(fileUri));
                } else if (!pangpangFile.exists() && mp4File.exists()) {
                    String fileUri = uri + "%2Fpangpang%2Fmp4%2F" + sourceFile.getDescriptionValue() + ".mp4";
                    DocumentFileUtils.deleteUriAsync(activity, Uri.parse(fileUri));
                } else if (!pangpangFile.exists() && !mp4File.exists()) {
                    // 둘 다 없음
                }

                // The download record of the first file is dropped so it shows as not downloaded,
                // and the list is rebuilt. This branch does not update the add-all button.
                contentsDbManager3.deleteDownloadWithBroadcast(activity, files.get(0).getId());
                onResume();
                setupAdapter(files);
                return files;
            }

            setupAdapter(files);
            updateAddAllButton();
            return files;
        }
        setupAdapter(files);
        updateAddAllButton();
        return files;
    }

    private void updateAddAllButton() {
        // 어댑터가 초기화되지 않았을 때는 버튼을 숨김
        if (contentsAdapter == null) {
            addAllButton.setVisibility(View.GONE);
            return;
        }

        // 어댑터가 생성된 후 아이템의 상태를 확인하여 버튼 가시성 설정
        boolean hasDownloads = true; // 기본적으로는 모든 파일이 다운로드되었다고 가정

        // The button shows if any file is either not downloaded or has a newer version. For
        // example, version 3 with downloaded version 2 counts as outdated.
        for (Contents_File file : (ArrayList<Contents_File>) contentsAdapter.getItems()) {
            if (file.getDownloadedVersion() == null) {
                hasDownloads = false;
            }
            if( file.getDownloadedVersion() != null ) {
                if( file.getVersion() > file.getDownloadedVersion() ) {
                    hasDownloads = false;
                }
            }
        }

        // 다운로드되지 않은 파일이 있으면 add 버튼을 보여줌
        if( hasDownloads == false ) {
            addAllButton.setVisibility(View.VISIBLE);
        } else {
            addAllButton.setVisibility(View.GONE);
        }
    }

    private void showActivityPlan(Contents_Activity activity) {
        ArrayList files = loadActivityFiles(activity);
        // The old creator is discarded and a fresh one is built for the chosen activity with this
        // fragment's year, weekly title and category name.
        if (planViewCreator != null) {
            planViewCreator = null;
        }
        planViewCreator = new ActivityPlanViewCreator(getActivity(), activity, files, year, weeklyTitle, cateCodeName);
        // The asset base URL lets relative references in the generated HTML resolve to the app's
        // assets.
        planWebview.loadDataWithBaseURL("file:///android_asset/", planViewCreator.buildHtml(), "text/html", "UTF-8", null);
    }

    private void setClickListeners() {
        titleView.setText(title);

        // Each tab click records the tab, restyles both buttons and reloads the plan and files for
        // its activity.
        firstTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 0;
                setTabSelected(secondTabButton, false);
                setTabSelected(firstTabButton, true);
                showActivityPlan(currentActivity);
            }
        });
        secondTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 1;
                setTabSelected(firstTabButton, false);
                setTabSelected(secondTabButton, true);
                showActivityPlan(otherActivity);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the fragment is still attached, since getActivity() is used directly.
                getActivity().onBackPressed();
            }
        });
    }

    private void playFile(Contents_File file) {
        ArrayList content = new ArrayList<>();

        // Source entries are resolved one by one. Any id with no SourceFile is skipped, and if
        // none resolve, nothing plays.
        RealmList<RealmInteger> fileList = new RealmList<>();
        // Same ordering as in loadActivityFiles, so playback follows ascending "value".
        if (file.getFileList().size() > 0) {
            RealmResults<RealmInteger> orderedFileList = file.getFileList().sort("value", Sort.ASCENDING);
            fileList.addAll(orderedFileList.subList(0, orderedFileList.size()));
        } else {
            fileList = file.getFileList();
        }
        for(RealmInteger integer : fileList) {
            SourceFile sf = contentsDbManager3.getSourceFile(integer.getValueText());
            if(sf!=null)
                content.add(sf);
        }

        if(content.size() == 0)
            return;
        PlayContentUtils.playContents(getActivity(), file.getId(), file.getTitle(), file.getPath(), content);
    }

    public void refreshContents() {
        // Passes type 1 and this fragment's pkid to the base class dialog.
        showScrapFolderDialog(1, pkid);
    }

    public void downloadAll() {
        if (contentsAdapter != null) {
            // Every listed file id is queued, whether or not it is already downloaded.
            ArrayList<Contents_File> items = contentsAdapter.getItems();
            ArrayList<Integer> ids = new ArrayList<>();
            for (Contents_File file : items) {
                ids.add(file.getId());
            }
            Log.w(logTag, "onAddAllDownload: " + ids);
            addAllDownloadContents(ids);
        }
    }

    @Override
    public void onDestroyView() {
        // Loading a blank page empties the web view before the views are released. The container
        // and list are then cleared and their fields nulled before the base class tears down the
        // view.
        planWebview.loadUrl("about:blank");
        containerLayout.removeAllViewsInLayout();
        containerLayout = null;
        if (contentsAdapter != null) {
            // The adapter is told it is detached from the list before the list is emptied and
            // released.
            contentsAdapter.onDetachedFromRecyclerView(recyclerView);
        }
        recyclerView.removeAllViews();
        recyclerView = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void loadContents() {
        readArguments();
        initData();
        setClickListeners();
        setupRecyclerView();
        // The current activity's tab is preferred, and the other tab is used only when there is no
        // current activity. A simulated click runs the same path as a user tap.
        if (currentActivity != null) {
            firstTabButton.performClick();
        } else if (otherActivity != null) {
            secondTabButton.performClick();
        }

        // The dialog is dismissed through HelperUtils.dismissDialogDelayed with a 500 ms delay
        // after setup finishes.
        HelperUtils.dismissDialogDelayed(loadingDialog, 500);

    }

    @Override
    protected void onDataChanged(int dataType, int position) {
        // Only data types 1 and 2 are handled. Here the position argument is used as a file id and
        // matched against the listed files.
        if (dataType != 1 && dataType != 2)
            return;

        if (containsFile(position)) {
            contentsAdapter.notifyDataSetChanged();
            updateAddAllButton();

        }
    }
}
