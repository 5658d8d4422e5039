/*
 * Shows download records in two tabs, in progress and finished, inside one RecyclerView, and
 * passes item and bulk actions on to downloadService. loadContents fetches every download record
 * into contentsResults. buildContentsList then filters and copies them into contentsList according
 * to tabMode, and showDownloadingList or showDownloadedList puts in the matching adapter and
 * layout. refreshView rebuilds the list and pushes it to whichever adapter tabMode selects; it is
 * triggered by local broadcasts (registered in onResume, removed in onPause) and by onDataChanged
 * with type 1. Finished items can be deleted or played, and an mp3 item is first decrypted by a
 * CryptoThread into the app's player directory and then saved as music.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MusicPlayType;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.CryptoThread;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.MusicDBManager;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.adapter.DownloadContentsAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.DownloadedContentsAdapter;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.fenmezo.nurinori.pdm2.model.MusicInfoDto;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.crypto.Cipher;

public class DownloadManagerFragment extends BaseFragment {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String tag = getClass().getSimpleName();

    private Context context;

    private Dialog dialog;
    private DownloadContentsAdapter downloadContentsAdapter;
    private DownloadedContentsAdapter downloadedContentsAdapter;

    RecyclerView recyclerView;
    LinearLayout actionLayout;
    TextView countText;
    Button downloadingTab;
    Button downloadedTab;
    Button stopAllButton;
    Button startAllButton;

    /**
     * 0 selects the downloading tab and 1 the downloaded tab; refreshView, buildContentsList and
     * onResume branch on it, treating any non-zero value as the downloaded tab.
     */
    private int tabMode;
    private ContentsDBManager contentsDbManager4;
    /**
     * One instance is created on first use and then cleared and refilled in place, and that same
     * list is handed to both adapters, so each adapter always sees the current tab's items.
     */
    private ArrayList contentsList;
    /**
     * Must be loaded by loadResults before buildContentsList or isAllDownloaded iterate it,
     * otherwise they throw on null; loadContents keeps that order.
     */
    private RealmResults<Download_Contents> contentsResults;

    /**
     * Registered for "delete-event-delete-contents"; it reloads the records from the database
     * before rebuilding, unlike a plain refreshView.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadResults();
            refreshView();
        }
    };

    /**
     * Registered for "not_enough_storage_space"; it only logs the "message" extra and redraws from
     * the records already loaded.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d(tag, "Got message:" + intent.getAction() + ":" + message);
            refreshView();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_download_manager;
    }

    @Override
    protected void initViews(View view){
        // Cached for the adapters, dialogs and toasts, which use context rather than activity.
        context = getActivity();
        recyclerView = view.findViewById(R.id.list);
        actionLayout = view.findViewById(R.id.layout_tab);
        countText = view.findViewById(R.id.txt_count);
        downloadingTab = view.findViewById(R.id.btn_tab_downloading);
        downloadingTab.setOnClickListener(clickListener);
        downloadedTab = view.findViewById(R.id.btn_tab_downloaded);
        downloadedTab.setOnClickListener(clickListener);

        view.findViewById(R.id.btn_back).setOnClickListener(clickListener);
        stopAllButton = view.findViewById(R.id.btn_stop_all);
        stopAllButton.setOnClickListener(clickListener);
        startAllButton = view.findViewById(R.id.btn_start_all);
        startAllButton.setOnClickListener(clickListener);
        contentsDbManager4 = ContentsDBManager.getInstance();
        // The fragment always opens on the downloading tab, and loadContents shows that list to
        // match.
        tabMode = 0;
        setTabStyle(downloadingTab, true);
        doBindService();
    }
    /**
     * Dispatches by view id; both tab buttons share onTabClick, which tells them apart again by
     * id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_back:
                    onBackClick(v);
                    break;
                case R.id.btn_tab_downloading:
                case R.id.btn_tab_downloaded:
                    onTabClick(v);
                    break;
                case R.id.btn_start_all:
                    downloadAll();
                    break;
                case R.id.btn_stop_all:
                    stopAll();
                    break;
            }
        }
    };

    private void playDecryptedMusic(final MusicInfoDto info) {
        Contents_File contentsFile = null;
        DocumentFile cryptFileRoot = null;

        // Only the MR and AR play types pick a contents file and root folder; any other type
        // leaves contentsFile null and the method returns.
        switch (info.getPlayType()) {
            case TYPE_PLAY_MR_MUSIC:
                contentsFile = contentsDbManager4.getContentsFile(info.contents.getMrContentsPkid());
                cryptFileRoot = DocumentFileUtils.getRootByPreferenceKey(activity, "PREFERENCE_MP3_MR_ROOT_URI");
                break;
            case TYPE_PLAY_AR_MUSIC:
                contentsFile = contentsDbManager4.getContentsFile(info.contents.getArContentsPkid());
                cryptFileRoot = DocumentFileUtils.getRootByPreferenceKey(activity, "PREFERENCE_MP3_AR_ROOT_URI");
                break;
        }

        if (contentsFile == null){
            return;
        }
        String thumnail = contentsDbManager4.getFirstFilePath(contentsFile.getPkid());
        info.setArtist(thumnail);
        // Uses only the first source file, so an empty source list throws here.
        long subpkid_sub = contentsFile.getSourceFilePkids().get(0).getValueText();
        SourceFile sourceFile2 = contentsDbManager4.getSourceFile(subpkid_sub);
        // replaceAll treats the file name as a regex, so a '.' in it matches any character; for
        // example, subject "abc.mp3" with file name "abc" gives "with.mp3".
        String cryptFileName = sourceFile2.getSubjectValue().replaceAll(sourceFile2.getFileNameValue(), "with");
        String targetFileName = sourceFile2.getSubjectValue();
        // The decrypted copy goes under the app's private files directory in "player", which is
        // created on first use.
        final String playerPath  = activity.getFilesDir().getAbsolutePath() + File.separator + "player";
        File target = new File(playerPath);
        if (!target.exists()) {
            target.mkdirs();
        }
        DocumentFile targetDir = DocumentFile.fromFile(target);
        // Handler() with no argument binds to the calling thread's looper, so handleMessage runs
        // on the thread that called playDecryptedMusic.
        CryptoThread cryptoThread = new CryptoThread(activity, cryptFileRoot, cryptFileName, targetDir, targetFileName, "vleldpadnlem", Cipher.DECRYPT_MODE, false, false, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // what 0 is handled as success: the title is set to the full path of the
                    // decrypted file, the record is saved, the home screen list is refreshed, and
                    // a toast matching the play type is shown.
                    case 0: {
                        String result = (String) msg.obj;
                        info.setTitle(playerPath + File.separator + targetFileName);
                        MusicDBManager.getInstance().saveMusic(info);

                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).getMainFragment().refreshMusicList();
                        }
                        switch (info.getPlayType()) {
                            case TYPE_PLAY_MR_MUSIC:
                                Toast.makeText(activity, activity.getString(R.string.music_downloaded_complete), Toast.LENGTH_SHORT).show();
                                break;
                            case TYPE_PLAY_AR_MUSIC:
                                Toast.makeText(activity, activity.getString(R.string.recording_downloaded_complete), Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    }
                    // what 1 is handled as failure and is only logged; nothing is saved or shown.
                    case 1: {
                        String errorMessage = (String) msg.obj;
                        Log.d(tag, "cryptoResult : fail :" + errorMessage);
                        break;
                    }
                }
            }
        });
        cryptoThread.start();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Warns only when the downloading adapter was created and holds items and some record is
        // still in state "N"; both dialog buttons just dismiss it.
        if (downloadContentsAdapter != null && downloadContentsAdapter.getItemCount() > 0 && !isAllDownloaded()) {
            dialog = DialogUtils.createConfirmDialog(activity, activity.getString(R.string.bt_download), activity.getString(R.string.download_delete_message), new OnEventDialog() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            }, true);
            // FLAG_NOT_FOCUSABLE is set only around show() and cleared right after, so the window
            // is shown without taking focus but accepts input afterwards.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (downloadService != null) {
            // onPause always passes false, while onResume passes true only on the downloading tab.
            downloadService.setAllPaused(false);
        }

        // Unregisters the pair registered in onResume, so the receivers are active only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(reloadReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (downloadService != null && tabMode == 0) {
            downloadService.setAllPaused(true);
        }

        LocalBroadcastManager.getInstance(activity).registerReceiver(reloadReceiver, new IntentFilter("delete-event-delete-contents"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(messageReceiver, new IntentFilter("not_enough_storage_space"));
    }

    @Override
    protected void loadContents() {
        // Order matters: records first, then the filtered list, then the view that reads
        // contentsList.
        loadResults();
        buildContentsList();
        showDownloadingList();
    }

    @Override
    protected void onDownloadServiceReady() {
        // The service can become ready after onResume has run, so the same true flag is applied
        // here, without checking tabMode.
        super.onDownloadServiceReady();
        if (downloadService != null) {
            downloadService.setAllPaused(true);
        }
    }

    /**
     * With items, exactly one of the two buttons is visible: start when no record anywhere is in
     * state "N", stop otherwise. With an empty list both are shown.
     */
    private void updateActionButtons() {
        // isAllDownloaded scans all records, not just contentsList, so finished records affect
        // which button the downloading tab shows.
        if (contentsList.size() > 0) {
            if (isAllDownloaded()) {
                stopAllButton.setVisibility(View.GONE);
                startAllButton.setVisibility(View.VISIBLE);
            } else {
                stopAllButton.setVisibility(View.VISIBLE);
                startAllButton.setVisibility(View.GONE);
            }
        } else {
            stopAllButton.setVisibility(View.VISIBLE);
            startAllButton.setVisibility(View.VISIBLE);
        }
    }

    private void showCancelDialog(final int position, final int pkid) {
        Log.d(tag, "cancelConfirm :" + downloadService + ", pkid:" + pkid);
        String title = getString(R.string.cancel_confirm_title);
        String message = getString(R.string.cancel_confirm_messigae);
        String confirm = getString(R.string.cancel_confirm_yes);
        String cancel = getString(R.string.cancel_confirm_no);

        // The cancellation happens in the onCancel callback; onConfirm only closes the dialog.
        dialog = DialogUtils.createChoiceDialog(context, title, message, confirm, cancel, new OnEventDialog() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                // Adapter refreshing is stopped before cancelContent and restarted afterwards,
                // including when the service is null.
                downloadContentsAdapter.stopRefresh();
                if (downloadService != null) {
                    downloadService.cancelContent(pkid);
                }
                downloadContentsAdapter.startRefresh();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void loadResults() {
        contentsResults = contentsDbManager4.getAllDownloads();
    }

    private void showDownloadedList() {
        // Detaches the previous adapter by hand before a different one is set.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().onDetachedFromRecyclerView(recyclerView);
        }

        // Finished items are shown in a two-column grid with a 26 px bottom padding.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setPadding(0, 0, 0, 26);
        // Created once and reused on later tab switches; only its items are replaced.
        if (downloadedContentsAdapter == null) {
            downloadedContentsAdapter = new DownloadedContentsAdapter(context, contentsList, false, new OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    Download_Contents item = (Download_Contents) contentsList.get(position);
                    // The record's getProgress() value is passed as the key for deletion, and the
                    // list is redrawn from the records already held.
                    contentsDbManager4.deleteDownloadWithBroadcast(context, item.getProgress());
                    refreshView();
                }
            }, new OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    Download_Contents item = (Download_Contents) contentsList.get(position);
                    playContent(item);
                }
            });
        }
        recyclerView.setAdapter(downloadedContentsAdapter);

        downloadedContentsAdapter.setItems(contentsList);
        downloadedContentsAdapter.notifyDataSetChanged();

        // Groups thousands, so 1234 items show as "1,234" with the default locale's separator.
        DecimalFormat format = new DecimalFormat("###,###");
        String formatCount = format.format(contentsList.size());
        countText.setText(String.format(getString(R.string.all_complete_count), formatCount));

        // Passes false when the downloaded tab is shown and true when the downloading tab is
        // shown, matching onPause and onResume.
        if (downloadService != null) {
            downloadService.setAllPaused(false);
        }
    }

    private void showDownloadingList() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().onDetachedFromRecyclerView(recyclerView);
        }

        // In-progress items are a vertical single-column list with 85 px bottom padding.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setPadding(0, 0, 0, (int) (85));
        // Created once with a DownloadEventListener that sends row actions to the service.
        if (downloadContentsAdapter == null) {
            downloadContentsAdapter = new DownloadContentsAdapter(context, contentsList, null, new DownloadEventListener());
        }

        recyclerView.setAdapter(downloadContentsAdapter);
        downloadContentsAdapter.setItems(contentsList);
        downloadContentsAdapter.notifyDataSetChanged();

        DecimalFormat format = new DecimalFormat("###,###");
        String formatCount = format.format(contentsList.size());
        countText.setText(String.format(getString(R.string.all_downloading_count), formatCount));

        updateActionButtons();

        if (downloadService != null) {
            downloadService.setAllPaused(true);
        }
    }

    private boolean isAllDownloaded() {
        for (Download_Contents dc : contentsResults) {
            // Returns false at the first record in state "N"; any other state counts as done, and
            // an empty result gives true.
            if (dc.getState().equals("N")) {
                Log.d(tag, "download_contents :" + dc.getProgress() + ":" + dc.getState());
                return false;
            }
        }
        return true;
    }

    private boolean isFiltered(Download_Contents dc) {
        // Always false, so buildContentsList keeps every record that matches the tab's state.
        return false;
    }

    public void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    public void downloadAll() {
        Log.e(tag, "onDownloadAll Start");
        if (downloadService != null) {
            // Both bulk actions skip the service call when it is not bound, but still refresh the
            // list and show the toast.
            downloadService.startAllDownloads();
        }
        refreshView();
        Toast.makeText(context, "All Start", Toast.LENGTH_SHORT).show();
    }

    public void stopAll() {
        Log.e(tag, "onDownloadAll Stop");
        if (downloadService != null) {
            // Stopping all goes through onAllDownloadsComplete rather than a per-item pause.
            downloadService.onAllDownloadsComplete();
        }
        refreshView();
        Toast.makeText(context, "All Stop", Toast.LENGTH_SHORT).show();
    }

    public void onTabClick(View v) {
        // Both tabs are unstyled first, so only the chosen one ends up focused.
        resetTabs();

        if (v.getId() == downloadingTab.getId()) {
            tabMode = 0;
            setTabStyle(downloadingTab, true);
            // Rebuilds from the records already loaded, without calling loadResults.
            buildContentsList();
            actionLayout.setVisibility(View.VISIBLE);
            showDownloadingList();
        } else {
            tabMode = 1;
            setTabStyle(downloadedTab, true);
            buildContentsList();
            // The start/stop bar is hidden on the finished tab, although refreshView still updates
            // its buttons.
            actionLayout.setVisibility(View.GONE);
            showDownloadedList();
        }
    }

    private void resetTabs() {
        setTabStyle(downloadingTab, false);
        setTabStyle(downloadedTab, false);
    }

    private void setTabStyle(Button button, boolean focused) {
        if (focused) {
            // The cast requires the tab buttons to sit inside a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            // The focused tab loses its top margin and sits higher than the other tab, which gets
            // the dimen_top_margin_tab margin.
            params.topMargin = 0;
            button.setLayoutParams(params);
            button.setSelected(true);
            button.setTypeface(null, Typeface.BOLD);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.dimen_top_margin_tab);
            button.setLayoutParams(params);
            button.setSelected(false);
            // 0x00 is Typeface.NORMAL.
            button.setTypeface(null, 0x00);
        }
    }

    private void playContent(Download_Contents item) {
        // The record's getProgress() value is used as the contents-file key, as in the delete
        // callback.
        Contents_File contentsFile = contentsDbManager4.getContentsFile(item.getProgress());
        if (contentsFile != null) {
            String contents_type = contentsFile.getContentsType();
            if ("mp3".equalsIgnoreCase(contents_type)) {
                final ContentsObject contentsObject = contentsDbManager4.getSoundObjectByContents(contentsFile.getPkid());
                if (contentsObject != null) {
                    MusicInfoDto bgInfo = new MusicInfoDto(contentsObject);
                    final String kind = contentsFile.getKind();
                    // Kind "S" plays as AR and "B" as MR; other kinds keep the play type set by
                    // the MusicInfoDto constructor.
                    if ("S".equals(kind)) {
                        bgInfo.setPlayType(MusicPlayType.TYPE_PLAY_AR_MUSIC);
                    } else if ("B".equals(kind)) {
                        bgInfo.setPlayType(MusicPlayType.TYPE_PLAY_MR_MUSIC);
                    }
                    playDecryptedMusic(bgInfo);
                }
                // mp3 items return here whether or not a sound object was found, so they never
                // reach the generic player.
                return;
            }//if mp3
            ArrayList<SourceFile> sourceFiles = new ArrayList<>();
            RealmList<RealmInteger> subcodes = contentsFile.getSourceFilePkids();
            // Source file ids that no longer resolve are skipped, and playback starts only if at
            // least one file is found.
            for (RealmInteger sPkid : subcodes) {
                SourceFile sourceFile = contentsDbManager4.getSourceFile(sPkid.getValueText());
                if (sourceFile != null) {
                    sourceFiles.add(sourceFile);
                }
            }

            if (sourceFiles.size() != 0) {
                PlayContentUtils.playContents(getActivity(), contentsFile.getPkid(), contentsFile.getTitle(), contentsFile.getContentsType(), sourceFiles);
            }
        }
    }

    private void buildContentsList() {
        if (contentsList == null) {
            contentsList = new ArrayList();
        }
        contentsList.clear();

        // The downloading tab keeps every record not in state "Y", in result order; for example,
        // states N, Y, P give the items N and P.
        if (tabMode == 0) {
            for (Download_Contents down : contentsResults) {
                if (down.getState().equals("Y")) {
                    continue;
                }
                if (!isFiltered(down)) {
                    contentsList.add(contentsDbManager4.copyDownloadFromRealm(down));
                }
            }
        } else {
            // sort returns a new result, so contentsResults keeps its order; finished records are
            // listed newest first by down_end_date.
            RealmResults<Download_Contents> down_ = contentsResults.sort("down_end_date", Sort.DESCENDING);
            for (Download_Contents down : down_) {
                if (down.getState().equals("Y")) {
                    if (!isFiltered(down)) {
                        contentsList.add(contentsDbManager4.copyDownloadFromRealm(down));
                    }
                }
            }
        }
    }

    /**
     * Assumes the adapter for the current tab already exists, which holds once loadContents or
     * onTabClick has shown that tab.
     */
    private void refreshView() {
        buildContentsList();
        updateActionButtons();
        DecimalFormat format = new DecimalFormat("###,###");
        String formatCount = format.format(contentsList.size());

        if (tabMode == 0) {
            downloadContentsAdapter.setItems(contentsList);
            downloadContentsAdapter.notifyDataSetChanged();
            countText.setText(String.format(getString(R.string.all_downloading_count), formatCount));
        } else {
            downloadedContentsAdapter.setItems(contentsList);
            downloadedContentsAdapter.notifyDataSetChanged();
            countText.setText(String.format(getString(R.string.all_complete_count), formatCount));
        }
    }

    @Override
    protected void onDataChanged(int dataType, int position) {
        // Only data type 1 triggers a redraw; other types are ignored.
        if (dataType == 1) {
            refreshView();
        }
    }

    /**
     * Turns row events into service calls keyed by pkid; start and pause are dropped while the
     * service is unbound, and remove goes through the confirmation dialog first.
     */
    private class DownloadEventListener implements DownloadContentsAdapter.OnDownloadEventListener {
        @Override
        public void onStart(int position, int pkid) {
            Log.d(tag, "onResume :" + position + "pkid :" + pkid);
            if (downloadService != null) {
                downloadService.resumeContent(pkid);
            }
        }

        @Override
        public void onPause2(int position, final int pkid) {
            Log.d(tag, "onPause :" + position + "pkid :" + pkid);
            if (downloadService != null) {
                downloadService.pauseContent(pkid);
            }
        }

        @Override
        public void onRemove(final int position, final int pkid) {
            Log.d(tag, "onCancel :" + position + ", pkid :" + pkid);
            showCancelDialog(position, pkid);
        }
    }

}
