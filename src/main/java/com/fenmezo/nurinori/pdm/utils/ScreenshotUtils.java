/*
 * Captures the whole window that contains a view from its drawing cache. It writes the image as a
 * JPEG at quality 80 to a PDM_IMAGE folder on external storage, named fileName plus ".jpeg".
 */
package com.fenmezo.nurinori.pdm.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public abstract class ScreenshotUtils {

    public static void saveScreenshot(View viw, String fileName) {
        // 경로 지정
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDM_IMAGE";
        File file = new File(filePath);

        // mkdirs also creates any missing parent folders, and its result is not checked before the
        // write.
        if(!file.isDirectory()){
            file.mkdirs();
        }

        // Switching to the root view captures the entire window, not only the view that was passed
        // in.
        viw = viw.getRootView();
        viw.setDrawingCacheEnabled(true);  //화면에 뿌릴때 캐시를 사용하게 한다
        viw.buildDrawingCache(true);
        Bitmap screenBitmap = viw.getDrawingCache();   //캐시를 비트맵으로 변환

        // try-with-resources closes the stream. Any write failure is only printed and is not
        // reported to the caller.
        try (FileOutputStream fos = new FileOutputStream(filePath + "/"  + fileName + ".jpeg")) {  //JPEG 압축
            screenBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
