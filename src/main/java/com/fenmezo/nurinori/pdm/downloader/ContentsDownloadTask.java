/*
 * Downloads each source file listed in one Contents_File, in list order and one at a time, then
 * puts it under a storage root chosen from the content type. The constructor runs initTarget,
 * which picks the root and the resume index and starts the first downloadNext. Each finished
 * download goes through encryption, unzipping or a plain move, and their callbacks call
 * moveToNext. moveToNext either starts the next downloadNext or reports onComplete to the
 * listener. The PRDownloader callbacks and the crypto, move and unzip handlers share currentIndex,
 * taskId and running, and a new download starts only from moveToNext.
 */
package com.fenmezo.nurinori.pdm.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.fenmezo.nurinori.pdm.model.CryptoThread;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ContentsDownloadTask {
    private String logTag = getClass().getSimpleName();
    private Context context;
    private Download_Contents downloadContents;
    private Contents_File contentsFile;
    private ContentsDownLoadManager.DownloadTaskListener listener;
    private DocumentFile targetRoot;
    /**
     * percentPerFile is 100 divided by the file count, so 4 files give 25. startProgress is the
     * saved percent read from getSpeed and is used to choose the resume index.
     */
    private float percentPerFile, startProgress = 0;
    /**
     * Index into the file id list of the file being handled. Failure paths step it back by one
     * before moveToNext so that the same file is tried again.
     */
    private int currentIndex;
    private int totalFiles;

    /**
     * PRDownloader id of the current download, or -1 before one starts. cancel and pause act only
     * when it is above -1.
     */
    private int taskId = -1, index = -1;
    // 1 while running, 0 once paused
    private int running = 1;
    private DocumentFile downloadRoot;
    /**
     * App-specific external "download" directory where PRDownloader writes each file before it is
     * moved, encrypted or unzipped into targetRoot.
     */
    private String downloadDir;
    private int completedCount;
    /**
     * Cleared only for UNITY3D in initTarget. When set, copyToSdCard encrypts the file rather than
     * moving or unzipping it.
     */
    private boolean encrypt = false;
    private ArrayList sourceFiles;
    private ContentsDBManager dbManager;
    /**
     * Path of targetRoot below its "PDM/" segment, stored as a prefix of source file titles.
     */
    private String relativeRoot;

    /**
     * The listener is stored before initTarget runs because an empty file list calls onComplete
     * from inside the constructor.
     */
    public ContentsDownloadTask(Context context, ContentsDBManager contentsDBManager, int index, Download_Contents downloadContents, Contents_File contentsFile, ContentsDownLoadManager.DownloadTaskListener listener) {
        this.context = context;
        this.index = index;
        this.downloadContents = downloadContents;
        this.contentsFile = contentsFile;
        this.listener = listener;
        this.dbManager = contentsDBManager;
        initTarget();
    }

    private void downloadNext() {
        // Once pause has set running to 0, the chain stops here and no further file is started.
        if (running == 0) {
            return;
        }
        // The id at currentIndex is resolved through the database, and the SourceFile is also kept
        // in sourceFiles.
        long sourcefileid = contentsFile.getFileIdList().get(currentIndex).getValueText();
        SourceFile sourceFile = dbManager.getSourceFile(sourcefileid);
        sourceFiles.add(sourceFile);

        if(sourceFile.getDescriptionValue() != null && !sourceFile.getDescriptionValue().isEmpty()) {
            if(sourceFile.getModifiedTimeValue() > sourceFile.getSizeValue()) {
                moveToNext();
                return;
            }
        }
        // A name that would resolve outside downloadDir, such as one starting with "../", is
        // logged and skipped without counting as completed.
        if (!isInsideDownloadDir(sourceFile.getSubjectValue())) {
            Log.e(logTag, "invalid file name :" + sourceFile.getSubjectValue());
            moveToNext();
            return;
        }
        String server_path = sourceFile.getPathValue();
        // The contents host comes from the pdm.host.contents system property, with a built-in
        // default.
        String contentsHost = System.getProperty("pdm.host.contents", "https://contents-api.example");
        if (!server_path.startsWith(contentsHost)) {
            Log.d("SourceFile", "server_path pre:" + server_path);
            server_path = server_path.replaceAll("http\\:.*\\:[0-9]{4}", contentsHost);
            Log.d("SourceFile", "server_path after:" + server_path);
        }
        // The file is saved under downloadDir with the subject value as its name, which is why
        // that name was checked with isInsideDownloadDir.
        taskId = PRDownloader
                .download(server_path, downloadDir, sourceFile.getSubjectValue())
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Once running is 0, later callbacks pass the task to PRDownloader.pause
                        // instead of reporting progress.
                        if (running == 0) {
                            PRDownloader.pause(taskId);
                        } else {
                            reportProgress(sourceFile, progress);
                        }
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        Log.e(logTag, "onCancel :" + taskId + ":" + downloadDir);
                    }
                })
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // A download that starts or resumes after pause is paused again at once.
                        if (running == 0) {
                            PRDownloader.pause(taskId);
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The chain continues from the callbacks of the encrypt, unzip or move
                        // step chosen in copyToSdCard.
                        copyToSdCard(sourceFile, downloadDir);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // A 404 counts as completed and skips to the next file. Any other error
                        // steps currentIndex back so that moveToNext retries the same file.
                        if (error.getResponseCode() == 404) {
                            completedCount += 1;
                            moveToNext();
                        } else {
                            currentIndex -= 1;
                            moveToNext();
                        }
                    }
                });
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links. The target must lie
     * strictly below the base plus a separator, so "../x" and the base itself give false. Null,
     * empty and unresolvable names also give false.
     */
    private boolean isInsideDownloadDir(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return false;
        }
        try {
            File base = new File(downloadDir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void copyToSdCard(SourceFile sourceFile, String sourceDir) {
        Log.e(logTag, "copyToSdCard: " + sourceFile);
        // Encryption takes priority, so with encrypt set a zip file is encrypted and never
        // unzipped.
        if (encrypt) {
            encryptFile(sourceFile);
        } else {
            if (sourceFile.getFileNameValue().equalsIgnoreCase("zip")) {
                unzipFile(sourceFile);
            } else {
                moveFile(sourceFile);
            }
        }
    }

    private void encryptFile(SourceFile sourceFile) {
        String inputFileName = sourceFile.getSubjectValue();
        // Everything from the first dot onward is replaced by ".with", so "a.b.png" becomes
        // "a.with". A name with no dot stays the same.
        String outputFileName = sourceFile.getSubjectValue().replaceAll("\\..*$", ".with");
        Log.e(logTag, "cryptoSourceFie inputFileName : " + inputFileName);
        Log.e(logTag, "cryptoSourceFie outputFileName : " + outputFileName);
        new CryptoThread(context, downloadRoot, inputFileName, targetRoot, outputFileName, "vleldpadnlem", 2, true, true, cryptoHandler).start();
    }

    // 0: success, 1: fail, 2: file not found
    private Handler cryptoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // On success, obj carries the output file name that onCryptoSuccess stores as
                    // the title.
                    String outputFilename = (String) msg.obj;
                    Log.d(logTag, "cryptoResult : success :" + outputFilename);
                    onCryptoSuccess(outputFilename);
                }
                break;
                // Failure and file-not-found both step currentIndex back, so moveToNext downloads
                // and encrypts the same file again.
                case 1: {
                    String inputFilename = (String) msg.obj;
                    Log.e(logTag, "cryptoResult : fail :" + inputFilename);
                    currentIndex -= 1;
                    moveToNext();
                }
                break;
                case 2: {
                    String inputFilename = (String) msg.obj;
                    Log.e(logTag, "cryptoResult : file not found :" + inputFilename);
                    currentIndex -= 1;
                    moveToNext();
                }
                break;
                default: {
                    Log.e(logTag, "cryptoResult : unknown result :" + msg.what);
                }
                break;
            }
        }
    };

    private void initTarget() {
        // Set before the type switch, so every type except UNITY3D is encrypted.
        encrypt = true;
        switch (contentsFile.getType()) {
            case "IMAGE":
                targetRoot = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_IMAGE_ROOT_URI");

                // For IMAGE with at least one file, files go into a subfolder named after the
                // activity id. An existing folder is reused and otherwise one is created.
                if (contentsFile.getFileIdList().size() > 0) {
                    String aidString = String.valueOf(contentsFile.getActivityId());
                    DocumentFile newDir = DocumentFileUtils.findTreeUriFile(context, targetRoot, aidString);
                    if (newDir == null) {
                        targetRoot = targetRoot.createDirectory(aidString);
                    } else {
                        targetRoot = newDir;
                        Log.d(logTag, "fromFile:" + targetRoot.getUri().getPath());
                    }
                }
                Log.d(logTag, "downDocument:" + targetRoot.getUri().getPath());
                break;
            case "HTML5":
                targetRoot = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_HTML5_ROOT_URI");
                break;
            case "UNITY3D":
                encrypt = false;
                if (contentsFile.getPlatform().equals("OXPANG")) {
                    targetRoot = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_OXPANG_ROOT_URI");
                } else {
                    targetRoot = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_PANGPANG_ROOT_URI");
                }
                break;
            case "MP3":
                // MP3 with no sub type or sub type "S" uses the AR root, and "B" uses the MR root.
                if (contentsFile.getSubType() == null) {
                    targetRoot = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_MP3_AR_ROOT_URI");
                } else {
                    switch (contentsFile.getSubType()) {
                        case "S":
                            targetRoot = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_MP3_AR_ROOT_URI");
                            break;
                        case "B":
                            targetRoot = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_MP3_MR_ROOT_URI");
                            break;
                    }
                }
                break;
            case "MP4":
                targetRoot = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_MP4_ROOT_URI");
                break;
        }
        // Keeps the text after the first "PDM/" up to any later "PDM/". The root path must contain
        // "PDM/", or indexing [1] throws.
        relativeRoot = targetRoot.getUri().getPath().split("PDM/")[1];
        downloadDir = context.getExternalFilesDir("download").getAbsolutePath();

        File file = new File(downloadDir);
        downloadRoot = DocumentFile.fromFile(file);

        totalFiles = contentsFile.getFileIdList().size();
        // With zero files this float division gives infinity, but that case goes straight to
        // moveToNext and never uses the value.
        percentPerFile = 100.0f / totalFiles;

        startProgress = downloadContents.getSpeed();

        sourceFiles = new ArrayList();
        currentIndex = 0;
        // The resume index is the number of whole files covered by the saved progress: at 25 per
        // file, 60 gives index 2. A value exactly equal to percentPerFile keeps index 0 because
        // the test is strict.
        if (startProgress > percentPerFile)
            currentIndex = (int) (startProgress / percentPerFile);

        if (totalFiles == 0) {
            // An empty list reaches moveToNext with currentIndex 0, which is not below -1, so
            // onComplete fires at once.
            moveToNext();
        } else {
            if (currentIndex == 0) {
                // The download time is recorded only on a fresh start, not on a resume.
                dbManager.updateDownloadTime(downloadContents);
            }
            downloadNext();
        }
    }

    /**
     * Advances while a later file exists and resets taskId so that cancel and pause don't target
     * the finished download. At the last index it reports completion with the contents id.
     */
    private void moveToNext() {
        if (currentIndex < totalFiles - 1) {
            currentIndex++;
            taskId = -1;
            downloadNext();
        } else {
            listener.onComplete(index, contentsFile.getContentsId());
        }
    }

    // 0: moved, 1: move failed
    private void moveFile(SourceFile sourceFile) {
        // The no-argument Handler binds to the looper of the calling thread, the one running the
        // download-complete callback. Code 0 stores the relative path as the title, counts the
        // file and removes the temporary copy. Code 1 skips the file without counting it.
        DocumentFileUtils.moveFileAsync(context, downloadRoot, sourceFile.getSubjectValue(), targetRoot, sourceFile.getSubjectValue(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        dbManager.setSourceFileTitle(sourceFile.getIdValue(), relativeRoot + File.separator + sourceFile.getSubjectValue());
                        completedCount += 1;
                        File deleteFile = new File(downloadDir, sourceFile.getSubjectValue());
                        if (deleteFile.exists()) {
                            deleteFile.delete();
                        }
                        moveToNext();
                        break;
                    case 1:
                        Log.d(logTag, "MOVE_FAIL");
                        moveToNext();
                        break;
                }
            }
        });
    }

    private void onCryptoSuccess(String outputFilename) {
        // The id is read again at currentIndex, which has not moved since encryptFile because the
        // next file starts only from moveToNext.
        long sourcefileid = contentsFile.getFileIdList().get(currentIndex).getValueText();
        dbManager.setSourceFileTitle(sourcefileid, relativeRoot + File.separator + outputFilename);
        completedCount += 1;

        SourceFile sourceFile = dbManager.getSourceFile(sourcefileid);

        // The temporary download is deleted only when the stored name still resolves inside
        // downloadDir.
        if (sourceFile != null && isInsideDownloadDir(sourceFile.getSubjectValue())) {
            File deleteFile = new File(downloadDir, sourceFile.getSubjectValue());
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
        }

        moveToNext();
    }

    private void unzipFile(SourceFile sourceFile) {
        if (sourceFile.getFileNameValue().equalsIgnoreCase("zip")) {
            DocumentFile outZipFile = downloadRoot.findFile(sourceFile.getSubjectValue());
            // The zip is found in downloadRoot by its subject name and extracted into targetRoot.
            ZipUtils.extractZipAsync(context, outZipFile, targetRoot, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            Log.d(logTag, "COMPLETE..UNZIP");
                            String ext = sourceFile.getTitleValue();
                            // The title loses its last extension before it is stored, so
                            // "lesson.zip" becomes "lesson".
                            ext = ext.substring(0, ext.lastIndexOf("."));
                            dbManager.setSourceFileTitle(sourceFile.getIdValue(), ext);
                            completedCount += 1;
                            File deleteFile = new File(downloadDir, sourceFile.getSubjectValue());
                            if (deleteFile.exists()) {
                                deleteFile.delete();
                            }
                            Log.e(logTag, "onDownloadComplete unzip:" + taskId + "==" + contentsFile.getFileIdList().size());
                            moveToNext();
                            break;
                    }
                }
            });
        }
    }

    private void reportProgress(SourceFile sourceFile, Progress progress) {
        // For example, 4 files at currentIndex 2, half done: 25*2 + 0.5*25 = 62.5, reported as 62.
        float progerssPercent = percentPerFile * currentIndex;
        progerssPercent += ((float) progress.currentBytes / (float) progress.totalBytes) * ((float) percentPerFile);
        int progressNowPercent = (int) progerssPercent;
        try {
            // Progress is reported only once it passes the saved value, so a resumed task never
            // reports less than it had. Dividing both sides by 10 does not change the comparison,
            // and any exception here is ignored.
            if (downloadContents.getSpeed() / 10.0f < progerssPercent / 10.0f) {
                if (listener != null)
                    listener.onProgress(progressNowPercent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the in-flight download is cancelled; running stays 1.
     */
    public void cancel() {
        Log.d(logTag, "onCancel :" + taskId);
        if (taskId > -1) {
            PRDownloader.cancel(taskId);
        }
    }

    public void pause() {
        // running is set first, so downloadNext and the progress and start callbacks stop the
        // chain even when no download id exists yet.
        running = 0;
        if (taskId > -1) {
            PRDownloader.pause(taskId);
        }
    }
}
