/*
 * Runs a batch of source-file downloads with at most five ContentDownloadingTask instances in
 * flight on the AsyncTask thread pool, each tracked in taskMap under its index in sourceFiles.
 * setContents, setRootDocument, setDbManager and setListener are meant to be called before start2.
 * dispatchNext launches tasks and is entered again whenever a slot is freed, either directly in
 * onSuccess or after the optional CryptoThread or zip step, which also records the file path
 * through ContentsDBManager. Failed items gather in retryList and are re-run as a new batch up to
 * maxRetry times. When nothing remains and nothing failed, every contents file is marked
 * downloaded and the listener's complete is called.
 */
package com.fenmezo.nurinori.pdm.downloader;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.model.CryptoThread;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 컨텐츠 다운로드 작업을 비동기로 관리한다.
 */
public class DownloadAsyncTaskManager {
    private String tag = getClass().getSimpleName();

    private Context context;
    private DocumentFile rootDocument;
    private ArrayList contentsFiles;
    private ArrayList sourceFiles;
    private ArrayList retryList;
    /**
     * Created once by getInstance with the first Context passed in; later calls return it and
     * ignore their Context.
     */
    private static DownloadAsyncTaskManager instance;
    private int totalCount;
    /**
     * The next item to start is at totalCount - remainingCount; with 8 items and 3 remaining,
     * index 5 starts next.
     */
    private int remainingCount; // 아직 시작하지 않은 다운로드 수


    private DownloadTaskListener listener;
    private boolean checkFlag = true;
    private boolean cryptoEnabled = false;
    private boolean unzipEnabled = false;
    /**
     * Kept at 5 or below by the dispatch loop; it is decremented only when a task's slot is
     * released.
     */
    private int runningCount = 0;
    /**
     * Keys are indexes into the current sourceFiles; a key that is missing makes the callbacks
     * below return without doing anything.
     */
    private ArrayMap taskMap = new ArrayMap();
    private ContentsDBManager dbManager;
    private boolean running = false;
    /**
     * Counts retry passes; with maxRetry 5, a batch runs at most six times in total.
     */
    private int retryCount = 0;
    private int maxRetry = 5;

    /**
     * Binds a task's success or failure to the sourceFiles index it was started for.
     */
    public class callBackListener implements AsyncCallback {
        private int index;

        public callBackListener(int index) {
            this.index = index;
        }

        @Override
        public void onSuccess(String fileName) {
            if (taskMap.indexOfKey(index) == -1) return;

            ContentDownloadingTask contentDownloadingTask = (ContentDownloadingTask) taskMap.valueAt(taskMap.indexOfKey(index));

            SourceFile sourceFile = (SourceFile) sourceFiles.get(index);
            String fileLocation = null;
            // The database path prefix comes from the root document's path: a root containing
            // "common" and the file "a.png" give "common/a.png"; if neither word matches, the path
            // is not updated.
            if (rootDocument.getUri().getPath().contains("thumbnail")) {
                fileLocation = "thumbnail" + File.separator + fileName;

            } else if (rootDocument.getUri().getPath().contains("common")) {
                fileLocation = "common" + File.separator + fileName;
            }
            // Crypto takes precedence over unzip; in both cases the task stays in taskMap and
            // keeps its slot until that step's handler releases it.
            if (cryptoEnabled) {
                startCrypto(index , fileName);
            } else {
                if (unzipEnabled && fileName.endsWith("zip")) {
                    unzipFile(index, fileName);
                } else {
                    if (fileLocation != null && fileName != null) {
                        dbManager.updateFilePath(sourceFile.getSourceId(), fileLocation);
                    }
                    // The entry is removed before dispatchNext runs because the completion check
                    // needs taskMap to be empty.
                    taskMap.removeAt(taskMap.indexOfKey(index));
                    contentDownloadingTask.cancel(true);
                    runningCount--;
                    dispatchNext();
                }
            }

        }

        @Override
        public void onError(Exception e) {
            // Failures go to retryList. Once retries are exhausted the remaining failures make
            // the batch fail.
            if (taskMap.indexOfKey(index) == -1) return;
            ContentDownloadingTask contentDownloadingTask = (ContentDownloadingTask) taskMap.valueAt(taskMap.indexOfKey(index));
            taskMap.removeAt(taskMap.indexOfKey(index));
            contentDownloadingTask.cancel(true);
            if (retryList != null) {
                retryList.add(sourceFiles.get(index));
            }

            runningCount--;
            dispatchNext();
        }

    }

    public interface DownloadTaskListener {
        public void onProgress(int progress);

        public void onFailed();

        public void complete();
    }

    private DownloadAsyncTaskManager(Context context) {
        this.context = context;
    }

    public static DownloadAsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadAsyncTaskManager(context);
        }

        return instance;

    }

    public void setDbManager(ContentsDBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * 이전에 사용하던 설정들 모두 버리고 (변수들 초기화하고)
     * @param contentsFiles 전체 다운로드가 끝나면 완료 표시할 컨텐츠 파일들
     * @param sourceFiles 다운받을 리소스 파일들
     * @param checkFlag 각 다운로드 작업에 그대로 전달되는 값
     * @param cryptoEnabled 다운로드 후 CryptoThread 처리를 할지 여부
     * @param unzipEnabled 다운로드한 zip 파일을 압축 해제할지 여부
     */
    public void setContents(ArrayList contentsFiles, ArrayList sourceFiles, boolean checkFlag, boolean cryptoEnabled, boolean unzipEnabled) {
        this.contentsFiles = contentsFiles;
        this.sourceFiles = sourceFiles;
        this.retryList = new ArrayList();
        // Both counters start at the full size, so dispatch begins at index 0; taskMap is not
        // cleared here.
        this.totalCount = sourceFiles.size();
        this.remainingCount = sourceFiles.size();
        this.runningCount = 0;
        this.retryCount = 0;
        this.checkFlag = checkFlag;
        this.cryptoEnabled = cryptoEnabled;
        this.unzipEnabled = unzipEnabled;
    }

    public void setRootDocument(DocumentFile rootDocument) {
        this.rootDocument = rootDocument;
    }

    public void setListener(DownloadTaskListener listener) {
        this.listener = listener;
    }


    /**
     * The failed items become the new sourceFiles, so indexes now refer to positions in this
     * shorter list, while contentsFiles stays as it was for the final completion marking.
     */
    public void retryContents(ArrayList list) {
        Log.d(tag, "RetryContent :" +list.size());
        this.sourceFiles = list;
        this.totalCount = sourceFiles.size();
        this.remainingCount = sourceFiles.size();
        this.runningCount = 0;
        start2();
    }

    public void start2() {
        running = true;
        dispatchNext();
    }

    /**
     * Cancels the tasks but leaves them in taskMap and leaves the counters as they are.
     */
    public void stop() {

        if (running) {
            running = false;

            for (Object obj : taskMap.values()) {
                ContentDownloadingTask contentDownloadingTask = (ContentDownloadingTask) obj;
                contentDownloadingTask.cancel(true);

            }
        }
    }


    private void dispatchNext() {
        // The network check comes before the running check, so with no connection onFailed is
        // called even if the manager has already stopped.
        if (!NetworkUtils.isNetworkConnected(context)) {
            stop();

            listener.onFailed();

            return;
        }

        if (!running) {
            return;
        }


        // The batch is finished only when every item has been started or skipped and no task is
        // still outstanding.
        if (remainingCount == 0 && taskMap.size() == 0) {
            if (retryList != null && retryList.size() > 0 && retryCount < maxRetry) {
                retryCount += 1;
                // The current retryList becomes sourceFiles for the new pass, so the list assigned
                // next collects only that pass's failures; for example, 3 failures lead to a pass
                // over indexes 0 to 2.
                retryContents(retryList);
                // 재시도 횟수가 maxRetry에 도달한 뒤 남은 실패는 재시도하지 않고 실패로 처리한다
                retryList = new ArrayList();

            } else if (retryList != null && retryList.size() > 0) {
                stop();
                listener.onFailed();
            } else {
                // 콘텐츠 다운완료 표시
                if (contentsFiles != null) {
                    for (Object obj : contentsFiles) {
                        Contents_File file = (Contents_File) obj;
                        dbManager.updateDownloadComplete(file.getContentsId(), "Y");
                    }
                }
                listener.complete();
            }


        } else {

            while (remainingCount > 0 && runningCount < 5) {

                int index = totalCount - remainingCount;

                SourceFile sourceFile = (SourceFile) sourceFiles.get(index);
                // An item is skipped only when both its name and limit version are present and its
                // version is below the limit; a skipped item counts as done without a task being
                // created.
                if(sourceFile.getSourceName() != null && sourceFile.getLimitVersion() != null) {
                    if(sourceFile.getVersion() < sourceFile.getLimitVersion()){
                        Log.d(tag,"skip :" + sourceFile.getSourceName());
                        remainingCount--;
                        // When the last item is skipped, dispatchNext is called again so the
                        // completion check runs; the loop then ends because remainingCount is 0.
                        if(remainingCount == 0) dispatchNext();
                        continue;
                    }
                }

                // The index goes into the callback so the task's result can find its SourceFile
                // and its taskMap entry.
                ContentDownloadingTask contentDownloadingTask = new ContentDownloadingTask(context, rootDocument, sourceFile.getDownloadUrl(), checkFlag, listener, new callBackListener(index));

                contentDownloadingTask.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
                taskMap.put(index, contentDownloadingTask);
                runningCount++;
                remainingCount--;
            }
        }


    }

    /**
     * Marks the source as being in the crypto stage, then starts a CryptoThread that uses the root
     * document as both input and output location. The output name replaces everything from the
     * first dot with ".with", so "img.v1.png" becomes "img.with".
     */
    private void startCrypto(int index ,String fileName ){
        SourceFile sourceFile = (SourceFile) sourceFiles.get(index);
        dbManager.updateCryptoState(sourceFile.getSourceId());
        DocumentFile rootDocument = this.rootDocument;
        String rootPathString = PreferenceUtils.getString2(context, "PREFERENCE_ROOT_ACCEPT_URI", "");
        if(rootPathString == null) return;
        Uri rootUri = Uri.parse(rootPathString);
        DocumentFile rootDocument2 = this.rootDocument;
        new CryptoThread(context, rootDocument,
                fileName, rootDocument2, fileName.replaceAll("\\..*$", ".with"), "vleldpadnlem", 2, true, true, new cryptoThreadHandler(index, fileName.replaceAll("\\..*$", ".with"))).start();
    }

    /**
     * 압축 풀기
     *
     * @param index 진행 중이던 작업
     * @param fileName 원본 파일 이름
     */
    private void unzipFile(int index, String fileName) {
        // The zip is looked up by the SourceFile's own file name, not by the name passed to the
        // download callback.
        SourceFile sourceFile = (SourceFile) sourceFiles.get(index);


        ZipUtils.extractZipAsync(this.context, rootDocument.findFile(sourceFile.getFileName()), rootDocument, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only code 0 is handled: the path in msg.obj is stored, the zip is deleted,
                    // and the slot is released in the same order as a plain success.
                    case 0:
                        Log.d(tag, "COMPLETE..UNZIP");
                        dbManager.updateFilePath(sourceFile.getSourceId(), msg.obj.toString());
                        DocumentFile zipFile = rootDocument.findFile(sourceFile.getFileName());
                        if (zipFile != null) zipFile.delete();
                        ContentDownloadingTask contentDownloadingTask = (ContentDownloadingTask) taskMap.valueAt(taskMap.indexOfKey(index));
                        taskMap.removeAt(taskMap.indexOfKey(index));
                        contentDownloadingTask.cancel(true);
                        runningCount--;
                        dispatchNext();
                        break;
                }
            }

        });
    }

    /**
     * Holds the index and the expected output name so the CryptoThread result can be matched to
     * its download slot.
     */
    private class cryptoThreadHandler extends Handler {
        private int index;
        private String outputName;

        public cryptoThreadHandler(int index, String outputName) {
            this.index = index;
            this.outputName = outputName;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String result = (String) msg.obj;
                    ContentDownloadingTask contentDownloadingTask = (ContentDownloadingTask) taskMap.valueAt(taskMap.indexOfKey(index));

                    SourceFile sourceFile = (SourceFile) sourceFiles.get(index);
                    String fileLocation = null;
                    // For thumbnails the stored path uses the name returned in msg.obj, and for
                    // "common" it uses the name computed before the thread started.
                    if (rootDocument.getUri().getPath().contains("thumbnail")) {
                        fileLocation = "thumbnail" + File.separator + result;

                    } else if (rootDocument.getUri().getPath().contains("common")) {
                        fileLocation = "common" + File.separator + outputName;
                    }

                    if (fileLocation != null && outputName != null) {
                        dbManager.updateFilePath(sourceFile.getSourceId(), fileLocation);
                    }

                    taskMap.removeAt(taskMap.indexOfKey(index));
                    contentDownloadingTask.cancel(true);
                    runningCount--;
                    dispatchNext();


                    break;
                // A crypto failure goes through the same handling as a failed download, so the
                // item is added to retryList and its slot is released.
                case 1:
                    String result2 = (String) msg.obj;
                    Log.d(tag, "cryptoResult : fail :" + result2);
                    // handled as a failed download of the same index
                    new callBackListener(index).onError(null);
                    break;
            }
        }

    }


}
