/*
 * Shows the content-preparation screen. At start it makes sure two sample videos are in the app's
 * external files folder, downloading any that are missing, and then binds
 * ContentsConstructService, which fetches content and reports back through an ICallback. It binds
 * at once when a non-empty .with file already exists under the PDM directory; otherwise it binds
 * only after a main-thread poll sees both video files on disk. The callback switches the screen
 * between a progress animation and buttons whose action depends on the isLoading flag and the
 * reported mode, and a prompt nobody answers is answered by an automatic right-button click after
 * ten seconds. With less than 1024 MB free, a confirm dialog ends the activity, and a wake lock
 * keeps the screen lit from onCreate to onDestroy.
 */
package com.fenmezo.nurinori.pdm.ui.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.databinding.ActivityContentCompositionBinding;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.model.ContentsConstructService;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.dialog.ErrorInitDialog;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.FileUtils;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ContentCompositionActivity extends AppCompatActivity {

    private ActivityContentCompositionBinding binding;

    private String tag = getClass().getSimpleName();
    private User user;
    private ContentsDBManager dbManager;

    /**
     * Set to this activity in init; the callbacks and navigateToHome use it, so they rely on init
     * having run first.
     */
    private Context context;
    /**
     * Screen-dim wake lock acquired without a timeout in onCreate and released in onDestroy, so
     * the screen stays on for the whole download and construction.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Last mode passed to onCountUpdated; onClickHome only syncs when it is 1.
     */
    private int downloadMode;

    private ContentsConstructService constructService;

    /**
     * True between onServiceConnected and onServiceDisconnected; onDestroy unbinds only when it is
     * set.
     */
    boolean isServiceBound = false;

    /**
     * Set true by onCountUpdated once storage suffices and cleared by onLoadingChanged; it decides
     * whether the right button fetches or reloads and whether the center button syncs.
     */
    private boolean isLoading = false;

    /**
     * Absolute paths of the two sample videos in the mp4 folder of the app's external files
     * directory, filled by init and again by the poll.
     */
    private String firstVideoPath;
    private String secondVideoPath;

    /**
     * Ids that download-complete broadcasts are matched against in downloadReceiver.
     */
    private long downloadId1;
    private long downloadId2;

    private DownloadManager downloadManager;

    /**
     * Completion flags for the two videos, set by the download thread or the broadcast receiver
     * and read by the main-thread poll.
     */
    private boolean isDownload1Done = false;
    private  boolean isDownload2Done = false;

    /**
     * The confirm dialog now in use; its own listeners dismiss it through this field, and
     * onDestroy dismisses it if it is still showing.
     */
    private Dialog dialog;

    /**
     * Built with the no-argument constructor while the activity is constructed, so both handlers
     * post to the main thread; mainHandler carries the download poll and autoHandler the
     * ten-second auto click.
     */
    private Handler mainHandler = new Handler();
    private Handler autoHandler = new Handler();
    /**
     * Answers a pending prompt by clicking the right button, which runs onClickStop; it is posted
     * 10000 ms after each prompt and removed when a button, navigation, pause or destroy takes
     * over.
     */
    private Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {

            Log.d(tag, "autoRunnable");
            binding.rightButton.performClick();
        }
    };

    /**
     * The callback is attached before startContentsConstruct runs, so results from the fetch it
     * starts always find a listener.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ContentsConstructService.ContentsConstructBinder binder = (ContentsConstructService.ContentsConstructBinder) service;
            constructService = binder.getService();
            constructService.setCallback(callback);
            isServiceBound = true;

            startContentsConstruct();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            isServiceBound = false;
        }
    };

    private ContentsConstructService.ICallback callback = new ContentsConstructService.ICallback() {
        @Override
        public void onLoadingChanged(boolean isLoading) {

            // The activity flag is cleared whatever the argument is, so a later right-button press
            // reloads rather than fetches; the argument only chooses between leaving and
            // prompting.
            ContentCompositionActivity.this.isLoading = false;
            if (isLoading) {
                // A true argument sends the screen straight to home.
                navigateToHome();
            } else {

                NetworkUtils.checkNetworkState(context);

                binding.subtitleText.setText(getString(R.string.content_composition_activity_str4));
                binding.subtitleText.setTextColor(getResources().getColor(R.color.blue));
                binding.titleText.setVisibility(View.GONE);
                binding.rightButton.setVisibility(View.VISIBLE);
                binding.rightButton.setText(getString(R.string.content_composition_activity_str6));
                // If nobody answers within 10 seconds, autoRunnable clicks the right button, which
                // here reloads because isLoading was just cleared.
                autoHandler.postDelayed(autoRunnable, 10000);
                // The center button appears only when dbManager has a latest version for the
                // user's address and country.
                if (dbManager.getLatestVersion(user.getAddress(), user.getCountry()) != null) {
                    binding.centerButton.setVisibility(View.VISIBLE);
                    binding.centerButton.setText(getString(R.string.content_composition_activity_str4_1));
                }

                stopProgressAnimation();
                binding.contentFrame.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed() {

            NetworkUtils.checkNetworkState(context);

            binding.subtitleText.setText(getString(R.string.content_composition_activity_str4_2));
            binding.subtitleText.setTextColor(getResources().getColor(R.color.blue));
            binding.titleText.setVisibility(View.GONE);
            // The left button is the only way on from this state; its listener ends the whole
            // process.
            binding.leftButton.setVisibility(View.VISIBLE);

            stopProgressAnimation();
            binding.contentFrame.setVisibility(View.GONE);
        }

        @Override
        public void onCountUpdated(int mode) {


            // Free space in MB; below 1024 the low-storage dialog ends the activity and leaves the
            // flag and mode unchanged.
            long spaceMb = FileUtils.getExternalStorageAvailableMb();

            if(spaceMb<1024){
                showLowStorageDialog();
            }else{
                // From here on the right button fetches through onClickStop, and in mode 1 the
                // center button syncs through onClickHome.
                isLoading = true;

                downloadMode = mode;
                // Mode 1 offers sync when the content DB is ready; mode 2 centers the right
                // button's text and offers home when a stored version exists. Any other mode sets
                // only the flag and mode and leaves the progress animation running.
                if (mode == 1) {
                    binding.subtitleText.setText(getString(R.string.content_composition_activity_str5));
                    binding.subtitleText.setTextColor(getResources().getColor(R.color.blue));
                    binding.titleText.setText(getString(R.string.content_composition_activity_str7));
                    binding.rightButton.setVisibility(View.VISIBLE);
                    binding.rightButton.setText(getString(R.string.content_composition_activity_str8));
                    autoHandler.postDelayed(autoRunnable, 10000);
                    if (dbManager.isDbReady()) {
                        binding.centerButton.setVisibility(View.VISIBLE);
                        binding.centerButton.setText(getString(R.string.content_composition_activity_str9));
                    }

                    stopProgressAnimation();
                    binding.contentFrame.setVisibility(View.GONE);
                }else if(mode==2){
                    binding.subtitleText.setText(getString(R.string.content_composition_activity_str5));
                    binding.subtitleText.setTextColor(getResources().getColor(R.color.blue));
                    binding.titleText.setText(getString(R.string.content_composition_activity_str7));
                    binding.rightButton.setGravity(Gravity.CENTER);
                    binding.rightButton.setVisibility(View.VISIBLE);
                    binding.rightButton.setText(getString(R.string.content_composition_activity_str8));
                    autoHandler.postDelayed(autoRunnable, 10000);

                    Log.d(tag, user.getAddress() + ":" + user.getCountry());
                    if (dbManager.getLatestVersion(user.getAddress(), user.getCountry()) != null) {
                        binding.centerButton.setVisibility(View.VISIBLE);
                        binding.centerButton.setText(getString(R.string.content_composition_activity_str4_1));
                    }

                    stopProgressAnimation();
                    binding.contentFrame.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Handles system download-complete broadcasts; a broadcast whose id matches neither stored id
     * does nothing.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long receivedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.d(tag, "download receiver === " + receivedDownloadId + " downloadID1=" + downloadId1 + " downloadID2=" + downloadId2);
            if (receivedDownloadId == downloadId1 || receivedDownloadId == downloadId2) {
                Log.e(tag, "downloadCompleteReceiver " + receivedDownloadId);

                if (receivedDownloadId == downloadId1) {
                    Log.e(tag, "downloadCompleteReceiver downloadID1 " + downloadId1);
                    isDownload1Done = true;
                } else if (receivedDownloadId == downloadId2) {
                    Log.e(tag, "downloadCompleteReceiver downloadID2 " + downloadId2);
                    isDownload2Done = true;
                }

                // Either flag starts the poll; the poll itself waits until both files exist.
                if (isDownload1Done || isDownload2Done) {
                    mainHandler.post(checkDownloadsRunnable);
                }

                // The status is looked up by id because this broadcast also arrives for failed
                // downloads; a failed one shows the error dialog with the reason code. Its flag is
                // already set by then, but the poll still needs the file itself, so a failure
                // never leads to binding.
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(receivedDownloadId);
                Cursor c = downloadManager.query(query);
                c.moveToFirst();
                int statusIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int errorCodeIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                int status = c.getInt(statusIndex);
                int errorCode = c.getInt(errorCodeIndex);
                c.close();

                if (status == DownloadManager.STATUS_FAILED) {
                    new ErrorInitDialog(ContentCompositionActivity.this.context, errorCode).show();
                }
            }
        }
    };

    /**
     * Polls every 500 ms on the main thread until both video files exist, then binds the service
     * and stops. It also reposts when neither flag is set, so once posted it stops only on success
     * or when onPause removes it.
     */
    private Runnable checkDownloadsRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDownload1Done || isDownload2Done) {
                Log.e(tag, "downloadCompleteReceiver checkDownloadsRunnable done " + isDownload1Done + " : " + isDownload2Done);

                // Same folder and names as init, so the check looks at exactly the files the
                // downloads write.
                final File sampleFile = new File(getExternalFilesDir(null), "mp4");
                firstVideoPath = new File(sampleFile, "주의집중.mp4").getAbsolutePath();
                secondVideoPath = new File(sampleFile, "칭찬해요.mp4").getAbsolutePath();

                File firstFile = new File(firstVideoPath);
                File secondFile = new File(secondVideoPath);

                if (firstFile.exists() && secondFile.exists()) {
                    Log.e(tag, "downloadCompleteReceiver mp4 file download done");
                    onBothDownloadsComplete();
                    // Every finished download or broadcast posts its own copy of this runnable;
                    // removing it drops the other queued copies so they do not call bindService
                    // again.
                    mainHandler.removeCallbacks(this);
                } else {
                    mainHandler.postDelayed(this, 500);
                }
            } else {
                mainHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Runs on its own thread because OkHttp's execute blocks. Any old file at the target path is
     * deleted first. A non-success response or an exception is logged and shown in the same error
     * dialog as a failed system download. No flag is set and no poll is posted, so that download
     * alone never leads to the service being bound.
     */
    private void downloadFile(final String url, final String fileName, final boolean isFirstVideo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client per call; try-with-resources closes the response and frees its
                    // connection.
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        final File file = new File(fileName);
                        // The body goes to a .part file and takes the final name only after the
                        // full copy, so the poll's exists() check never sees a half-written video;
                        // an old file is deleted first for the same reason.
                        final File partFile = new File(fileName + ".part");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        try (InputStream inputStream = response.body().byteStream();
                             FileOutputStream outputStream = new FileOutputStream(partFile)) {
                            // Copies in 8 KB chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buffer = new byte[8192];
                            int bytesRead;

                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        }
                        partFile.renameTo(file);

                        Log.e(tag, "Download complete: " + fileName);
                        // The flag is set only after the rename, so a set flag means this video is
                        // already under its final name.
                        if (isFirstVideo) {
                            isDownload1Done = true;
                        } else {
                            isDownload2Done = true;
                        }

                        // The poll is started from the UI thread, where it then keeps reposting
                        // itself.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainHandler.post(checkDownloadsRunnable);
                            }
                        });
                    } else {
                        Log.e(tag, "Download failed: " + url + " code=" + response.code());
                        showDownloadError(response.code());
                    }
                    }
                } catch (Exception e) {
                    Log.e(tag, "Download error: " + url, e);
                    showDownloadError(DownloadManager.ERROR_UNKNOWN);
                }
            }
        }).start();
    }

    /**
     * Moves to the UI thread because the download thread calls this, and skips the dialog once the
     * activity is finishing so none opens on a closing window.
     */
    private void showDownloadError(final int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    new ErrorInitDialog(ContentCompositionActivity.this, reason).show();
                }
            }
        });
    }

    /**
     * Called by startContentsConstruct when less than 1024 MB is free; the message is formatted
     * with the number 1. Both buttons dismiss the dialog and finish the activity.
     */
    private void showExternalStorageDialog() {

        dialog = DialogUtils.createConfirmDialog(ContentCompositionActivity.this, getString(R.string.popup_title),
                String.format(getString(R.string.popup_desc_low_storage), 1),
                new OnEventDialog() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        finish();
                    }
                }, true);

        // The window is unfocusable while it is being shown and focusable right after, a common
        // way to keep the fullscreen mode set in onCreate when a dialog appears.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Same flow as showExternalStorageDialog with the out-of-storage message; used by
     * onCountUpdated and by the second check in startContentsConstruct.
     */
    private void showLowStorageDialog() {
        dialog = DialogUtils.createConfirmDialog(ContentCompositionActivity.this, getString(R.string.popup_title),
                getString(R.string.popup_desc_out_of_storage),
                new OnEventDialog() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        finish();
                    }
                }, true);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the work starts in
     * onServiceConnected, not here.
     */
    private void onBothDownloadsComplete() {
        Log.e(tag, "onBothDownloadsComplete");
        Intent intent = new Intent(this, ContentsConstructService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs once the service is connected. Each branch ends the activity through a dialog unless
     * both readings of free space are at least 1024 MB, in which case the service starts fetching.
     */
    private void startContentsConstruct() {


        if(FileUtils.getExternalStorageAvailableMb()<1024){
            showExternalStorageDialog();
        }else{
            long spaceMb = FileUtils.getExternalStorageAvailableMb();

            if(spaceMb<1024){
                showLowStorageDialog();
            }else{
                constructService.initAndFetchContents();
            }
        }
    }

    /**
     * Center goes to onClickHome and right to onClickStop; left ends the process with
     * System.exit(0), so onDestroy and its cleanup do not run.
     */
    private void setClickListeners() {
        binding.centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickHome();
            }
        });

        binding.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickStop();
            }
        });

        binding.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.exit(0);
            }
        });
    }

    /**
     * Cancels the pending auto click first so it cannot fire on the way out; the flags start
     * HomeActivity in a new, cleared task, and this method does not call finish itself.
     */
    private void navigateToHome() {
        if (autoHandler != null) {
            autoHandler.removeCallbacks(autoRunnable);
            autoHandler.removeMessages(0);
        }

        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows thirdImage and starts its drawable only when it is Animatable; any other drawable is
     * just made visible.
     */
    private void startProgressAnimation() {

        Log.d(tag, "startProgressAnimation called");

        binding.thirdImage.setVisibility(View.VISIBLE);
        if (binding.thirdImage.getDrawable() instanceof Animatable) {
            ((Animatable) binding.thirdImage.getDrawable()).start();
        }
    }

    private void stopProgressAnimation() {

        if (binding.thirdImage.getDrawable() instanceof Animatable) {
            ((Animatable) binding.thirdImage.getDrawable()).stop();
        }
        binding.thirdImage.setVisibility(View.GONE);
    }

    /**
     * Chooses how to start: bind the service at once when a prepared .with file exists, otherwise
     * fetch the missing sample videos and bind later.
     */
    private void init() {
        this.context = this;

        binding.rightButton.setVisibility(View.GONE);
        binding.centerButton.setVisibility(View.GONE);

        startProgressAnimation();

        DocumentFile documentFile = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_MP4_ROOT_URI");
        String path = documentFile.getUri().getPath();
        if(path.contains("document")){
            // Keeps what follows PDM and one separator: for "/document/primary:PDM/kids" indexOf
            // gives 18, plus 4 is 22, leaving "kids". If PDM is absent indexOf gives -1, so only
            // the first three characters are dropped.
            path = path.substring(path.indexOf("PDM")+4);
        }
        Log.d("TEST", "down path == " + path);

        // A .with file in that folder counts only when it exists and is non-empty; then the video
        // downloads are skipped.
        String filepath = FileUtils.getPdmDirectory(context) + File.separator + path + File.separator + "주의집중.with";
        File file = new File(filepath);
        if(file.exists() && file.length()!=0){
            Intent intent = new Intent(this, ContentsConstructService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }else{
            Log.e(tag,FileUtils.getPdmDirectory(context));

            final File sampleFile = new File(getExternalFilesDir(null), "mp4");
            firstVideoPath = new File(sampleFile, "주의집중.mp4").getAbsolutePath();
            secondVideoPath = new File(sampleFile, "칭찬해요.mp4").getAbsolutePath();

            Log.e(tag, firstVideoPath);
            File firstFile = new File(firstVideoPath);
            File secondFile = new File(secondVideoPath);

            if (!firstFile.exists()) {
                // The host comes from the system property pdm.host.cdn, with a fixed fallback.
                downloadFirstVideo(Uri.parse(System.getProperty("pdm.host.cdn", "https://cdn.example") + "/resources/upload/admin/2024/7/10/202471011510374.mp4"));
            }

            if (!secondFile.exists()) {
                downloadSecondVideo(Uri.parse(System.getProperty("pdm.host.cdn", "https://cdn.example") + "/resources/upload/admin/2024/7/10/202471011561716.mp4"));
            }

            // The downloads above run on their own threads, so this holds only when both files
            // were already on disk; otherwise binding waits for checkDownloadsRunnable.
            if (firstFile.exists() && secondFile.exists()) {
                Intent intent = new Intent(this, ContentsConstructService.class);
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }

    }

    /**
     * Writes to firstVideoPath and marks the job as the first, so its completion sets
     * isDownload1Done; downloadSecondVideo does the same for the second path and flag.
     */
    private void downloadFirstVideo(Uri uri) {
        Log.e(tag, "URLDownloading 1");
        downloadFile(uri.toString(), firstVideoPath, true);
    }

    private void downloadSecondVideo(Uri uri) {
        Log.e(tag, "URLDownloading 2");
        downloadFile(uri.toString(), secondVideoPath, false);
    }

    /**
     * Center button. It syncs in place only while loading in mode 1; in mode 2, after
     * onLoadingChanged or before any count it opens home.
     */
    public void onClickHome() {

        Log.d(tag, "onClickHome:" + isLoading + ":mode:" + downloadMode);
        if (isLoading && downloadMode == 1) {
            autoHandler.removeCallbacks(autoRunnable);
            binding.centerButton.setVisibility(View.GONE);
            binding.rightButton.setVisibility(View.GONE);
            binding.contentFrame.setVisibility(View.VISIBLE);
            startProgressAnimation();

            constructService.syncContents();
        } else {
            navigateToHome();
        }
    }

    /**
     * Right button, also clicked by autoRunnable. It goes back to the progress view, then fetches
     * when onCountUpdated set isLoading, or reloads when onLoadingChanged cleared it or neither
     * has run.
     */
    public void onClickStop() {
        autoHandler.removeCallbacks(autoRunnable);

        binding.centerButton.setVisibility(View.GONE);
        binding.rightButton.setVisibility(View.GONE);
        binding.contentFrame.setVisibility(View.VISIBLE);
        binding.subtitleText.setText(getString(R.string.content_composition_activity_str3));
        startProgressAnimation();
        binding.titleText.setText(getString(R.string.content_composition_activity_str9_1));

        if (isLoading) {
            constructService.fetchContents();
        } else {
            constructService.reloadContents();
        }
    }

    /**
     * The user and content DB are loaded before init, because the callbacks reached through init's
     * binding read user and dbManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_content_composition);

        UIUtils.enterFullscreenWindow(getWindow());

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getName());
        wakeLock.acquire();

        user = DBHelper.getInstance().findUser();
        dbManager = ContentsDBManager.getInstance();

        init();
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();

        wakeLock.release();

        // unbindService throws for a connection that is not registered, hence the flag check.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        if (autoHandler != null) {
            autoHandler.removeCallbacks(autoRunnable);
            autoHandler.removeMessages(0);
        }

        stopProgressAnimation();
    }

    /**
     * Stops the auto click and the poll; onResume registers the receiver again but does not repost
     * the poll, so a paused wait continues only when a later download or broadcast posts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        autoHandler.removeCallbacks(autoRunnable);
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(downloadReceiver);
        mainHandler.removeCallbacks(checkDownloadsRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        // On API 33 and above the overload with an explicit export flag is used; RECEIVER_EXPORTED
        // lets the DownloadManager broadcast, sent from outside the app, reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, filter);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
