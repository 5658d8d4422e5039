/*
 * Static helpers that open downloaded learning contents by type and manage the single dialog of
 * each kind used to show them. playContents is the main entry point. Contents on the Unity
 * platform are copied from document-tree storage into app-private external storage and handed to a
 * Unity activity, or passed to an external quiz app. Every other type is decrypted by CryptoUtils
 * behind a loading dialog and then shown as an image list, a teaching board, a video dialog or a
 * web view. Dialogs live in static fields, so each new request first closes the previous one of
 * its kind, and asynchronous copy and decryption results come back through callbacks on the main
 * thread.
 */
package com.fenmezo.nurinori.pdm.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.dorvenia.withpangpang.UnityPlayerActivity;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.ContentsDataManager;
import com.fenmezo.nurinori.pdm.data.MusicLyricType;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.activity.TeachingBoardActivity;
import com.fenmezo.nurinori.pdm.ui.activity.WebViewActivity;
import com.fenmezo.nurinori.pdm.ui.dialog.ErrorContentsPlayDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.Mp3LyricDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.ShowListImageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Abstract and made only of static members, so it is used without instances and every field below
 * is shared by all callers in the process.
 */
public abstract class PlayContentUtils {

    private static String logTag = "PlayContentUtils";
    /**
     * Loader shown during decryption, shared by showMp3LyricContents and playContents; each
     * dismisses any previous loader before creating a new one, and the decryption callbacks
     * dismiss whatever this field holds when they fire.
     */
    private static Dialog loadingDialog;
    /**
     * Current video dialog; replaced on each showVideoDialog call and read by dismissVideoDialog
     * and updateVideoDialogWindow.
     */
    private static Dialog videoDialog;
    /**
     * Holds at most one image list dialog; showImageListDialog dismisses the old one before
     * building another.
     */
    private static ShowListImageDialog listImageDialog;
    /**
     * Current lyric dialog, dismissed and cleared at the start of every showMp3LyricContents call.
     */
    private static Mp3LyricDialog lyricDialog;
    /**
     * Created lazily on the first lyric playback made while online, then reused.
     */
    private static ContentsDataManager contentsDataManager;

    /**
     * Text lyrics open at once with the given colour. For any other lyric type the files are
     * decrypted first, and with the IMAGE execution type the dialog is built from the decrypted
     * cache file of the first entry in paths. A play event with code P is reported only when the
     * network is connected.
     */
    public static void showMp3LyricContents(Context context, int contents_id, String title, String exe_type, String lyric_type, String color, ArrayList paths){
        if(NetworkUtils.isNetworkConnected(context)){
            if(contentsDataManager == null){
                contentsDataManager = ContentsDataManager.getInstance(context);
            }
            contentsDataManager.reportEvent(contents_id, "P");
        }
        Mp3LyricDialog tmpLyricDialog;
        // Closes the previous lyric dialog so only one is on screen.
        if(lyricDialog != null){
            lyricDialog.dismiss();
            lyricDialog = null;
        }

        // Text lyrics need no decryption, so no loader is shown; an existing loader is only
        // dismissed on the other branch.
        if(lyric_type.equals(MusicLyricType.TYPE_LYRIC_TEXT.toString())){
            tmpLyricDialog = new Mp3LyricDialog(context, title, lyric_type, color);
            lyricDialog = tmpLyricDialog;
            lyricDialog.show();
            return;
        } else if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // A new loader is created for each decryption, and the callbacks below dismiss it through
        // the static field.
        loadingDialog = DialogUtils.createPageLoaderDialog(context);
        loadingDialog.show();

        // Decryption of paths runs through CryptoUtils; each callback below closes the loader and
        // either shows the result or a toast.
        CryptoUtils.startDecryption(context, contents_id, exe_type, paths, new CryptoUtils.CryptoCallbackListener() {
            @Override
            public void onSuccess() {
                switch (exe_type){
                    case "IMAGE":
                        Mp3LyricDialog tmpLyricDialog;
                        tmpLyricDialog = new Mp3LyricDialog(context, title, lyric_type,
                                getCachedFilePath(context, (SourceFile) paths.get(0)));
                        lyricDialog = tmpLyricDialog;
                        lyricDialog.show();

                        // Sized after show to wrap its content horizontally and fill the screen
                        // height.
                        lyricDialog.getWindow().setLayout(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.MATCH_PARENT
                        );
                        break;
                    // Any execution type other than IMAGE only shows a toast; the loader is still
                    // dismissed below.
                    default:
                        // 예상외의 타입일 경우.
                        Toast.makeText(context, "잘못된 타입이 설정되어있습니다.", Toast.LENGTH_SHORT).show();
                        break;
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                Toast.makeText(context, "암호화해제에 실패 하였습니다. 다시 시도 하세요", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled() {
                loadingDialog.dismiss();
                Toast.makeText(context, "파일을 찾을수 없습니다. 재 다운로드가 필요합니다.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Deletes the local Unity binary (lower-case name) and its video (upper-case name plus .mp4)
     * in the app's external pangpang folder, then returns false, so playContents goes on to copy
     * both again. Example: Pang01 removes pangpang/pang01 and pangpang/mp4/PANG01.mp4, the same
     * files launchUnityPlayer checks. The delete results are ignored, so missing files are fine.
     */
    private static boolean deleteCachedFiles(Context context, String contentName)
    {
        File pangDir = context.getExternalFilesDir("pangpang");

        File bin_file = new File(pangDir.getAbsolutePath() + File.separator + contentName.toLowerCase());
        File mp4_file = new File(pangDir.getAbsolutePath() + File.separator + "mp4" + File.separator + contentName.toUpperCase() + ".mp4");

        bin_file.delete();
        mp4_file.delete();
        return false;
    }

    /**
     * Content counts as playable when its file already exists in the PDM directory's pangpang
     * folder or the device is online; otherwise the no-network toast is shown and false is
     * returned.
     */
    private static boolean checkContentAvailable(Context context, String contentName)
    {
        String contentPath = FileUtils.getPdmDirectory(context) + File.separator + "pangpang" + File.separator + contentName;
        Log.d(logTag, "PangContentPath :" + contentPath);
        if ((FileUtils.fileExists(contentPath)) || (NetworkUtils.isNetworkConnected(context))) {
            return true;
        }
        Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Copies the entry named fileName plus suffix from src into dst under the same name, then
     * calls launchUnityPlayer. Message 0 means success and 1 failure; other codes are ignored.
     * launchUnityPlayer does nothing until both the binary and the video exist, so a completion
     * that arrives while the other copy is still missing does not start the player.
     */
    private static void copyDocumentFile(final Context context, DocumentFile src, DocumentFile dst, final String fileName, String suffix, final String age)
    {
        // Built on the main looper so the completion, which may start an activity, is handled on
        // the UI thread.
        DocumentFileUtils.copyFileAsync(context, src, fileName + suffix, dst, fileName + suffix, new Handler(Looper.getMainLooper())
        {
            public void handleMessage(Message message)
            {
                switch (message.what)
                {
                    default:
                        break;
                    case 0:
                        Log.d(logTag, "COPY_SUCCESS :" + message.obj);
                        launchUnityPlayer(context, age, fileName);
                        break;
                    case 1:
                        Log.d(logTag, "COPY_FAIL");
                        break;
                }
            }
        });
    }

    /**
     * Replaces any current image list dialog with a new one for filePaths; hash may be empty,
     * because playContents clears it when no entry has a hash.
     */
    public static void showImageListDialog(Context context, ArrayList<String> filePaths, ArrayList<String> hash, String title) {
        ShowListImageDialog tmpListImageDialog;

        if(listImageDialog != null){
            if(listImageDialog.isShowing()){
                listImageDialog.dismiss();
            }
            listImageDialog = null;
        }

        tmpListImageDialog = new ShowListImageDialog(context, filePaths, hash, title);
        listImageDialog = tmpListImageDialog;
        if (!listImageDialog.isShowing()) {
            listImageDialog.createDialog();
            listImageDialog.showDialog();
        }
    }

    /**
     * Opens a video dialog for a local path or an http URL. Any open video dialog is replaced
     * first, and the shared player it used is released.
     */
    public static void showVideoDialog(Context context, String path, String title) {
        Dialog tmpVideoDialog;
        if(videoDialog != null){
            if(videoDialog.isShowing()){
                DialogUtils.releasePlayer();
                // Dismiss errors are ignored so a window that is already gone does not stop the
                // new dialog from opening.
                try { videoDialog.dismiss(); } catch (Exception e) {}
            }
            videoDialog = null;
        }

        // _ vs -
        String tmpPath = path;
        // Local files may be named with underscores or hyphens. When path is missing, every
        // underscore becomes a hyphen; if that is missing too, every hyphen becomes an underscore.
        // Example: clip_01-a.mp4 tries clip-01-a.mp4 and then clip_01_a.mp4, so the last candidate
        // can differ from the original.
        if(!FileUtils.fileExists(tmpPath)) {
            tmpPath = path.replace("_", "-");
            if(!FileUtils.fileExists(tmpPath)) {
                tmpPath = tmpPath.replace("-", "_");
            }
        }
        // Paths starting with http go through the same rewrites but skip the existence check.
        // Local paths must exist, otherwise a toast names the last candidate tried.
        if(tmpPath.startsWith("http") || (!tmpPath.startsWith("http") && FileUtils.fileExists(tmpPath))) {
            tmpVideoDialog = DialogUtils.showVideoDialog(context, title, tmpPath);
            videoDialog = tmpVideoDialog;
            // The window is added without focus and made focusable again after show, a common way
            // to keep the activity's immersive mode while the dialog appears.
            videoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            videoDialog.show();
            videoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            Toast.makeText(context, "Not found video: "+tmpPath, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the decrypted cache path in the app cache directory from the description value, with
     * every occurrence of with replaced by the file name value. Example: description with.png and
     * file name abc01 give cacheDir/abc01.png. Returns null when there is no description.
     */
    public static String getCachedFilePath(Context context, SourceFile sourceFile)
    {
        String fileName = sourceFile.getDescriptionValue();
        if (fileName == null) {
            return null;
        }
        return new File(
                context.getCacheDir().getAbsolutePath() + File.separator +
                        fileName.replace("with", sourceFile.getFileNameValue())).getAbsolutePath();
    }

    /**
     * Returns the _data column of the first row of the resolver query, or null when the cursor is
     * null or empty. getColumnIndexOrThrow throws IllegalArgumentException when the column is
     * absent; the cursor is still closed in finally and the exception reaches the caller.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
    {
        Cursor cursor = null;
        String column = "_data";
        String result = null;
        try
        {
            cursor = context.getContentResolver().query(uri, new String[] { "_data" }, selection, selectionArgs, null);
            if (cursor != null)
            {
                boolean hasFirst = cursor.moveToFirst();
                if (hasFirst) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(column));
                }
            }
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Maps a document URI or a content or file URI to a file-system path, or returns null when no
     * branch applies. Document URIs are sorted by provider authority into external storage,
     * downloads and media; any other document authority gives null.
     */
    public static String resolveFilePath(Context context, Uri uri)
    {
        boolean isDocument = DocumentsContract.isDocumentUri(context, uri);
        String resolvedPath = null;
        if (isDocument)
        {
            boolean isExternalStorage = isExternalStorageDocument(uri);
            if (isExternalStorage)
            {
                // Document ids look like volume:relative/path, and only the primary volume is
                // mapped. Example: primary:Download/a.pdf becomes the external storage directory
                // plus /Download/a.pdf; a non-primary volume leaves the result null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String storageType = split[0];
                boolean isPrimary = "primary".equalsIgnoreCase(storageType);
                if (isPrimary) {
                    resolvedPath = Environment.getExternalStorageDirectory() + "/" + split[1]; }
            }
            else
            {
                String documentId;
                boolean isDownloads = isDownloadsDocument(uri);
                if (isDownloads)
                {
                    // The downloads document id is parsed as a number and appended to the public
                    // downloads URI; a non-numeric id throws NumberFormatException to the caller.
                    documentId = DocumentsContract.getDocumentId(uri);
                    resolvedPath = getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null);
                }
                else
                {
                    boolean isMedia = isMediaDocument(uri);
                    if (isMedia)
                    {
                        // Media ids are type:rowId, so image:42 queries the Images table with
                        // _id=42. A type other than image, video or audio leaves contentUri null,
                        // and an id without a colon makes split[1] throw.
                        String[] split = DocumentsContract.getDocumentId(uri).split(":");
                        String mediaType = split[0];
                        String[] selectionArgs = { split[1] };
                        Uri contentUri = null;
                        if ("image".equals(mediaType)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        }
                        else if ("video".equals(mediaType)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        }
                        else if ("audio".equals(mediaType)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        resolvedPath = getDataColumn(context, contentUri, "_id=?", selectionArgs);
                    }
                }
            }
        }
        else
        {
            // Plain content URIs are queried directly for _data, file URIs return their path, and
            // any other scheme gives null.
            if ("content".equalsIgnoreCase(uri.getScheme()))
            {
                String selection = null;
                String[] selectionArgs = null;
                resolvedPath = getDataColumn(context, uri, selection, selectionArgs);
            }
            else if ("file".equalsIgnoreCase(uri.getScheme()))
            {
                resolvedPath = uri.getPath();
            }
        }
        return resolvedPath;
    }

    /**
     * Installs the quiz app from its downloaded APK. The APK name is the description value of the
     * source file whose id is first in the app file's id list; a null or empty name stops with a
     * toast. Installation uses a copy in the app's external files app folder, made first from the
     * document tree saved under PREFERENCE_APP_ROOT_URI when absent.
     */
    public static void downloadAndInstallApk(Context context)
    {
        ContentsDBManager dbManager = ContentsDBManager.getInstance();
        // get(0) needs at least one id in the app file's list.
        String apkFileName = dbManager.getSourceFile(((RealmInteger)dbManager.getAppFileNoFilter().getFileIdList().get(0)).getValueText()).getDescriptionValue();
        if ((apkFileName == null) || (apkFileName.isEmpty()))
        {
            Toast.makeText(context, "OX 앱파일이 다운로드 되어있지 않아요. ", Toast.LENGTH_SHORT).show();
            return;
        }
        DocumentFile appRoot = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_APP_ROOT_URI");
        // Only logged below; the copy reads from appRoot, not from this path.
        String apkFilePath = FileUtils.getPdmDirectory(context)
                + File.separator + "app"
                + File.separator + apkFileName;

        final String localApkFilePath = context.getExternalFilesDir("app").getAbsolutePath();

        final File apkFile = new File(localApkFilePath, apkFileName);
        // The copy runs asynchronously, so installation continues in the handler and this call
        // returns at once.
        if (!apkFile.exists())
        {
            Log.d(logTag, apkFilePath + "\n" + localApkFilePath);
            DocumentFileUtils.copyFileAsync(context, appRoot, apkFileName, DocumentFile.fromFile(new File(localApkFilePath)), apkFileName, new Handler(Looper.getMainLooper())
            {
                public void handleMessage(Message message)
                {
                    switch (message.what)
                    {
                        default:
                            break;
                        case 0:
                            Log.d(logTag, "COPY_SUCCESS :" + message.obj);
                            Log.d(logTag, "apkFile :" + apkFile.getAbsolutePath());
                            // Without permission to install packages, the unknown-sources dialog
                            // is shown instead.
                            if (ApkUtils.canInstallPackages(context))
                                ApkUtils.installApkCompat(context, apkFile);
                            else
                                ApkUtils.showUnknownSourcesDialog(context);
                            break;
                        case 1:
                            Log.d(logTag, "COPY_FAIL");
                            break;
                    }
                }
            });
            return;
        }
        // The APK was copied earlier, so install it straight away or ask for the permission.
        if (ApkUtils.canInstallPackages(context))
        {
            ApkUtils.installApkCompat(context, apkFile);
            return;
        }
        ApkUtils.showUnknownSourcesDialog(context);
    }

    /**
     * Provider authority checks used by resolveFilePath to choose how a document id is read.
     */
    public static boolean isDownloadsDocument(Uri uri)
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri)
    {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri)
    {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Releases the shared player when the video dialog is showing; the dialog window and the
     * videoDialog field are left as they are.
     */
    public static void dismissVideoDialog()
    {
        if (videoDialog != null && videoDialog.isShowing()) {
            DialogUtils.releasePlayer();
        }
    }

    /**
     * Reapplies immersive window flags to a showing video dialog; does nothing otherwise.
     */
    public static void updateVideoDialogWindow() {
        if (videoDialog != null && videoDialog.isShowing())
            UIUtils.setImmersiveFlags(videoDialog.getWindow());
    }

    /**
     * Tells the user the quiz app is missing. The positive button closes the dialog and starts
     * downloadAndInstallApk, and the negative one only closes it.
     */
    private static void showOxQuizNotInstalledDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView textView = new TextView(context);
        textView.setText(R.string.ox_quize_description);
        textView.setPadding(50, 50, 50, 50);
        textView.setLineSpacing(0.0F, 1.6F);
        builder.setView(textView).setTitle("OX 퀴즈 앱이 설치되어 있지 않습니다.").setPositiveButton("확인", ((dialog, which) -> {
            dialog.dismiss();
            downloadAndInstallApk(context);
        })).setNegativeButton("취소", ((dialog, which) -> {
            dialog.dismiss();
        }));
        builder.show();
    }

    /**
     * Wraps one source file in a list and plays it through playContents. sourceFile is used in the
     * log line before playContents' try block, so a null sourceFile throws to the caller instead
     * of showing the error dialog.
     */
    public static void startContentsPlan(Context context, int contentId, String title, String exeType, SourceFile sourceFile)
    {
        Log.d(logTag, "startContentsPlan :" + title + ":" + exeType + ":" + sourceFile.getDescriptionValue());
        ArrayList sourceFiles = new ArrayList(Arrays.asList(new SourceFile[] { sourceFile }));
        playContents(context, contentId, title, exeType, sourceFiles);
    }

    /**
     * Plays content by execution type, where reserved is a list of SourceFile entries and a null
     * or empty list jumps to the catch. UNITY3D contents are dispatched on the contents file's
     * platform with no loader or decryption; every other type is decrypted first and shown in
     * onSuccess. Exceptions thrown here before decryption starts, including in the Unity branch,
     * end in ErrorContentsPlayDialog.
     */
    public static void playContents(final Context context, final int content_id, final String title, String exe_type, final ArrayList reserved)
    {
        try
        {
            if ((reserved == null) || (reserved.size() == 0)) throw new Exception();
            if (exe_type.equalsIgnoreCase("UNITY3D")){
                ContentsDBManager dbManager = ContentsDBManager.getInstance();
                Contents_File contentsFile = dbManager.getContentsFile(content_id);
                // The user's address value is passed to the players as the age, with every 0
                // removed: 50 becomes 5 and 10 becomes 1.
                String user_age = DBHelper.getInstance().findUser().getAddress();
                SourceFile sourceFile = (SourceFile)reserved.get(0);
                String file_type = contentsFile.getPlatform();

                // Dispatches on the platform string's hash, and each case re-checks equals, so
                // another platform with a matching hash only reaches break. A null platform throws
                // and ends in the error dialog.
                switch(file_type.hashCode()){
                    case 1845162452:
                        /* type : PANGPANG
                            내려받은 파일들을 pangpang 전용폴더로 복사해서 실행.
                         */
                        if (file_type.equals("PANGPANG")){
                            DocumentFile pangpang_root = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_PANGPANG_ROOT_URI");
                            // findFile returns null when the mp4 folder is missing, and the getUri
                            // call below then throws into the outer catch.
                            DocumentFile pangpang_mp4_root = pangpang_root.findFile("mp4");

                            // These resolved paths are stored in static fields and only logged
                            // here.
                            unityBinPath = resolveFilePath(context, pangpang_root.getUri());
                            unityMp4Path = resolveFilePath(context, pangpang_mp4_root.getUri());

                            Log.w(logTag, "PlayContentUtils unity bin path is" + unityBinPath);
                            Log.w(logTag, "PlayContentUtils unity mp4 path is" + unityMp4Path);

                            String allFileName = sourceFile.getTitleValue();
                            // The content key is the title without its last extension, so
                            // Pang01.dat gives Pang01; a title without a dot makes substring
                            // throw.
                            String pangContentPath = allFileName.substring(0,allFileName.lastIndexOf("."));
                            // Offline with no existing copy: the toast has already been shown, so
                            // stop here.
                            if(!checkContentAvailable(context, pangContentPath)){
                                return;
                            }

                            if(deleteCachedFiles(context, pangContentPath)){
                                launchUnityPlayer(context, user_age.replaceAll("0", ""),pangContentPath);
                                return;
                            }

                            // getExternalFilesDir creates the folder when needed, so the binary
                            // destination exists.
                            String local_unity_bin_path = context.getExternalFilesDir("pangpang").getAbsolutePath();

                            DocumentFile Dst_Dir = DocumentFile.fromFile(new File(local_unity_bin_path));
                            Log.w(logTag, "PlayContentUtils from: " + pangpang_root.getUri() + ">" + Dst_Dir.getUri());

                            // First of two separate async copies; the binary keeps its lower-case
                            // key with no suffix. Each completion calls launchUnityPlayer, which
                            // launches only once both files are present.
                            copyDocumentFile(context, pangpang_root, Dst_Dir, pangContentPath.toLowerCase(), "", user_age.replaceAll("0",""));

                            DocumentFile content_mp4_root_c = DocumentFileUtils.getContentsRoot(context);
                            DocumentFile pangpang_mp4_root_c = DocumentFile.fromSingleUri(context,
                                    Uri.parse(content_mp4_root_c.getUri() + "%2Fpangpang%2Fmp4"));
                            // The mp4 subfolder is not created by getExternalFilesDir, so it is
                            // made here before being used as the copy destination.
                            String local_mp4_path = context.getExternalFilesDir("pangpang").getAbsolutePath() + File.separator +"mp4";
                            File mp4Path = new File(local_mp4_path);
                            if(!mp4Path.exists()){
                                mp4Path.mkdirs();
                            }
                            DocumentFile Dst_Mp4_Dir = DocumentFile.fromFile(new File(local_mp4_path));
                            Log.w(logTag, "PlayContentUtils from2:" + pangpang_mp4_root.getUri() + ">" + Dst_Mp4_Dir.getUri() +":" );
                            // The video is copied as the upper-case key plus .mp4, e.g.
                            // PANG01.mp4, the name launchUnityPlayer checks.
                            copyDocumentFile(context, pangpang_mp4_root, Dst_Mp4_Dir, pangContentPath.toUpperCase(), ".mp4", user_age.replaceAll("0",""));
                        }
                        break;

                    case -1949546285:
                        /* type : OXPANG
                         */
                        if (file_type.equals("OXPANG")){
                            // The week comes from the OX content's month value and the user age,
                            // the day from the stored OX value; the app starts only when both are
                            // positive.
                            int current_week = dbManager.getLifeMonth(dbManager.getOxPangByContents(content_id).getMonthValue(),user_age);
                            int current_day = dbManager.getOxPangValue(content_id);
                            Log.d(logTag, "week :" + current_week + "::" + current_day);

                            if(current_week > 0 && current_day > 0){
                                // Each part is zero-padded to two digits: week 3 and day 12 give
                                // 0312, week 12 and day 5 give 1205; values of 100 or more are not
                                // cut.
                                String content_code = (current_week < 10 ? "0"+current_week :""+current_week) + (current_day < 10 ? "0"+current_day :""+current_day);
                                Log.d(logTag, "QUIZE:CODE:"+ content_code);
                                launchOxQuizApp(context, "PLAY", user_age.replaceAll("0",""),content_code);
                            }
                        }
                        break;
                }
                // Unity contents never show the loader, so return before it is created.
                return;
            }
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = DialogUtils.createPageLoaderDialog(context);
            // Same focus handling as the video dialog, applied around show.
            loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            loadingDialog.show();
            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            CryptoUtils.CryptoCallbackListener callbackListener = new CryptoUtils.CryptoCallbackListener()
            {
                public void onCancelled()
                {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "파일을 찾을수 없습니다. 재 다운로드가 필요합니다.", Toast.LENGTH_LONG).show();
                }

                public void onFailure()
                {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "암호화해제에 실패 하였습니다. 다시 시도 하세요", Toast.LENGTH_LONG).show();
                }

                public void onSuccess()
                {
                    try
                    {
                        switch (exe_type){
                            case "IMAGE":
                                ArrayList<String> filePaths = new ArrayList<>();
                                ArrayList<String> hashCollections = new ArrayList<>();
                                // Stays true only while every hash is null or empty; in that case
                                // the hash list is cleared so the image dialog gets an empty list
                                // instead of blank entries.
                                boolean hashNullChk = true;
                                Iterator iterator = reserved.iterator();
                                while(iterator.hasNext()){
                                    SourceFile orderInfo = (SourceFile)iterator.next();
                                    filePaths.add(getCachedFilePath(context, orderInfo));
                                    hashCollections.add(orderInfo.getHashValue());
                                    if(orderInfo.getHashValue() != null && !orderInfo.getHashValue().isEmpty()){
                                        hashNullChk = false;
                                    }
                                }
                                if(hashNullChk){
                                    hashCollections.clear();
                                }

                                String contentIdString = String.valueOf(content_id);
                                // Ids with these prefixes open the teaching board with only the
                                // image paths and title; e.g. 100012345 matches, 100013345 does
                                // not.
                                if (contentIdString.startsWith("100012") || contentIdString.startsWith("200012") || contentIdString.startsWith("300012")) {
                                    Intent intent = new Intent(context, TeachingBoardActivity.class);
                                    intent.putStringArrayListExtra("TEACHING_BOARD_IMAGE_URIS", filePaths);
                                    intent.putExtra("TEACHING_BOARD_TITLE", title);
                                    context.startActivity(intent);
                                } else {
                                    showImageListDialog(context, filePaths, hashCollections, title);
                                }
                                break;
                            case "MP4":
                                // The video plays from the first entry's decrypted cache path.
                                showVideoDialog(context, getCachedFilePath(context, (SourceFile) reserved.get(0)), title);
                                break;
                            case "HTML5":
                                String zipName = ((SourceFile) reserved.get(0)).getTitleValue();
                                // The zip title without its extension becomes the web view key, so
                                // story01.zip gives story01; a title without a dot throws and the
                                // catch shows the error dialog. This case then runs on into the
                                // empty default.
                                String zipContentKey = zipName.substring(0, zipName.lastIndexOf("."));
                                Log.d(logTag, "HTML5 CONTENT KEY :" + zipContentKey);
                                openWebViewActivity(context, zipContentKey);

                            default:
                                // 예상외의 타입일 경우.
                        }
                        // The loader is closed after every type, including unknown ones that show
                        // nothing.
                        loadingDialog.dismiss();
                        return;
                    } catch (Exception e)
                    {
                        // Failures while showing decrypted content close the loader and show the
                        // error dialog.
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        new ErrorContentsPlayDialog(context).show();
                        return;
                    }
                }
            };
            // The result arrives through callbackListener, and this method returns without
            // waiting.
            CryptoUtils.startDecryption(context, content_id, exe_type, reserved, callbackListener);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Clears a loader left from an earlier call or one created before the failure.
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            new ErrorContentsPlayDialog(context).show();
        }
    }

    /**
     * Opens HTML5 content in WebViewActivity, passing the content key as the url extra, with
     * clear-top and clear-task flags.
     */
    public static void openWebViewActivity(Context context, String contentKey) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", contentKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the external quiz app with the PDM root (ending in a separator), mode, quiz code and
     * age as extras. When the package has no launch intent, it counts as not installed and the
     * install prompt appears.
     */
    public static void launchOxQuizApp(Context context, String mode, String age, String quizeCode) {
        String appName = "com.ek.withoxquiz";
        Intent root = context.getPackageManager().getLaunchIntentForPackage(appName);
        if (root == null) {
            showOxQuizNotInstalledDialog(context);
            return;
        }
        String rootPath = FileUtils.getPdmDirectory(context) + File.separator;
        root.putExtra("root", rootPath);
        root.putExtra("mode", mode);
        root.putExtra("quiz", quizeCode);
        root.putExtra("age", age);
        // NEW_TASK lets the activity start from a context that is not an activity.
        root.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        root.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        root.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Log.d("startOXApp", "\n id: " + appName + " \n quiz: " + quizeCode + "\n age: " + age + "\n root :" + rootPath + "\n mode:"+ mode);
        context.startActivity(root);
    }

    /**
     * Resolved document-tree paths of the pangpang folder and its mp4 subfolder, written by
     * playContents and only logged.
     */
    static String unityBinPath;
    static String unityMp4Path;

    /**
     * Set by launchUnityPlayer on each call before it decides whether to start the player.
     */
    static boolean storagePermissionGranted;

    /**
     * Result of the last READ_EXTERNAL_STORAGE check, written only on API level 31.
     */
    private static int storagePermissionResult = 0;

    /**
     * Starts the Unity player for a pangpang content once both its local binary (lower-case key)
     * and its video (upper-case key plus .mp4) exist in the app's external files folder; otherwise
     * it returns without a message. Example: key Pang01 needs pangpang/pang01 and
     * pangpang/mp4/PANG01.mp4.
     */
    public static void launchUnityPlayer(Context context, String age, String pangContentPath) {
        File pang_dir = context.getExternalFilesDir(null);
        File bin_file = new File(pang_dir.getAbsolutePath() + File.separator + "pangpang" + File.separator + pangContentPath.toLowerCase());
        File mp4_file = new File(pang_dir.getAbsolutePath() + File.separator + "pangpang" + File.separator + "mp4" + File.separator + pangContentPath.toUpperCase() + ".mp4");
        Log.d(logTag, "bin:" + bin_file.getAbsolutePath() + "," + mp4_file.getAbsolutePath());
        if(bin_file.exists() && mp4_file.exists()) {
            // Only on API level 31: when READ_EXTERNAL_STORAGE is already granted, the player is
            // not started, and a dialog explains how to change the app's file permission, with a
            // positive button that opens the app details settings. On every other level, or when
            // the permission is not granted, the player starts.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.S) { // android 12

                storagePermissionResult = context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);

                if(storagePermissionResult == PackageManager.PERMISSION_GRANTED) {
                    // full storage right permmission popup
                    storagePermissionGranted = false;
                    // 여기에 사용자에게 요청창을 보여주기 전에 권한이 필요한 이유 설명
                    AlertDialog.Builder msgBuilder = new AlertDialog.Builder(context);
                    msgBuilder.setTitle("알림창");
                    msgBuilder.setMessage("메세지");

                    msgBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    });

                    msgBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Toast.makeText(context, "취소하면 팡팡스틱을 실행할 수 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // The message view is looked up after show, when the dialog's views exist, and
                    // its text is replaced with formatted HTML.
                    AlertDialog msgDlg = msgBuilder.show();
                    TextView messageText = (TextView)msgDlg.findViewById(android.R.id.message);
                    messageText.setText(Html.fromHtml("안드로이드 OS 12 버전을 사용하고 계십니다<br>불편하시더라도 팡팡스틱의 실행을 위해서는 안내드리는 방법으로 <br>앱 권한을 다시 설정해 주세요.<br><br>" +
                            "1. 아래 확인버튼을 눌러 앱 설정화면으로 이동.<br>" +
                            "2. [파일 및 미디어] 권한을 허용 안함으로 설정<br>" +
                            "3. 뒤로가기 버튼을 눌러 누리놀이위드 앱으로 돌아와 팡팡스틱 콘텐츠를 실행<br>" +
                            "4. 권한 허용 팝업에서 허용을 누르면 팡팡스틱이 실행됩니다<br><br>" +
                            "<font color=\"#D81B60\"><big><b>※ 안드로이드 OS 12를 유지하실 경우 팡팡스틱을 실행할 때마다 하셔야 합니다.<b><big></font>"
                            , Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                    );
                    messageText.setTextSize(11);
                } else {
                    storagePermissionGranted = true;
                }
            } else {
                storagePermissionGranted = true;
            }
            if(storagePermissionGranted) {
                try {
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    int flags = com.dorvenia.withpangpang.UnityPlayerActivity.defaultFlags;
                    Intent root = new Intent(context, UnityPlayerActivity.class);
                    // link carries the upper-case key, age the value with zeros removed, and
                    // root_path the external files folder with a trailing separator.
                    String value = pangContentPath.toUpperCase();
                    root.putExtra("link", value);
                    root.putExtra("age", age);
                    root.putExtra("root_path", pang_dir.getAbsolutePath()+ File.separator);
                    root.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    root.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    root.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    context.startActivity(root);
                } catch (ClassNotFoundException e) {
                    Log.e(logTag, "UnityPlayerActivity not found", e);
                    return;
                }
            }
        } else {
            return;
        }
    }
}
