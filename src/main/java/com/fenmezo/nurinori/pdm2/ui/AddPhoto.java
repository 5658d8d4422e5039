/*
 * Gets a photo into the app through static helpers: a two-item dialog routes to the gallery picker
 * (one or several images) or to the camera, and cropImage hands an image to a crop activity. Each
 * launch uses startActivityForResult on the stored fragment when there is one, otherwise on the
 * context cast to Activity, with request codes 3 (single pick), 32 (multiple pick), 2 (camera) and
 * 4 (crop). showPhotoSourceDialog stores context and fragment, so the pick and capture helpers
 * depend on it having run first. imageUri is shared: capture stores its output file, crop can
 * reuse it and then replaces it with its own output.
 */
package com.fenmezo.nurinori.pdm2.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// 사진 앨범 선택, 카메라 촬영, 이미지 자르기를 위한 공통 클래스
public abstract class AddPhoto {

    /**
     * Set by showPhotoSourceDialog and read by pickImage, pickMultipleImages and captureImage;
     * being static, it keeps the most recent caller.
     */
    private static Context context;
    /**
     * May be null, in which case the launch helpers cast context to Activity, so that context must
     * then be an Activity.
     */
    private static Fragment fragment;
    /**
     * Last image location written by captureImage or cropImage; cropImage falls back to it when
     * given a null inputUri.
     */
    private static Uri imageUri;

    public static void scanMediaFile(Context context, String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scanIntent);
    }

    public static void showPhotoDialog(final Context activity, Fragment fragment) {
        showPhotoSourceDialog(activity, fragment, false);
    }

    public static void showPhotoSourceDialog(final Context activity, final Fragment fragment, final boolean multiple) {
        context = activity;
        AddPhoto.fragment = fragment;
        // Item index drives onClick: 0 is the album, 1 the camera.
        final CharSequence[] dialogText = new CharSequence[]{"사진 앨범", "카메라"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("사진 넣기");
        builder.setItems(dialogText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        if (multiple)
                            pickMultipleImages();
                        else
                            pickImage();
                        break;
                    case 1:
                        captureImage();
                        break;
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        UIUtils.enterFullscreenWindow(alert.getWindow());
        // The window is unfocusable only while show() runs; clearing the flag right after lets the
        // list items take taps again.
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alert.show();
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Creates an empty JPEG in DCIM/Camera named by the current time to the second
     * (yyyyMMdd_HHmmss), making the folder if needed. Two calls in the same second give the same
     * name; createNewFile then leaves the existing file and the same File comes back.
     */
    private static File createImageFile() throws IOException {
        String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+File.separator+ "Camera");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File file = new File(storageDir, imageFileName +".jpg");
        file.createNewFile();
        return file;
    }

    /**
     * Crops inputUri, or the stored imageUri when inputUri is null (as after a camera capture).
     * ratios needs at least two values for aspectX and aspectY, e.g. {1, 1} for a square. Output
     * goes to a new timestamped JPEG under DCIM/WITH.
     */
    public static void cropImage(Context activity,final Fragment fragment, Uri inputUri, final int[] ratios) {
        if(inputUri !=null){
            Log.w("addPhoto", "cropImage: "+ inputUri );
            imageUri = inputUri;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");

        // Every installed activity answering the crop action; only the first is used.
        final List<ResolveInfo> resolveInfos = ((Activity) activity).getPackageManager().queryIntentActivities(intent, 0);
        // On an empty list get(0) throws and the catch only logs, so control still reaches the
        // empty check, which shows a cancel toast and returns.
        try {
            // From Android 12 (S) on, only read access to the source is granted; older versions
            // also grant write.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ((Activity)activity).grantUriPermission(resolveInfos.get(0).activityInfo.packageName, imageUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                ((Activity)activity).grantUriPermission(resolveInfos.get(0).activityInfo.packageName, imageUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }catch(Exception e){
            Log.e("addPhoto", "permission exception cropImage: " +e.getMessage() );
        }


        if(resolveInfos.size()==0){
            Toast.makeText(activity, "취소 되었습니다.",Toast.LENGTH_SHORT).show();
            return;
        } else
            Toast.makeText(activity,"용량이 큰 사진의 경우 시간이 오래 걸릴 수 있습니다.",Toast.LENGTH_SHORT).show();


        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", ratios[0]);
        intent.putExtra("aspectY", ratios[1]);
        intent.putExtra("scale",true);

        String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+
                "/WITH/");
        if(!photo.exists()){
            photo.mkdirs();
        }

             // Chained assignment: imageUri now names the crop output, so the grant below covers
             // the output and getImageUri returns it afterwards.
             Uri outputFileUri = imageUri = FileProvider.getUriForFile(activity,
                "com.fenmezo.nurinori.pdm.provider",
                new File(photo.getAbsolutePath(), imageFileName +".jpg"));

        // With return-data false the crop activity is asked to write to EXTRA_OUTPUT instead of
        // returning a bitmap.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The copy is pinned to the first resolved activity, the same package that received the
        // URI grants.
        Intent i = new Intent(intent);
        ResolveInfo res = resolveInfos.get(0);
        ((Activity)activity).grantUriPermission(res.activityInfo.packageName, imageUri,  Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));


        if (fragment != null) fragment.startActivityForResult(i, 4);
        else ((Activity) activity).startActivityForResult(i, 4);
    }
    public static Uri getImageUri(){
        return imageUri;
    }

    private static void pickImage() {


        final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("vnd.android.cursor.dir/image");
        if (fragment != null) fragment.startActivityForResult(photoPickerIntent, 3);
        else ((Activity) context).startActivityForResult(photoPickerIntent, 3);
    }

    private static void pickMultipleImages() {

        final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("vnd.android.cursor.dir/image");
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (fragment != null)
            fragment.startActivityForResult(Intent.createChooser(photoPickerIntent,"Select Photos"), 32);
        else ((Activity) context).startActivityForResult(photoPickerIntent, 32);
    }
    /**
     * Exposes a new file through the FileProvider as imageUri and passes it as EXTRA_OUTPUT so the
     * camera writes the photo there. If the file cannot be created, a toast is shown and no camera
     * starts.
     */
    private static void captureImage() {
        final Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        File photoFile = null;
        try {
            photoFile = createImageFile();
            scanMediaFile(context, photoFile.getPath());
        } catch (IOException e) {
            Toast.makeText(context,"이미지 처리 오류! 다시 시도해주세요.",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            photoFile = null;
        }

        if(photoFile!=null) {

            // FileProvider.getUriForFile()에서 두번째 파라미터인 authority 값은 매니패스트에 명시한 프로바이더의 android:authorities=""과 값이 같아야 합니다.
            imageUri = FileProvider.getUriForFile(context,
                    "com.fenmezo.nurinori.pdm.provider",
                    photoFile);
            photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);


            if (fragment != null) fragment.startActivityForResult(photoPickerIntent, 2);
            else ((Activity) context).startActivityForResult(photoPickerIntent, 2);

        }
    }




}
