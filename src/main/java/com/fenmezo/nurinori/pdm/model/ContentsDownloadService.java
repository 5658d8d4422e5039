/*
 * Foreground service that keeps a queue of content downloads, backed by ContentsDBManager and run
 * by ContentsDownLoadManager, and reports progress through local broadcasts. onStartCommand marks
 * it started, posts the foreground notification and builds the queue from the database; binding
 * does the same build only once started. Clients call addContents, pause, resume, cancel or
 * startAllDownloads through the binder, and each download manager is handed the service itself.
 * stopDownloadQueue drops the manager, database handle and queue together, so methods touching
 * dbManager or downloadQueue need loadQueueFromDb to have run since the last stop.
 */
package com.fenmezo.nurinori.pdm.model;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.downloader.ContentsDownLoadManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ContentsDownloadService extends Service {
    private static final  String LOG_TAG = "ContentsDownloadService";
    /**
     * Set by onStartCommand and cleared on destroy or task removal; onBind builds the queue only
     * while it is true.
     */
    private boolean started = false;
    /**
     * Tracks whether startForegroundNotification last succeeded; stopForegroundNotification clears
     * it, and showWaitingNotification leaves it unchanged.
     */
    private boolean foregroundActive = false;
    private Context context;
    private ContentsDownloadService self;
    /**
     * Raw list of managed downloads; loadQueueFromDb takes it from the database manager and
     * addContents appends to it.
     */
    private ArrayList downloadQueue;

    private ContentsDBManager dbManager;
    private ContentsDownLoadManager downLoadManager;

    private IBinder binder = new ContentsDownloadBinder();

    public class ContentsDownloadBinder extends Binder {
        public ContentsDownloadService getService() {
            return ContentsDownloadService.this;
        }
    }

    private void stopForegroundNotification() {
        Log.d(LOG_TAG, "cancelNotification");

        // Passing true also removes the notification when the service leaves the foreground state.
        stopForeground(true);
        foregroundActive = false;
    }

    private boolean isQueueEmpty() {
        // Asks the database rather than the in-memory queue, so dbManager must be non-null.
        return dbManager.getDownloadedContents().size()==0;
    }

    private void sendWaitingBroadcast() {
        Log.d("messageService", "Broadcasting message");
        Intent intent = new Intent("service-waiting-notification");
        intent.putExtra("message", "This is my first message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void startDownloadQueue() {
        Log.d(LOG_TAG, "startDownLoadQue");

        // Stops and drops any previous manager before loadQueueFromDb creates a new one.
        stopDownloadQueue();
        loadQueueFromDb();

        DocumentFileUtils.deleteAllDuplicates(context);

    }

    private void stopDownloadQueue() {
        Log.e(LOG_TAG, "stopDownLoadQue");
        if(downLoadManager!=null) {
            downLoadManager.stopAll();
        }
        // After this, addContents and isQueueEmpty need loadQueueFromDb to run again.
        dbManager = null;
        if(downloadQueue!=null) {
            downloadQueue.clear();
        }
        downLoadManager = null;
    }


    /**
     * Expects Integer content ids, since any other element type throws ClassCastException at the
     * cast; dbManager and downloadQueue are dereferenced without a check, so the queue must be
     * loaded.
     */
    public void addContents(ArrayList contentInfos){
        Log.d(LOG_TAG, "before DownContents : "+contentInfos.size()+">>" + downloadQueue.size());
        Log.e(LOG_TAG, "before DownContents : "+contentInfos.size()+">>" + downloadQueue.size());

        Iterator it = contentInfos.iterator();
        while (it.hasNext()) {
            Integer contentsPkId = (Integer) it.next();
            // Registers the id in the database, then appends the database's managed entry to the
            // live queue.
            dbManager.addDownload(contentsPkId);
            downloadQueue.add(dbManager.getManagedDownload(contentsPkId));
        }
        Log.d(LOG_TAG, "after DownContents : "+contentInfos.size()+">>" + downloadQueue.size());
        Log.e(LOG_TAG, "after DownContents : "+contentInfos.size()+">>" + downloadQueue.size());


        // A new manager receives the queue that now holds the additions; an existing one is told
        // to start again.
        if(downLoadManager==null) {
            downLoadManager = new ContentsDownLoadManager(context, downloadQueue, this);
        } else {
            downLoadManager.start();
        }

        // The additions are announced only when the manager is not wholly paused.
        if(!downLoadManager.allPaused()){
            Intent intent = new Intent("add_download_contents");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        }

        if(!foregroundActive) {
            startForegroundNotification();
        }
    }


    /**
     * Pauses the manager; a queue that is still non-empty switches the notification to the waiting
     * text, and the completion broadcast is sent regardless.
     */
    public void onAllDownloadsComplete(){
        if(downLoadManager!=null) {
            downLoadManager.pauseAll();
        }
        if(downloadQueue.size()>0){
            showWaitingNotification();
        }

        Intent intent = new Intent("complete_download_contents");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Resumes everything, makes sure the foreground notification is up, then broadcasts only if
     * something is actually running.
     */
    public void startAllDownloads(){
        Log.d(LOG_TAG, "allDownloadStart:"+downLoadManager);
        if(downLoadManager!=null) {
            downLoadManager.resumeAll();
        }

        if(!foregroundActive) {
            startForegroundNotification();
        }

        if(downLoadManager!=null && !downLoadManager.allPaused()){
            Intent intent = new Intent("add_download_contents");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        }
    }

    /**
     * Does nothing without a manager or with an empty queue; otherwise it leaves the foreground
     * state and tears the queue down.
     */
    public void cancelDownloads() {

        if(downLoadManager!=null) {
            if(downloadQueue.size()>0) {
                stopForegroundNotification();
                stopDownloadQueue();
            }
        }
    }

    /**
     * Replaces dbManager, the queue and the manager outright without stopping a previous manager;
     * startDownloadQueue does that stop first.
     */
    public void loadQueueFromDb(){
        dbManager = ContentsDBManager.getInstance();
        downloadQueue = dbManager.getDownloadedContents();

        Log.d(LOG_TAG, "arrayList :" + downloadQueue.size());

        downLoadManager = new ContentsDownLoadManager(context, downloadQueue, this);

        // Three outcomes: entries that are all paused show the waiting state, an empty queue ends
        // the foreground state, and otherwise the active broadcast goes out.
        if(downloadQueue.size()>0 && downLoadManager.allPaused()) {
            sendWaitingBroadcast();
            showWaitingNotification();
            return;
        }
        if (downloadQueue.size() == 0) {
            stopForegroundNotification();
            return;
        }

        if (downloadQueue.size()>0){
            Intent intent = new Intent("add_download_contents");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }



    /**
     * Maps to the manager's pauseTarget, while cancelContent below maps to cancelTarget.
     */
    public void pauseContent(int contentId){
        if(downLoadManager!=null) {
            downLoadManager.pauseTarget(contentId);
        }
    }

    /**
     * Only a broadcast carrying the id under pkid; the queue itself is not touched here.
     */
    public void notifyContentDeleted(int contentId) {
        Intent intent = new Intent("delete-event-delete-contents");
        intent.putExtra("pkid", contentId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void notifyContentCompleted(int contentId) {
        Intent intent = new Intent("download-event-complete-contents");
        intent.putExtra("pkid", contentId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Completion of the whole queue is judged by the database, so the complete broadcast
        // follows only when it lists nothing.
        if(isQueueEmpty()) {
            intent = new Intent("complete_download_contents");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    public void cancelContent(int contentId) {
        if(downLoadManager!=null) {
            downLoadManager.cancelTarget(contentId);
        }
    }

    /**
     * The flag goes to setProgressAccessible as it is; nothing here pauses or resumes downloads.
     */
    public void setAllPaused(boolean paused   ){
        if(downLoadManager!=null) {
            downLoadManager.setProgressAccessible(paused);
        }

    }

    public void resumeContent(int contentId){
        if(downLoadManager!=null) {
            downLoadManager.resumeTarget(contentId);
        }
    }

    /**
     * Notification id 1337 is shared with showWaitingNotification, so either call replaces the
     * other's notification.
     */
    public void startForegroundNotification(){
        int currentApiVersion = Build.VERSION.SDK_INT;
        Log.i(LOG_TAG, "restarting foreground");

        try {
            com.fenmezo.nurinori.pdm.service.Notification notification = new com.fenmezo.nurinori.pdm.service.Notification();
            Notification notify = notification.createNotification(this,"콘텐츠 다운로드 알림", "콘텐츠 다운로드 중입니다.", R.drawable.ic_notification);
            // From API 34 on, startForeground must name a foreground service type, and data sync
            // is the type given here.
            if (currentApiVersion >=34) {
                startForeground(1337, notify, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(1337, notify);
            }
            Log.i(LOG_TAG, "restarting foreground successful");
            foregroundActive = true;
        } catch (Exception e) {
            // A failure is only logged and foregroundActive stays false, so the next caller tries
            // again.
            Log.e(LOG_TAG, "Error in notification " + e.getMessage());
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        Log.e(LOG_TAG, "onBind()");
        // A bind that comes before any start command does not build the queue.
        if(started) {
            if (downLoadManager == null) {
                startDownloadQueue();
            }
        }

        return binder;
    }

    @Override
    public void onCreate() {
        Log.e(LOG_TAG, "onCreate()");
        super.onCreate();
        context = this;
        self = this;
    }

    @Override
    public void onDestroy() {
        Log.e(LOG_TAG, "onDestroy()");

        // A queue that still has entries gets the foreground notification before teardown.
        if(!foregroundActive) {
            if(downloadQueue != null){
                if(downloadQueue.size()>0) {
                    startForegroundNotification();
                }
            }
        }

        super.onDestroy();
        started = false;
        // Package-restricted broadcast on the restarter action, also sent from onTaskRemoved.
        Intent broadcastIntent = new Intent("com.fenmezo.nurinori.pdm.restarter");
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);

        // Teardown runs last, after the restart broadcast.
        stopDownloadQueue();

    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(LOG_TAG, "onRebind()");

        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(LOG_TAG, "onStartCommand()");
        super.onStartCommand(intent, flags, startId);
        started = true;
        startForegroundNotification();

        // Repeated start commands rebuild only when no manager exists.
        if(downLoadManager == null) {
            startDownloadQueue();
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        started = false;
        Log.i(LOG_TAG, "onTaskRemoved called");

        Intent broadcastIntent = new Intent("com.fenmezo.nurinori.pdm.restarter");
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(LOG_TAG, "onUnbind()");

        return super.onUnbind(intent);
    }

    /**
     * Same notification id as startForegroundNotification but with the waiting text;
     * foregroundActive is left as it was.
     */
    public void showWaitingNotification() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        Log.i(LOG_TAG, "restarting foreground");

        try {
            com.fenmezo.nurinori.pdm.service.Notification notification = new com.fenmezo.nurinori.pdm.service.Notification();
            Notification notify = notification.createNotification(this,"콘텐츠 다운로드 알림", "대기중인 다운로드 콘텐츠가 있어요 다운로드를 실행시켜 주세요.", R.drawable.ic_notification);
            if (currentApiVersion >=34) {
                startForeground(1337, notify, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(1337, notify);
            }
            Log.i(LOG_TAG, "restarting foreground successful");
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error in notification " + e.getMessage());
        }
    }

    @Override
    public boolean stopService(Intent name) {
        Log.i(LOG_TAG, "stopService");
        // Tears down only when a manager exists and the queue has entries, like cancelDownloads
        // but without removing the notification.
        if(downLoadManager != null){
            if(downloadQueue.size()>0) {
                stopDownloadQueue();
            }
        }
        return super.stopService(name);

    }
}
