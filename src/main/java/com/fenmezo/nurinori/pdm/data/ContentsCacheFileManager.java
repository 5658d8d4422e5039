/*
 * Keeps a static, in-memory registry of unpacked content in the app's cache directory and trims it
 * by total size. Callers record file paths and byte sizes under an integer key with addCachePath
 * or addCacheContents. registerCache then appends the key to an ordered list and trims: while the
 * summed size exceeds 100 MiB, the earliest registered key's files are deleted from disk.
 * prepareCommonCache clears the cache folders and registry, then decrypts the main application's
 * package into cache/html5 and sets commonReady only on success. Every field is static, so all
 * instances share the state, and it does not survive a process restart.
 */
package com.fenmezo.nurinori.pdm.data;

import android.app.Dialog;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.view.WindowManager;

import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.utils.CryptoUtils;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class ContentsCacheFileManager {
    private static final String TAG = "ContentsCacheFileManager";
    private static ContentsCacheFileManager instance = null;

    private static ContentsDBManager dbManager = null;
    /**
     * Held in a field so the anonymous dialog listener can dismiss it.
     */
    private static Dialog dialog = null;

    /**
     * Keys in first-registration order. trimCache always evicts index 0 first.
     */
    private static ArrayList<Integer> cacheKeys = new ArrayList<>();
    /**
     * Bytes per key, summed across add calls. getTotalSize adds all of them, including keys never
     * passed to registerCache.
     */
    private static ArrayMap<Integer, Long> sizeByKey = new ArrayMap<>();
    /**
     * Full paths (directory, separator, name) deleted when a key is evicted or removed.
     */
    private static ArrayMap<Integer, ArrayList<String>> pathsByKey = new ArrayMap<>();
    private static boolean commonReady = false;

    public static ContentsCacheFileManager getInstance() {
        if (instance == null) {
            instance = new ContentsCacheFileManager();
        }
        return instance;
    }

    private long getTotalSize() {
        long total = 0;
        for (Map.Entry<Integer, Long> sizeEntry : sizeByKey.entrySet()) {
            total += sizeEntry.getValue();
        }
        Log.d(TAG, "getTotalSize:" + total);
        return total;
    }

    /**
     * When app is given, the database changes happen before the dialog is shown: the app's file
     * flag is cleared, and so is the title of its main source (its first source-file id). This
     * needs dbManager, which prepareCommonCache assigns; on the null-app path dbManager is not
     * touched.
     */
    private void showErrorDialog(Context context, Contents_File app) {
        if (app != null) {
            SourceFile mainSource = dbManager.getSourceFile(((RealmInteger) app.getSourceFileIds().get(0)).getValueText());
            dbManager.clearFileFlag(app.getFileId());
            if (mainSource != null) {
                dbManager.setSourceFileTitle(mainSource.getIdValue(), null);
            }
        }
        dialog = DialogUtils.createConfirmDialog(context, context.getString(R.string.error), context.getString(R.string.content_not_exist_in_cache), new OnEventDialog() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }, true);
        // The window is non-focusable while show() attaches it, then the flag is cleared so the
        // dialog can take input.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void trimCache() {
        long curSize = getTotalSize();
        // 104857600 bytes is 100 × 1024 × 1024.
        long cacheLimit = 104857600L;
        // A key that is the only registered one is never evicted. Example: keys [4, 7, 9] holding
        // 60, 50 and 30 MiB total 140 MiB; evicting key 4 leaves 80 MiB, which is under the limit,
        // so the loop stops.
        if (curSize >= cacheLimit && cacheKeys.size() != 1) {

            int pos = cacheKeys.size();
            ArrayList<Integer> targetPathKeys = new ArrayList<>();
            ArrayList<String> targetPaths = new ArrayList<>();

            long freedSize;
            // evict the oldest registered entries until under the limit, always keeping the newest one
            while (curSize > cacheLimit && cacheKeys.size() > 1) {
                int targetSize = cacheKeys.get(0);
                // A registered key with no recorded size frees 0 bytes but is still removed.
                freedSize = sizeByKey.containsKey(targetSize) ? sizeByKey.get(targetSize) : 0L;
                if (pathsByKey.containsKey(targetSize)) {
                    targetPaths = pathsByKey.get(targetSize);
                    Log.d(TAG, "targetPaths :" + pathsByKey.get(targetSize));
                    for (String path : targetPaths) {
                        File deleteFile = new File(path);
                        deleteRecursively(deleteFile);
                    }
                    pathsByKey.remove(targetSize);
                }
                // remove(0) with an int argument removes by index, dropping the oldest key.
                cacheKeys.remove(0);
                sizeByKey.remove(targetSize);
                curSize -= freedSize;
            }

            Log.d(TAG, "resetCacheSize:" + getTotalSize());
        }
    }

    /**
     * Does not touch cacheKeys, so a key is trimmed only after registerCache is also called for
     * it. A path already recorded is ignored, and its size is not added again.
     */
    public void addCachePath(int cacheDir, String path, String name, long cacheSize) {
        if (pathsByKey.containsKey(cacheDir)) {
            ArrayList<String> targetPaths = pathsByKey.get(cacheDir);
            if (!targetPaths.contains(path + File.separator + name)) {
                targetPaths.add(path + File.separator + name);
                sizeByKey.put(cacheDir, sizeByKey.get(cacheDir) + cacheSize);
            }

        } else {
            ArrayList<String> targetPaths = new ArrayList<>(Arrays.asList(path + File.separator + name));
            pathsByKey.put(cacheDir, targetPaths);
            sizeByKey.put(cacheDir, cacheSize);
        }
    }

    /**
     * Unlike addCachePath, the size is added even when every name was already recorded. Example:
     * ["a","b"] with 10 bytes, then ["a"] with 5 bytes, gives 15 bytes and two paths.
     */
    public void addCacheContents(int cacheDir, String path, String[] names, long cacheSize) {
        Log.d(TAG, "addCacheContents:" + cacheDir + ":" + path + ", LIST:" + names);
        if (pathsByKey.containsKey(cacheDir)) {
            ArrayList<String> targetPaths = pathsByKey.get(cacheDir);
            for (String name : names) {
                if (!targetPaths.contains(path + File.separator + name)) {
                    targetPaths.add(path + File.separator + name);
                }
            }
            sizeByKey.put(cacheDir, sizeByKey.get(cacheDir) + cacheSize);
        } else {
            ArrayList<String> targetPaths = new ArrayList<>();
            for (String name : names) {
                targetPaths.add(path + File.separator + name);
            }
            pathsByKey.put(cacheDir, targetPaths);
            sizeByKey.put(cacheDir, cacheSize);
        }
    }

    /**
     * Only children named html5, image or mp4 are deleted, in any letter case; other cache entries
     * stay. The registry and commonReady are reset only when the cache directory exists.
     */
    public void clearCache(Context context) {
        Log.d(TAG, "clearApplicationData");

        File cacheDirectory = context.getCacheDir();

        if (cacheDirectory.exists()) {
            String[] children = cacheDirectory.list();
            Log.d(TAG, "cache childres:" + children);
            for (String child : children) {
                // 쓸모없는 자식들 제거
                Log.d(TAG, "clearCache :" + child);
                if (child.equalsIgnoreCase("HTML5".toLowerCase())
                        || child.equalsIgnoreCase("IMAGE".toLowerCase())
                        || child.equalsIgnoreCase("MP4".toLowerCase())) {
                    File deleteFile = new File(cacheDirectory, child);
                    deleteRecursively(deleteFile);
                }

            }
            commonReady = false;
            cacheKeys.clear();
            sizeByKey.clear();
            pathsByKey.clear();
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails, returning false and leaving the
     * rest in place. Null input and paths that are neither files nor directories also return
     * false.
     */
    public boolean deleteRecursively(File directory) {

        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();

            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursively(new File(directory, children[i]))) {
                    return false;
                }
            }

            return directory.delete();
        } else if (directory != null && directory.isFile()) {
            return directory.delete();
        } else {
            return false;
        }
    }

    public void prepareCommonCache(Context context) {

        // Runs first, so the registry is empty and commonReady is false before the package is
        // unpacked.
        clearCache(context);

        dbManager = ContentsDBManager.getInstance();

        Contents_File mainApplication = dbManager.getAppFile();
        if (mainApplication != null) {
            // 메인 컨텐츠 폴더에 대하여 준비
            if (isCommonReady()) {
                Log.d(TAG, "common 이 이미 풀려있어요.");
                return;
            } else {
                // zip을 풀어주어야함
                DocumentFile packageDir = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_COMMON_ROOT_URI");
                // The lower-case "html5" matches one of the names clearCache deletes.
                String cachePath = context.getCacheDir().getAbsolutePath() + File.separator + "html5";
                File html5Dir = new File(cachePath);
                if (html5Dir.exists()) {
                    html5Dir.delete();
                }
                html5Dir.mkdirs();
                DocumentFile outputDir = DocumentFile.fromFile(html5Dir);


                // The first source-file id of the main application is treated as its main source.
                // A missing source or description ends with the error dialog.
                SourceFile mainSource = dbManager.getSourceFile(((RealmInteger) mainApplication.getSourceFileIds().get(0)).getValueText());
                if (mainSource == null || mainSource.getDescriptionValue() == null) {
                    showErrorDialog(context, mainApplication);
                    return;
                }

                // Takes the text after the last "/" of the description: "a/b/pkg.zip" gives
                // "pkg.zip", and text without "/" is kept whole because lastIndexOf returns -1.
                String mainZippedFileName = mainSource.getDescriptionValue().substring(mainSource.getDescriptionValue().lastIndexOf("/") + 1);

                if (packageDir.findFile(mainZippedFileName) == null) {
                    showErrorDialog(context, mainApplication);
                    return;
                }

                // Decryption reports back through callbacks, and the output name replaces "with"
                // in the zipped name with the source's file name. Only onSuccess sets commonReady;
                // cancellation and failure leave it false.
                CryptoUtils.decryptFile(context, packageDir, mainZippedFileName, outputDir, mainZippedFileName.replace("with", mainSource.getFileNameValue()), true, new CryptoUtils.CryptoCallbackListener() {
                    @Override
                    public void onSuccess() {
                        setCommonReady();
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });


            }
        } else {
            showErrorDialog(context, mainApplication);
        }
    }

    /**
     * A key counts as cached only if it has a recorded size and every recorded path still exists.
     * The first missing path triggers removeCache, which deletes the key's other files too, but
     * only when the key was registered in cacheKeys.
     */
    public boolean isCacheExist(int conId) {
        if (sizeByKey.containsKey(conId)) {
            // 파일목록 검사: 캐시 디렉토리에서 파일이 삭제된 경우 캐시 등록 해제
            if (pathsByKey.containsKey(conId)) {
                ArrayList<String> paths = pathsByKey.get(conId);
                for (String path : paths) {
                    if (!new File(path).exists()) {
                        Log.w(TAG, "isCacheExist: cache file missing, removing: " + path);
                        removeCache(conId);
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean isCommonReady() {
        return commonReady;
    }

    /**
     * indexOf is needed because remove(int) on an int conId would remove by position, not by
     * value.
     */
    public void removeCache(int conId) {
        if (cacheKeys.contains(conId)) {
            // 캐시 리스트 에서 기존 파일 삭제
            cacheKeys.remove(cacheKeys.indexOf(conId));
            sizeByKey.remove(conId);
            // zip 풀린 파일을 삭제해야함
            if (pathsByKey.containsKey(conId)) {
                ArrayList<String> paths = pathsByKey.get(conId);
                for (String path : paths) {
                    File deleteFile = new File(path);
                    deleteRecursively(deleteFile);
                }
                pathsByKey.remove(conId);
            }
        }
    }

    /**
     * Registering a key again keeps its original position, so eviction order follows first
     * registration. The trim runs on every call.
     */
    public void registerCache(int cacheDir) {
        Log.d(TAG, "setCacheContents:" + cacheDir);
        if (!cacheKeys.contains(cacheDir)) {
            cacheKeys.add(cacheDir);
        }
        trimCache();
    }

    /**
     * An instance method that writes the shared static flag.
     */
    public void setCommonReady() {
        this.commonReady = true;
    }
}
