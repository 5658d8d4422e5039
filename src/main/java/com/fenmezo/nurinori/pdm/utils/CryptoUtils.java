/*
 * Decrypts content files with CryptoThread and, where needed, extracts zip archives, then reports
 * the outcome to a CryptoCallbackListener. decryptFile handles one file with its own Handler and
 * can hand the result to unzipFile. The batch path starts in startDecryption, which stores the
 * list, listener and content id in static fields, picks an input directory by file type, builds
 * one output folder under the app cache and decrypts the first entry. Each thread result reaches
 * DesCryptThreadHandler, processDecryptedFile records the cache entry (extracting zips first), and
 * decryptNextFile moves on until the last entry, then registers the cache and calls onSuccess. All
 * batch state is static and shared, so one batch must finish before the next startDecryption
 * begins.
 */
package com.fenmezo.nurinori.pdm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.data.ContentsCacheFileManager;
import com.fenmezo.nurinori.pdm.model.CryptoThread;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;

import java.io.File;
import java.util.ArrayList;

import javax.crypto.Cipher;

public abstract class CryptoUtils {

    /**
     * Listener for the batch started by startDecryption; the batch handler and
     * processDecryptedFile report through it.
     */
    public static CryptoCallbackListener callbackListener;

    /**
     * onCancelled is reached only through message 2 in DesCryptThreadHandler; decryptFile and
     * unzipFile report just success or failure.
     */
    public interface CryptoCallbackListener{
        void onSuccess();
        void onFailure();
        void onCancelled();
    }

    /**
     * Index into sourceFiles of the file being decrypted; startDecryption sets it to 0 and only
     * decryptNextFile advances it.
     */
    private static int currentIndex;
    private static DocumentFile inputDirectory;
    private static DocumentFile outputDirectory;
    /**
     * Absolute path of the batch output folder, passed to the cache manager with every recorded
     * entry.
     */
    private static String outputPath;
    /**
     * Raw list whose elements are cast to SourceFile wherever they are read.
     */
    public static ArrayList sourceFiles;

    /**
     * List size taken at batch start; decryptNextFile stops advancing once currentIndex reaches
     * fileCount - 1.
     */
    private static int fileCount;
    private static int contentId;
    private static DesCryptThreadHandler decryptHandler;

    /**
     * Decrypts a single file without touching the static batch fields. The anonymous Handler binds
     * to the calling thread's Looper, so this must run on a thread that has one, and results come
     * back on it. Message 0 is success and 1 is failure; other codes are ignored.
     */
    public static void decryptFile(final Context context, final DocumentFile inputDir, String inputFileName, final DocumentFile outputDir, final String outoutFileName, final boolean needUnzip, final CryptoCallbackListener callbackListeners){

        Log.d("CryptoUtils","inputDirectory :"+ inputDir.getUri().getPath());
        Log.d("CryptoUtils","inputFileName :"+ inputFileName);
        Log.d("CryptoUtils","outputDirectory :"+ outputDir.getUri().getPath());
        Log.d("CryptoUtils","outoutFileName :"+ outoutFileName);
        new CryptoThread(context, inputDir, inputFileName, outputDir, outoutFileName, "vleldpadnlem", Cipher.DECRYPT_MODE, false, false, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // success
                        Log.d("CryptoUtils","deCryptoResult : SUccess :"+(String) msg.obj);

                        // With needUnzip the decrypted output is opened as a zip in outputDir and
                        // extracted there, and onSuccess then comes from unzipFile instead.
                        if (needUnzip) {
                            CryptoUtils.unzipFile(context, outputDir, outoutFileName, outputDir, callbackListeners);
                        }else{

                            if(callbackListeners != null)
                                callbackListeners.onSuccess();
                        }

                        break;
                    case 1: // fail
                        Log.d("CryptoUtils","deCryptoResult : fail :"+(String) msg.obj);
                        if(callbackListeners != null)
                            callbackListeners.onFailure();
                        break;
                }
            }
        }).start();
    }

    /**
     * Takes the input name as the text after the last "/" of the description, so "a/b/x.bin" gives
     * "x.bin". The output name replaces each match of a fixed pattern with the file name value. It
     * reads inputDirectory and outputDirectory, so startDecryption must set them first.
     */
    private static void decryptSourceFile(final Context context, SourceFile sourceFile, final DesCryptThreadHandler handler){

        String contentPath = sourceFile.getDescriptionValue();
        Log.d("CryptoUtils","descryptoTest :"+sourceFile.getDescriptionValue());
        String inputFileName = contentPath.substring(contentPath.lastIndexOf("/") + 1);
        String ouptuFileName = inputFileName.replaceAll("with", sourceFile.getFileNameValue());

        Log.d("CryptoUtils",inputDirectory.getUri()+":"+inputFileName+":"+outputDirectory.getUri().getPath()+":"+ouptuFileName);

        new CryptoThread(context, inputDirectory, inputFileName, outputDirectory, ouptuFileName, "vleldpadnlem", Cipher.DECRYPT_MODE, false, false, handler).start();
    }

    /**
     * Needs a non-empty fileArray, because the first entry fixes the output folder. On a cache hit
     * the listener is called without a null check, so a null listener fails there.
     */
    public static void startDecryption(Context context, int contentIdValueInt, String fileType, ArrayList fileArray, CryptoCallbackListener cryptoCallbackListener){

        sourceFiles = fileArray;
        callbackListener = cryptoCallbackListener;
        contentId = contentIdValueInt;

        // Content already cached: reports success at once and leaves index, handler and
        // directories untouched.
        if(ContentsCacheFileManager.getInstance().isCacheExist(contentId)) {

            callbackListener.onSuccess();
            return;
        }

        fileCount = sourceFiles.size();
        currentIndex = 0;
        // A fresh handler per batch, bound to the calling thread's Looper; every file in the batch
        // reports through it.
        decryptHandler = new DesCryptThreadHandler(context);

        Log.d("CryptoUtils","descryptoTest :"+fileType+"::"+sourceFiles.size());

        // The switch matches fileType case-sensitively. IMAGE uses a subfolder named after the
        // content id when it exists and otherwise the image root. Unknown types use the contents
        // root.
        switch (fileType){
            case "IMAGE":
                inputDirectory = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_IMAGE_ROOT_URI");
                DocumentFile imageFolder = DocumentFileUtils.findTreeUriFile(context,inputDirectory, String.valueOf(contentId));
                if(imageFolder != null)
                    inputDirectory = imageFolder;
                break;
            case "MP4":
                inputDirectory = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_MP4_ROOT_URI");
                break;
            case "HTML5":
                inputDirectory = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_HTML5_ROOT_URI");
                break;
            default:
                inputDirectory = DocumentFileUtils.getContentsRoot(context);
                break;
        }
        Log.d("CryptoUtils","inputDirectory :"+ inputDirectory.getUri().getPath());

        for(int i= 0; i < sourceFiles.size(); i++) {
            Log.d("TEST", "sourceFiles === " + ((SourceFile) sourceFiles.get(0)).getDescriptionValue());
        }

        String contentPath = ((SourceFile)sourceFiles.get(0)).getDescriptionValue();
        Log.d("CryptoUtils","contentPath :"+ contentPath.substring(contentPath.lastIndexOf("/") + 1));
        // The folder comes from the first entry only: its description, with the pattern replaced,
        // resolved under the cache directory; then its parent is taken. For "c/7/p.bin" that is
        // <cache>/c/7, and every file in the batch is written there.
        String pathDestination = contentPath.replace("with", ((SourceFile) sourceFiles.get(0)).getFileNameValue());

        File outPutForder = new File(context.getCacheDir().getAbsolutePath()+ File.separator +pathDestination).getParentFile();

        // Unlike the switch above, this check ignores case, and it nests HTML5 output two levels
        // deeper.
        if(fileType.equalsIgnoreCase("HTML5"))
            outPutForder = new File(outPutForder.getAbsolutePath() + File.separator +"assets"+File.separator+"contents");
        outputPath = outPutForder.getAbsolutePath();
        outputDirectory = DocumentFile.fromFile(outPutForder);
        if(!outPutForder.exists()){
            outPutForder.mkdirs();
        }

        // Only the first file starts here; each later one is chained from the handler after the
        // previous one succeeds.
        decryptSourceFile(context, (SourceFile)sourceFiles.get(currentIndex), decryptHandler);
    }

    /**
     * With fileCount 3, calls after index 0 and 1 decrypt the next entry, and the call after index
     * 2 registers the cache. A failure stops the chain earlier, so the cache is registered only
     * when every file succeeds.
     */
    private static void decryptNextFile(Context context, DesCryptThreadHandler handler) {

        if (currentIndex < fileCount - 1) {
            currentIndex++;
            decryptSourceFile(context, (SourceFile)sourceFiles.get(currentIndex), handler);
        }else{

            ContentsCacheFileManager.getInstance().registerCache(contentId);
            if(callbackListener != null)
                callbackListener.onSuccess();
        }
    }

    /**
     * Returns with no callback when srcDir is null. Its Handler is bound to the calling thread's
     * Looper.
     */
    public static void unzipFile(Context context, DocumentFile srcDir, String zipFileName, DocumentFile destDir, CryptoCallbackListener callbackListeners) {

        if(srcDir == null) return;

        DocumentFile zipFile = srcDir.findFile(zipFileName);
            
        ZipUtils.extractZipAsync(context, zipFile, destDir, new Handler() {
    
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // success
                        if(callbackListeners != null)
                            callbackListeners.onSuccess();
                        // The archive is deleted only after extraction succeeds, and after
                        // onSuccess has already run.
                        DocumentFile originZip = srcDir.findFile(zipFileName);
                        if(originZip != null)
                            originZip.delete();
                        break;
                    case 1: // fail
                        if(callbackListeners != null)
                            callbackListeners.onFailure();
                        break;
                }
            }
    
        });
    }

    /**
     * Routes CryptoThread results for a batch: success continues the chain, and failure or cancel
     * ends it through the static listener.
     */
    private static class DesCryptThreadHandler extends Handler {
        private Context context;

        public DesCryptThreadHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // success
                    Log.d("CryptoUtils", "deCryptoResult : SUccess :" + (String) msg.obj);
                    processDecryptedFile(context, this);
                    break;

                case 1: // fail
                    Log.d("CryptoUtils", "deCryptoResult : fail :" + (String) msg.obj);
                    if (callbackListener != null) callbackListener.onFailure();
                    break;

                case 2: // cancelled
                    if (callbackListener != null) callbackListener.onCancelled();
                    break;
            }
        }
    }

    /**
     * Looks up the decrypted file in outputDirectory by the subject value. A file name value of
     * "zip", in any case, marks an archive to extract. Any other value records that file's path,
     * name and length in the cache. Either way decryptNextFile runs only on success.
     */
    private static void processDecryptedFile(Context context, DesCryptThreadHandler handler) {
        final SourceFile sourceFile = (SourceFile)sourceFiles.get(currentIndex);

        if (!sourceFile.getFileNameValue().equalsIgnoreCase("zip")) {
            ContentsCacheFileManager.getInstance().addCachePath(
                    contentId,
                    outputPath,
                    sourceFile.getSubjectValue(),
                    outputDirectory.findFile(sourceFile.getSubjectValue()).length()
            );
            decryptNextFile(context, handler);
        } else {
            DocumentFile zipFile = outputDirectory.findFile(sourceFile.getSubjectValue());

            ZipUtils.extractZipAsync(context, zipFile, outputDirectory, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0: // success
                            Log.d("CryptoUtils", "COMPLETE..UNZIP :" + msg.obj + ": fileSize: " + msg.arg1);
                            // The archive itself is removed, so the cache lists only the extracted
                            // files.
                            outputDirectory.findFile(sourceFile.getSubjectValue()).delete();
                            
                            // msg.obj carries the extracted names joined by commas, and arg1 the
                            // size value that is logged above.
                            ContentsCacheFileManager.getInstance().addCacheContents(
                                    contentId,
                                    outputPath,
                                    msg.obj.toString().split(","),
                                    msg.arg1
                            );
                            decryptNextFile(context, handler);
                            break;
                        case 1: // fail
                            if (callbackListener != null) callbackListener.onFailure();
                            break;
                    }
                }
            });
        }
    }
}
