/*
 * Schedules downloads for a list of Download_Contents entries, running at most three
 * ContentsDownloadTask objects at once, tracked in runningTasks under the contents id.
 * currentIndex walks the list forward. downloadNext starts tasks for entries in state "N" that
 * have files, and each task's DownloadCallbackListener.onComplete nulls the finished slot, removes
 * the task and calls downloadNext again. Finished and cancelled entries are set to null in place
 * rather than removed, so the list indexes given to tasks stay valid. The state field set to 1
 * allows scheduling; the pause and stop methods set it to 0 and clear runningTasks, and start and
 * the resume methods set it back to 1. When the scan reaches the end with nothing running, the DB
 * is exported and "complete_download_contents" is broadcast.
 */
package com.fenmezo.nurinori.pdm.downloader;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmezo.nurinori.pdm.data.ContentsDataManager;
import com.fenmezo.nurinori.pdm.model.ContentsDownloadService;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.utils.DBUtils;
import com.fenmezo.nurinori.pdm.utils.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ContentsDownLoadManager {
    private String logTag = ContentsDownLoadManager.class.getSimpleName();
    private Context context;

    private int state = 0; // 0: none, 1: running
    /**
     * The next list position downloadNext examines; downloadNext only moves it forward, while
     * resetCheckIndex and resumeTarget move it back.
     */
    private int currentIndex = 0;
    /**
     * Gates the DB progress writes in DownloadCallbackListener.onProgress.
     */
    private boolean progressAccessible = false;
    /**
     * When true, a completed task does not trigger downloadNext.
     */
    private boolean suspendScheduling = false;

    /**
     * Holds Download_Contents entries; completed or cancelled slots become null, so every loop
     * over it must skip nulls.
     */
    private ArrayList contentsList;

    /**
     * Its size is capped at three by downloadNext; entries are put under contents.getContentsId().
     */
    private ArrayMap runningTasks; // Key(downloadID, ContentsDownloadTask)

    private ContentsDownloadService service;

    private ContentsDBManager dbManager;
    private ContentsDataManager dataManager;


    public  ContentsDownLoadManager(Context context, ArrayList list, ContentsDownloadService service) {
        this.context = context;

        this.contentsList = list;
        this.service = service;

        runningTasks = new ArrayMap();

        this.dbManager = ContentsDBManager.getInstance();
        this.dataManager = ContentsDataManager.getInstance(context);

        // Without a data manager, the constructor leaves state 0 and schedules nothing.
        if (dataManager == null) {
            return;
        }

        currentIndex = 0;

        // Work starts at once unless the list is empty or every non-null entry is paused.
        if (contentsList.size() > 0) {
            if (allPaused()) {
                state = 0;
            } else {
                state = 1;
                downloadNext();
            }
        } else {
            state = 0;
        }
    }

    private boolean checkStorageAvailable() {
        // When the helper reports under 1024, for example 900, everything is paused (state 0, DB
        // state "P") and listeners are told; otherwise scheduling continues.
        if (FileUtils.getExternalStorageAvailableMb() < 1024) {
            Log.d(logTag, "over Available storage");
            pauseAll();
            Intent intent = new Intent("not_enough_storage_space");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return false;
        }

        return true;
    }

    private void downloadNext() {
        if (checkStorageAvailable() == false) {
            return;
        }

        // Each skipped or started entry advances currentIndex. For example, with two tasks running
        // and the list [null, P, N, N] from index 0, it skips the null and the paused entry, then
        // starts index 2; the limit of three then ends the loop, and index 3 waits for the next
        // onComplete.
        while ( runningTasks.size() < 3 && currentIndex < contentsList.size() && this.state==1) {
            Log.e(logTag, "nextDownloadContents while:" +currentIndex);

            Download_Contents downloadContents = (Download_Contents)contentsList.get(currentIndex);
            if (downloadContents == null) {
                currentIndex++;
                continue;
            }

            // The entry's progress value is used as the key for looking up its file record.
            Contents_File contents = dbManager.getContentsFile(downloadContents.getProgress());

            if (downloadContents.getState().equals("N") == false) {
                currentIndex++;
                continue;
            }

            if (runningTasks.containsKey(contents.getContentsId())) {
                currentIndex++;
                continue;
            }

            Log.d(logTag, downloadContents.getStatus()+":"+contents.getContentsId()+"::"+ contents.getFileList());

            if (contents.getFileList().size()==0) {
                currentIndex++;
                continue;
            }


            if (this.state != 1) {
                break;
            }

            // currentIndex is handed to the task so onComplete can null this same slot later.
            ContentsDownloadTask task = new ContentsDownloadTask(
                    context,
                    dbManager,
                    this.currentIndex,
                    downloadContents,
                    contents,
                    new DownloadCallbackListener(downloadContents));

            runningTasks.put(contents.getContentsId(), task);

            currentIndex++;
        }

        // Entries skipped as paused or empty still count as passed, so this fires once the scan
        // ends with no task running.
        if (contentsList.size() == currentIndex && runningTasks.size() == 0) {
            Log.d(logTag, "downloadComplete or running");

            //DB Export
            DBUtils.exportDb(context);

            state = 0;

            Intent intent = new Intent("complete_download_contents");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void resetCheckIndex() {
        // Moves currentIndex to the first non-null slot, for example 2 for [null, null, X], so
        // unstarted earlier entries get rescanned; an all-null list leaves the index unchanged.
        for(int i=0; i<contentsList.size(); i++ ){
            Download_Contents cont = (Download_Contents)contentsList.get(i);
            if (cont != null) {
                Log.e(logTag, "resetCheckTargetIdx:" + i);
                currentIndex = i;
                break;
            }
        }
    }

    private void updateContentsState(int progress, String state) {
        // Changes only the in-memory state of the first non-null entry with the matching progress;
        // callers write the DB separately.
        for(int i=0;i< contentsList.size();i++){
            Download_Contents item  = (Download_Contents)contentsList.get(i);
            if (item != null && item.getProgress() == progress) {
                item.setState(state);
                break;
            }
        }

    }

    public void start() {
        // Does nothing while already running, so repeated calls cannot double-schedule.
        if (state == 0) {
            state = 1;
            downloadNext();
        }
    }

    public boolean allPaused() {
        // An empty or all-null list also counts as all paused.
        for (Download_Contents contents : (ArrayList<Download_Contents>) contentsList) {
            if (contents == null) {
                continue;
            }

            if (contents.getState().equals("P") == false) {
                return false;
            }
        }

        return true;
    }
    public void cancelTarget(int progress) { // 특정 컨텐츠 삭제 처리
        if (runningTasks.containsKey(progress)) {
            Log.d(logTag, "onCancelTarget :" + progress);
            ((ContentsDownloadTask)runningTasks.get(progress)).cancel();
            runningTasks.remove(progress);
        }

        // Nulling the slot rather than removing it keeps the indexes held by running tasks valid.
        int contentSize = contentsList.size();
        for(int i=0; i<contentSize; i++){
            Download_Contents download_contents = (Download_Contents)contentsList.get(i);
            if (download_contents != null && download_contents.getProgress() == progress) {
                contentsList.set(i, null);
                break;
            }
        }

        dbManager.deleteDownload(context, progress);
        service.notifyContentDeleted(progress);

        // Refills the freed slot from the first non-null entry when scheduling is active.
        if (state == 1 && runningTasks.size() < 3) {
            resetCheckIndex();
            downloadNext();
        }
    }

    public void pauseAll() {
        Log.e(logTag, "onPauseAll :" + runningTasks.size());
        // Tasks are paused only while running, but the DB is set to "P" for the whole list and
        // state goes to 0 in every case.
        if (state == 1 && runningTasks.size() > 0) {
            Set<Map.Entry<Object, ContentsDownloadTask>> set = runningTasks.entrySet();
            Iterator it = set.iterator();

            while(it.hasNext()) {
                Map.Entry<Object, ContentsDownloadTask> m = (Map.Entry<Object, ContentsDownloadTask>)it.next();
                ContentsDownloadTask task = m.getValue();
                if (task != null) {
                    task.pause();
                }
            }

            runningTasks.clear();
            resetCheckIndex();
        }

        Log.e(logTag, "onPauseAll DB:" + contentsList.size());

        dbManager.updateDownloadState(contentsList, "P");

        state = 0;
    }

    public void pauseTarget(int progress) {
        if (state == 1 && runningTasks.size() > 0) {
            if (runningTasks.containsKey(progress)) {
                Log.d(logTag, "onPauseTarget !");
                ((ContentsDownloadTask)runningTasks.get(progress)).pause();
                runningTasks.remove(progress);
            }
        }

        dbManager.setDownloadState(progress, "P");
        updateContentsState(progress, "P");

        Log.d(logTag, "onPauseTarget  :" + progress + ":state:" + state);
        // Once the last running task is paused, scheduling stops, even if other "N" entries remain
        // unstarted.
        if (state == 1 && runningTasks.size() == 0) {
            state = 0;
        }
    }

    public void setProgressAccessible(boolean accessible) {
        Log.d(logTag, "onProgressAccessable :"+accessible);

        progressAccessible = accessible;

        // Turning progress on also rechecks storage, which may pause everything.
        if (progressAccessible) {
            checkStorageAvailable();
        }
    }

    public void resumeAll() {
        Log.e(logTag, "onResumeAll :" + runningTasks.size());
        Log.e(logTag, "onResumeAll DB:" + contentsList.size()+":currentState:"+state);
        // Every entry is marked "N" in the DB before scheduling restarts.
        dbManager.updateDownloadState(contentsList, "N");

        // An idle manager restarts from the first non-null slot; a running one only rescans if a
        // slot is free.
        if (state == 0) {
            state = 1;
            resetCheckIndex();
            downloadNext();
        } else if (runningTasks.size() < 3) {
            resetCheckIndex();
            downloadNext();
        }
    }

    public void resumeTarget(int progress) {
        int targetIndex = 0;
        int listSize = contentsList.size();

        dbManager.setDownloadState(progress, "N");
        updateContentsState(progress, "N");

        // If the progress is not found, targetIndex stays 0.
        for(int i=0;i<listSize;i++) {
            Download_Contents contents = (Download_Contents)contentsList.get(i);
            if (contents != null && contents.getProgress() == progress) {
                targetIndex = i;
                break;
            }
        }

        Log.d(logTag, "onResumeTarget  :" + progress +":state:"+state);
        if (state == 1 && runningTasks.size() < 3) {
            resetCheckIndex();
            downloadNext();
        } else if (state == 0){
            // Resume current Index
            state = 1;
            currentIndex = targetIndex;
            downloadNext();
        }
    }

    public void stopAll() {
        // Unlike pauseAll, this writes no DB state and does nothing when already idle; state is
        // set to 0 first so no new tasks are scheduled.
        if (state!=0) {
            state = 0;
            if (runningTasks.size() > 0) {
                Set<Map.Entry<Object, ContentsDownloadTask>> set = runningTasks.entrySet();
                Iterator it = set.iterator();

                while (it.hasNext()) {
                    Map.Entry<Object, ContentsDownloadTask> m = (Map.Entry<Object, ContentsDownloadTask>) it.next();
                    ContentsDownloadTask task = m.getValue();
                    if (task != null) {
                        task.pause();
                    }
                }

                runningTasks.clear();
                resetCheckIndex();
            }
        }
    }


    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////

    public interface DownloadTaskListener {
        void onProgress(int progress);
        void onComplete(int listIndex, int downloadID);
    }

    /**
     * One listener per scheduled entry, holding that entry for DB progress updates.
     */
    public class DownloadCallbackListener implements DownloadTaskListener {
        Download_Contents contents;
        long lastUpdateTime = 0;
        public DownloadCallbackListener(Download_Contents cont) {
            contents = cont;
            lastUpdateTime = System.currentTimeMillis();
        }

        public void onProgress(int progress) {
            if (progressAccessible == true) {
                // Writes at most once every 500 ms and drops the calls in between; for example,
                // calls 100, 300 and 600 ms after the last write store only the third.
                if (System.currentTimeMillis() - lastUpdateTime > 500) {
                    dbManager.setDownloadProgress(contents, progress);
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        }

        public void onComplete(int listIndex, int downloadID) {
            // A listIndex past the end of the list is ignored, so no DB or list update happens.
            if (contentsList.size() == 0 || contentsList.size() <= listIndex) {
                return;
            }

            // DB 처리
            dbManager.setDownloadState(downloadID, "Y");

            Contents_File contents = dbManager.getContentsFile(downloadID);
            if (contents != null && contents.getReportData() != null) {
                dataManager.reportEvent(downloadID, "D");
            }

            // 목록 및 목록 인덱스 처리
            contentsList.set(listIndex, null);
            // Removing the task frees a slot for the size check in downloadNext.
            runningTasks.remove(downloadID);

            // 서비스에 다운로드 완료된 콘텐츠를 전달
            service.notifyContentCompleted(downloadID);

            // Next Content Download in case of not suspended
            if (!suspendScheduling) {
                downloadNext();
            }
        }


    }

}
