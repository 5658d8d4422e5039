/*
 * Resolves and caches the app's PDM content folder inside a user-granted Storage Access Framework
 * tree, derives named subfolders from it, and copies, moves, finds and deletes documents there.
 * getContentsRoot is the hub: every subfolder getter and the duplicate cleanup start from it. It
 * reads the tree URI that setRootAcceptUri stores in preferences, so setRootAcceptUri must have
 * run once before any root can resolve. The resolved root is kept in the static cachedPdmRoot,
 * which setRootAcceptUri clears. When SAF lookup lags behind the file system, lookups wait 200 ms,
 * retry, and then fall back to a file-based DocumentFile, while copy, move and delete can run on
 * their own threads and report to an optional Handler.
 */
package com.fenmezo.nurinori.pdm.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.model.StorageAccessFrameworkHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DocumentFileUtils {
    private static String logTag  = DocumentFileUtils.class.getSimpleName();

    /**
     * Static, so it is shared by every caller and thread. getContentsRoot sets it and
     * setRootAcceptUri clears it. It is re-checked with exists() before reuse, so a folder deleted
     * since caching is resolved again.
     */
    private static DocumentFile cachedPdmRoot = null;

    /**
     * Copies srcFilename in srcFolderUri to targetFilename in targetFolderUri on a new thread. The
     * Handler gets what=0 on success and what=1 on failure, with an empty string as obj. A message
     * is sent only when both streams opened, so if either open fails the Handler hears nothing.
     */
    public static void copyFileAsync(final Context context, final DocumentFile srcFolderUri, final String srcFilename,
                                     final DocumentFile targetFolderUri, final String targetFilename, final Handler uihandler) {
        final Thread thread = new Thread(){
            @Override
            public void run() {
                boolean result = false;
                InputStream instream = null;
                OutputStream outstream = null;
                try {
                    instream = StorageAccessFrameworkHelper.openInputStream2(context, srcFolderUri, srcFilename);
                    // This true is provisional: the value reported comes from the copy block
                    // below, which runs only when both streams exist.
                    result = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
                try {
                    outstream = StorageAccessFrameworkHelper.openOutputStream2(context, targetFolderUri, targetFilename);
                } catch (IOException e) {
                    result = false;
                    e.printStackTrace();
                    // The input is closed here because the copy block below is skipped when the
                    // output could not be opened.
                    if (instream != null) {
                        try { instream.close(); } catch (IOException e2) { }
                    }
                }
                if (instream != null && outstream != null) {
                    try {
                        // Each read takes up to 1 MiB. A 3.5 MiB file takes four reads and writes
                        // (1 + 1 + 1 + 0.5 MiB), and then read returns -1.
                        byte[] buffer = new byte[1024 * 1024];
                        int bytescount = 0;
                        //copy stream
                        while ((bytescount = instream.read(buffer)) != -1) {
                            outstream.write(buffer, 0, bytescount);
                        }
                        instream.close();
                        outstream.flush();
                        outstream.close();
                        result = true;

                    } catch (IOException e) {
                        e.printStackTrace();
                        result = false;
                    }finally{
                        // Closing again in finally releases both streams when a read or write
                        // throws mid-copy. A repeated flush or close on an already closed stream
                        // may throw, and that is swallowed.
                        try {
                            instream.close();
                            outstream.flush();
                            outstream.close();
                        } catch (Exception e2) {
                        }

                    }

                    if(uihandler != null){
                        if(result == true){
                            Message m = new Message();
                            m.what = 0;
                            m.obj = ""; //success...
                            uihandler.sendMessage(m);
                        }
                        else{
                            Message m = new Message();
                            m.what = 1; //error..
                            m.obj = "";
                            uihandler.sendMessage(m);
                        }
                    }
                }
            }
        };
        thread.start();
    }
    /**
     * Runs on a new thread and clears duplicate-named files only in the direct subfolders of the
     * PDM root. Files in the root itself and in deeper folders are left alone. Any exception,
     * including one raised while the root is resolved or created, is logged and ends the run.
     */
    public static void deleteAllDuplicates(final Context context) {
        new Thread(() -> {
            Log.d(logTag, "deleteAllDuplicateFiles: 중복 파일 정리 시작");
            try {
                DocumentFile parentDocumentFile = DocumentFileUtils.getContentsRoot(context);
                if (parentDocumentFile != null) {
                    DocumentFile[] subDirectories = parentDocumentFile.listFiles(); // 서브디렉토리 목록
                    if (subDirectories != null) {
                        for (DocumentFile subDir : subDirectories) {
                            if (subDir.isDirectory()) {
                                deleteDuplicateFiles(subDir);
                            }
                        }

                        Log.d(logTag, "deleteAllDuplicateFiles: 중복 파일 정리 완료");
                    }
                }
            } catch (Exception e) {
                Log.e(logTag, "deleteAllDuplicateFiles error: " + e.getMessage());
            }
        }).start();
    }

    /**
     * Does the same deletion as deleteUri but on a new thread, so the caller returns at once and
     * cannot learn whether the delete succeeded.
     */
    public static void deleteUriAsync(Context context, Uri parentUri) {
        final Thread thread = new Thread(){
            @Override
            public void run() {
                if (DocumentsContract.isDocumentUri(context, parentUri)) {
                    // this is a Document Uri...
                    Log.d(logTag, "deleteUri:"+parentUri);
                    try {
                        DocumentsContract.deleteDocument(context.getContentResolver(), parentUri);
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        };
        thread.start();
    }
    /**
     * Deletes one document through its provider. URIs that are not document URIs, such as a file
     * URI, are skipped, and any failure from the provider is swallowed.
     */
    public static void deleteUri(Context context, Uri parentUri) {
        if (DocumentsContract.isDocumentUri(context, parentUri)) {
            // this is a Document Uri...
            Log.d(logTag, "deleteUri:"+parentUri);
            try {
                DocumentsContract.deleteDocument(context.getContentResolver(), parentUri);
            } catch (Exception e) {
                //ignore
            }
        }
    }
    /**
     * Deletes, without recursion, the files directly in parentFolder whose names end with a space
     * and a number in parentheses, optionally followed by an extension. Folders are never deleted,
     * and a null folder or a null listing does nothing.
     */
    public static void deleteDuplicateFiles(DocumentFile parentFolder) {
        if (parentFolder != null) {
            DocumentFile[] files = parentFolder.listFiles();
            if (files != null) {
                for (DocumentFile file : files) {
                    if (!file.isDirectory()) {
                        // 파일 이름에 (1), (2) 등이 포함된 경우 삭제
                        String fileName = file.getName();
                        // At least one character must come before the space: 'me (2).doc' and
                        // 'song (10)' match, while 'me(2).doc' (no space) and 'me (2a).doc' do
                        // not. Any digits count, so 'class (2024).pdf' also matches.
                        if (fileName != null && fileName.matches(".+ \\(\\d+\\)(\\..+)?$")) {
                            // ".jpg (1)" 또는 "me (2).doc" 와 같은 패턴 매칭
                            Log.d(logTag, "deleteDuplicateFiles: " + fileName);
                            // The boolean result of delete() is ignored, so a file that cannot be
                            // deleted is passed over silently.
                            file.delete();
                        }
                    }
                }
            }
        }
    }
    /**
     * Checks through java.io.File that fileName exists under treeUri. It then builds a
     * single-document DocumentFile by string concatenation, without asking the provider. Returns
     * null when the derived path does not exist.
     */
    public static DocumentFile findSingleUriFile(Context context, DocumentFile treeUri, String fileName) {
        String absPath = treeUri.getUri().getPath() + File.separator + fileName;
        String relPath = "";
        // For example, a URI path ending 'document/primary:PDM/image' with 'a.jpg' gives
        // '.../primary:PDM/image/a.jpg'. The text after the last 'PDM' and one separator (+4) is
        // 'image/a.jpg', so relPath becomes the PDM directory + '/image/a.jpg'.
        if(absPath.contains("PDM")){
            int start_pos =  absPath.lastIndexOf("PDM");
            String subPath = absPath.substring(start_pos+4);
            relPath = FileUtils.getPdmDirectory(context)+ File.separator +subPath;

        }
        else{
            // Without 'PDM', the text after the last colon is used, so
            // '/document/primary:Music/a.mp3' gives 'Music/a.mp3'.
            int start_pos =  absPath.lastIndexOf(":");
            relPath = absPath.substring(start_pos+1);
        }
        if(isExistPath(relPath)){
            // '%2F' is the encoded '/' inside a document id, so appending it and the name yields
            // the child's document URI.
            String absPath2 = treeUri.getUri()+"%2F"+fileName;
            DocumentFile result = DocumentFile.fromSingleUri(context, Uri.parse(absPath2));
            Log.d(logTag, "findFile: "+result.getUri());
            return DocumentFile.fromSingleUri(context, Uri.parse(absPath2));
        }
        return null;
    }

    /**
     * Uses the same path check and URI building as findSingleUriFile but returns a tree-backed
     * DocumentFile. The single-document object built just before only feeds the log line.
     */
    public static DocumentFile findTreeUriFile(Context context, DocumentFile treeUri, String fileName){
        String absPath = treeUri.getUri().getPath() + File.separator + fileName;
        String relPath = "";
        if(absPath.contains("PDM")){
            int start_pos =  absPath.lastIndexOf("PDM");
            String subPath = absPath.substring(start_pos+4);
            relPath = FileUtils.getPdmDirectory(context)+ File.separator +subPath;

        }
        else{
            int start_pos =  absPath.lastIndexOf(":");
            relPath = absPath.substring(start_pos+1);
        }
        if(isExistPath(relPath)){
            String absPath2 = treeUri.getUri()+"%2F"+fileName;
            DocumentFile result = DocumentFile.fromSingleUri(context, Uri.parse(absPath2));
            Log.d(logTag, "findFile: "+result.getUri());
            return DocumentFile.fromTreeUri(context, Uri.parse(absPath2));
        }
        return null;
    }

    /**
     * Returns the child folder name under parent. It tries SAF first, then the file system, and
     * creates the folder only when neither sees it. A null parent yields null, so a chain such as
     * mp3 then ar stops without throwing. The wait below blocks the calling thread for 200 ms.
     */
    private static DocumentFile findOrCreateSubfolder(Context context, DocumentFile parent, String name) {
        if (parent == null) return null;
        DocumentFile existing = parent.findFile(name);
        if (existing != null) return existing;
        // SAF가 아직 폴더를 인식하지 못한 경우 파일 시스템으로 확인
        String rootPath = FileUtils.getPdmDirectory(context);
        String parentSuffix = "";
        String parentUriPath = parent.getUri().getPath();
        if (parentUriPath != null) {
            // The suffix keeps the separator after 'PDM' (+3, not +4). A parent path ending
            // 'primary:PDM/mp3' gives '/mp3', so realFolder is the PDM directory + '/mp3/ar'. For
            // the PDM root itself the suffix is empty.
            int pdmIdx = parentUriPath.lastIndexOf("PDM");
            if (pdmIdx >= 0) {
                parentSuffix = parentUriPath.substring(pdmIdx + 3);
            }
        }
        java.io.File realFolder = new java.io.File(rootPath + parentSuffix + File.separator + name);
        if (realFolder.exists() && realFolder.isDirectory()) {
            // 폴더가 파일 시스템에 존재 — 200ms 후 재시도
            Log.w(logTag, "Subfolder '" + name + "' exists on filesystem but findFile failed, retrying...");
            try { Thread.sleep(200); } catch (InterruptedException ignored) {}
            existing = parent.findFile(name);
            if (existing != null) return existing;
            // 재시도 후에도 DocumentFile 반환 불가 시, fromFile로 대체
            // createDirectory() 호출하지 않음 (이미 존재하므로 불필요)
            Log.w(logTag, "Subfolder '" + name + "' still not found via SAF, using fromFile fallback");
            // This DocumentFile wraps a plain path, so its getUri() has the 'file' scheme rather
            // than 'content'.
            return DocumentFile.fromFile(realFolder);
        }
        // 폴더가 실제 존재하지 않으면 SAF로 정상 생성
        return parent.createDirectory(name);
    }
    private static DocumentFile getAppRoot(Context context) {
        return findOrCreateSubfolder(context, getContentsRoot(context), "app");
    }
    private static DocumentFile getCommonRoot(Context context) {
        return findOrCreateSubfolder(context, getContentsRoot(context), "common");
    }

    private static DocumentFile getDbRoot(Context context) {
        return findOrCreateSubfolder(context, getContentsRoot(context), ".db");
    }

    private static DocumentFile getHtml5Root(Context context) {
        return findOrCreateSubfolder(context, getContentsRoot(context), "html5");
    }

    private static DocumentFile getImageRoot(Context context) {
        return findOrCreateSubfolder(context, getContentsRoot(context), "image");
    }

    /**
     * Works on two levels: it resolves or creates 'mp3' under the PDM root, then 'ar' inside it.
     * getMp3MrRoot does the same for 'mr'.
     */
    private static DocumentFile getMp3ArRoot(Context context) {
        DocumentFile mp3 = findOrCreateSubfolder(context, getContentsRoot(context), "mp3");
        return findOrCreateSubfolder(context, mp3, "ar");
    }

    private static DocumentFile getMp3MrRoot(Context context) {
        DocumentFile mp3 = findOrCreateSubfolder(context, getContentsRoot(context), "mp3");
        return findOrCreateSubfolder(context, mp3, "mr");
    }

    private static DocumentFile getMp4Root(Context context) {
        return findOrCreateSubfolder(context, getContentsRoot(context), "mp4");
    }

    private static DocumentFile getOxquizRoot(Context context) {
        return findOrCreateSubfolder(context, getContentsRoot(context), "oxquiz");
    }

    private static DocumentFile getPangpangRoot(Context context) {
        return findOrCreateSubfolder(context, getContentsRoot(context), "pangpang");
    }
    /**
     * Maps a root preference key to its folder. Each call resolves the folder again through
     * getContentsRoot, creating it if it is missing, instead of reading a stored URI.
     * PREFERENCE_OXPANG_ROOT_URI maps to the 'oxquiz' folder. An unknown key gives null, and a
     * null key throws NullPointerException from equals.
     */
    public static DocumentFile getRootByPreferenceKey(Context context, String preferenceKey){
        if(preferenceKey.equals("PREFERENCE_CONTENTS_ROOT_URI"))
            return getContentsRoot(context);
        else if(preferenceKey.equals("PREFERENCE_THUMB_ROOT_URI"))
            return getThumbRoot(context);
        else if(preferenceKey.equals("PREFERENCE_HTML5_ROOT_URI"))
            return getHtml5Root(context);
        else if(preferenceKey.equals("PREFERENCE_MP3_AR_ROOT_URI"))
            return getMp3ArRoot(context);
        else if(preferenceKey.equals("PREFERENCE_MP3_MR_ROOT_URI"))
            return getMp3MrRoot(context);
        else if(preferenceKey.equals("PREFERENCE_MP4_ROOT_URI"))
            return getMp4Root(context);
        else if(preferenceKey.equals("PREFERENCE_IMAGE_ROOT_URI"))
            return getImageRoot(context);
        else if(preferenceKey.equals("PREFERENCE_PANGPANG_ROOT_URI"))
            return getPangpangRoot(context);
        else if(preferenceKey.equals("PREFERENCE_OXPANG_ROOT_URI"))
            return getOxquizRoot(context);
        else if(preferenceKey.equals("PREFERENCE_COMMON_ROOT_URI"))
            return getCommonRoot(context);
        else if(preferenceKey.equals("PREFERENCE_DB_ROOT_URI"))
            return getDbRoot(context);
        else if(preferenceKey.equals("PREFERENCE_APP_ROOT_URI"))
            return getAppRoot(context);
        else
            return null;

    }

    /**
     * Returns null when no tree URI is saved or the tree cannot be opened. Lookup runs in this
     * order: cache, SAF findFile, then a 200 ms wait and a second findFile if PDM exists on disk,
     * then a file-based fallback, and last the creation of PDM with a .nomedia file.
     */
    public static DocumentFile getContentsRoot(Context context){
        // 캐시된 PDM 루트가 있으면 재사용
        if (cachedPdmRoot != null && cachedPdmRoot.exists()) {
            return cachedPdmRoot;
        }

        String uri_str = PreferenceUtils.getString2(context, "PREFERENCE_ROOT_ACCEPT_URI", null);
        if(uri_str == null)
            return null;

        Uri uri = Uri.parse(uri_str);
        DocumentFile documents = null;
        try {
            documents = DocumentFile.fromTreeUri(context, uri);
        } catch (Exception e){
            Log.d("TAG","Exception:"+e.getMessage());
            return null;
        }

        if (documents == null) {
            Log.w(logTag, "fromTreeUri returned null for uri: " + uri_str);
            return null;
        }

        DocumentFile contents_root = documents.findFile("PDM");
        // 파일시스템에 PDM 폴더가 있으면 200ms 대기 후 재시도
        if (contents_root == null) {
            String rootPath = FileUtils.getPdmDirectory(context);
            java.io.File realPdm = new java.io.File(rootPath);
            if (realPdm.exists() && realPdm.isDirectory()) {
                Log.w(logTag, "PDM exists on filesystem but findFile failed, retrying...");
                try { Thread.sleep(200); } catch (InterruptedException ignored) {}
                contents_root = documents.findFile("PDM");
            }
        }
        // Reaching here means SAF still does not list PDM, even after any retry.
        if (contents_root == null) {
            // SAF 재시도 후에도 실패 시, 파일시스템에 PDM 폴더가 존재하면 fromFile 폴백 사용
            String rootPath = FileUtils.getPdmDirectory(context);
            java.io.File realPdm = new java.io.File(rootPath);
            if (realPdm.exists() && realPdm.isDirectory()) {
                Log.w(logTag, "PDM exists but SAF cannot find it, using fromFile fallback");
                contents_root = DocumentFile.fromFile(realPdm);
            } else {
                // PDM 폴더가 실제로 없으면 생성
                contents_root = documents.createDirectory("PDM");
                // .nomedia is the standard Android marker that tells the media scanner to skip a
                // folder.
                contents_root.createFile("", ".nomedia");
                PreferenceUtils.putBoolean(context, "NOMEDIA_UPDATE", true);
            }
        }

        // 재조회 방지를 위해 캐시에 저장
        cachedPdmRoot = contents_root;

        String uri_contents_root = contents_root.getUri().toString();

        if(uri_contents_root.startsWith("content://"))
            PreferenceUtils.putString2(context, "PREFERENCE_CONTENTS_ROOT_URI", uri_contents_root);

        Log.d(logTag, "getContentsRootPath:"+uri_contents_root);

        return contents_root;
    }
    /**
     * Works like the other subfolder getters but checks for a null root first and logs the
     * resolved URI.
     */
    private static DocumentFile getThumbRoot(Context context) {
        DocumentFile contentsRoot = getContentsRoot(context);
        if (contentsRoot == null) return null;
        DocumentFile thumbRoot = findOrCreateSubfolder(context, contentsRoot, "thumbnail");
        if (thumbRoot != null) {
            Log.d(logTag, "getContentsThumbPath:" + thumbRoot.getUri().toString());
        }
        return thumbRoot;
    }
    /**
     * Answers through java.io.File on the raw path, so it is true for files and directories alike.
     */
    public static boolean isExistPath(String path){
        Log.d(logTag, "isExistpath:"+path);
        java.io.File file = new java.io.File(path);
        if (file.exists())
            return true;

        return false;
    }


    /**
     * Copies like copyFileAsync, then deletes the source only after a successful copy. If either
     * stream fails to open, the copy block is skipped, nothing is deleted and no message is sent.
     */
    public static void moveFileAsync(final Context context, final DocumentFile srcFolderUri, final String srcFilename,
                                     final DocumentFile targetFolderUri, final String targetFilename, final Handler uihandler) {
        final Thread thread = new Thread(){
            @Override
            public void run() {
                boolean result = false;
                InputStream instream = null;
                OutputStream outstream = null;
                try {
                    instream = StorageAccessFrameworkHelper.openInputStream2(context, srcFolderUri, srcFilename);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    outstream = StorageAccessFrameworkHelper.openOutputStream2(context, targetFolderUri, targetFilename);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (instream != null) {
                        try { instream.close(); } catch (IOException e2) { }
                    }
                }
                if (instream != null && outstream != null) {
                    try {
                        byte[] buffer = new byte[1024 * 1024];
                        int bytescount = 0;
                        //copy stream
                        while ((bytescount = instream.read(buffer)) != -1) {
                            outstream.write(buffer, 0, bytescount);
                        }
                        instream.close();
                        outstream.flush();
                        outstream.close();
                        result = true;

                    } catch (IOException e) {
                        e.printStackTrace();
                        result = false;
                    }finally{
                        try {
                            instream.close();
                            outstream.flush();
                            outstream.close();
                        } catch (Exception e2) {
                        }

                    }

                    // The source is looked up by name after the streams are closed, and a failed
                    // copy leaves it in place.
                    DocumentFile file = srcFolderUri.findFile(srcFilename);

                    if(result && file != null) {
                        file.delete();
                    }

                    if(uihandler != null){
                        if(result == true){
                            Message m = new Message();
                            m.what = 0;
                            m.obj = ""; //success...
                            uihandler.sendMessage(m);
                        }
                        else{
                            Message m = new Message();
                            m.what = 1; //error..
                            m.obj = "";
                            uihandler.sendMessage(m);
                        }
                    }
                }
            }
        };
        thread.start();
    }
    /**
     * The URI is stored before the tree is opened, so it is saved even when opening fails.
     * cachedPdmRoot is reset here, so getContentsRoot resolves the root again from the new tree.
     */
    public static void setRootAcceptUri(Context context, Uri uri) {
        PreferenceUtils.putString2(context, "PREFERENCE_ROOT_ACCEPT_URI",
                uri.toString());
        cachedPdmRoot = null;

        DocumentFile documents = null;
        try {
            documents = DocumentFile.fromTreeUri(context, uri);
        } catch (Exception e){
            Log.d("TAG","Exception:"+e.getMessage());
            return;
        }

        // Unlike getContentsRoot, there is no file-system check or fallback here, so a PDM folder
        // that SAF does not list is created straight away. cachedPdmRoot stays null until
        // getContentsRoot next runs and fills it.
        DocumentFile contents_root = documents.findFile("PDM");
        if(contents_root == null) {
            contents_root = documents.createDirectory("PDM");
            contents_root.createFile("", ".nomedia");
            PreferenceUtils.putBoolean(context, "NOMEDIA_UPDATE", true);
        }

        String uri_contents_root = contents_root.getUri().toString();
        // Saved without a scheme check, since a folder found or created through a tree
        // DocumentFile has a content URI.
        PreferenceUtils.putString2(context, "PREFERENCE_CONTENTS_ROOT_URI", uri_contents_root);
        Log.d(logTag, "contents root uri :"+uri_contents_root+"||"+contents_root.getUri().getPath());
    }
}
