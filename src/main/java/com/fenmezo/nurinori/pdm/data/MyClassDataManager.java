/*
 * Synchronizes one classroom's data between a local store (MyClassDBManager) and a Retrofit
 * service (MyClassApi): class info and image, the children and their photos, attendance date
 * lists, and the daily choice of helper and presenter children. A single instance comes from
 * getInstance and holds the login token, room id and store in static fields that every method
 * reads. Each public operation checks connectivity where it needs to and enqueues asynchronous
 * calls. It writes the results through dbManager and reports to the caller's listener from the
 * Retrofit callback. Batch operations count results in the shared successCount and failCount
 * fields through small listener classes, so one batch should finish before another starts.
 */
package com.fenmezo.nurinori.pdm.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.fenmezo.nurinori.pdm.interfaces.AlarmCallbackListener;
import com.fenmezo.nurinori.pdm.interfaces.MyClassCallbackListener;
import com.fenmezo.nurinori.pdm.interfaces.SelectorChildListener;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.model.response.common.AlarmResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.AbsentDateInfo;
import com.fenmezo.nurinori.pdm.model.response.myclass.AbsentListInfo;
import com.fenmezo.nurinori.pdm.model.response.myclass.ChildInfo;
import com.fenmezo.nurinori.pdm.model.response.myclass.ChildResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.MyClassInfo;
import com.fenmezo.nurinori.pdm.model.response.myclass.MyClassResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.SelectChildInfo;
import com.fenmezo.nurinori.pdm.model.response.myclass.SelectChildResponse;
import com.fenmezo.nurinori.pdm.utils.FileUtils;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;
import com.fenmezo.nurinori.pdm2.model.Attendance;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;
import com.fenmezo.nurinori.pdm2.model.MyClassRoom;
import com.fenmezo.nurinori.pdm2.model.SelectChild;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyClassDataManager {
    /**
     * Shared tally for batch operations. Every listener class in this file increments these, and
     * each batch method sets both to zero before launching its calls. They are instance fields of
     * the single manager, so two batches running at once would count into the same pair.
     */
    private int successCount = 0;
    private int failCount = 0;

    /**
     * Set by getInstance only on the first call. It is used for connectivity checks and for the
     * app's files directory, where downloaded images are written.
     */
    private static Context context;
    /**
     * Login token from User.getToken(). It is sent as the user argument on most API calls, and
     * getInstance compares it ignoring case to detect a login change.
     */
    private static String userId;
    /**
     * Numeric room parsed from User.getAddress() with Integer.parseInt, so a non-numeric address
     * throws NumberFormatException inside getInstance.
     */
    private static int roomId;
    /**
     * Room id as sent to the server, with six zeros prefixed to the decimal value. For example,
     * roomId 12 becomes "00000012" and roomId 345 becomes "000000345", so the prefix is not a
     * fixed-width pad.
     */
    private static String roomIdStr;
    private static User user;
    /**
     * Local store bound to the current userId and roomId. getInstance replaces it whenever it sees
     * a different token or room.
     */
    private static MyClassDBManager dbManager;
    /**
     * Retrofit API taken from MyClassApiManager when the instance is first created; getInstance
     * does not reassign it later.
     */
    private static MyClassApi api;

    private static MyClassDataManager instance;

    /**
     * 현재 로그인 id와 반정보 값이 기존 값과 같은지를 비교하여 갱신시에는 목록과 현재 반정보를 새로
     * 읽어오기 위한 처리임
     */
    public static MyClassDataManager getInstance(Context context, User user) {

        // On the first call the instance is created and every static field is filled. The context
        // passed at this point is the one the manager keeps.
        if (instance == null) {
            instance = new MyClassDataManager();
            MyClassDataManager.user = user;
            MyClassDataManager.context = context;
            MyClassDataManager.userId = MyClassDataManager.user.getToken();
            MyClassDataManager.roomId = Integer.parseInt(MyClassDataManager.user.getAddress());
            MyClassDataManager.roomIdStr = "000000" + roomId;
            MyClassDataManager.dbManager = MyClassDBManager.getInstance(userId, roomId);
            MyClassDataManager.api = MyClassApiManager.getInstance().getApi();
            Log.d("MyClassDataManager", "inite MyClassDataManager " + MyClassDataManager.userId  +":" + MyClassDataManager.roomId);
        } else {
            // Later calls rebind only when the token differs ignoring case or the parsed room
            // differs, refreshing user, ids and dbManager. Context and api keep their first
            // values, and the same instance is returned either way.
            if (!MyClassDataManager.userId.equalsIgnoreCase(user.getToken()) || MyClassDataManager.roomId != Integer.parseInt(user.getAddress())) {
                MyClassDataManager.user = user;
                MyClassDataManager.userId = MyClassDataManager.user.getToken();
                MyClassDataManager.roomId = Integer.parseInt(MyClassDataManager.user.getAddress());
                MyClassDataManager.roomIdStr = "000000" + roomId;
                MyClassDataManager.dbManager = MyClassDBManager.getInstance(userId, roomId);

            }
        }
        return instance;
    }


    /**
     * network 된 상태인지를 확인하는 method..
     */
    private boolean isNetworkAvailable() {
        // Delegates to NetworkUtils with the context stored at first creation.
        boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(context);
        if (isNetworkAvailable) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 파일 download callback
     */
    private interface DownloadCallBackListener {
        void onSuccess2();      // 다운로드 실패
        void onFail();          // 다운로드 성공
    }

    /**
     * Reports the end of an image upload chain. onSuccess3() comes after the upload and the
     * follow-up refresh both succeed, and onFail() comes on any failure along the way.
     */
    public interface UploadCallBackListener {
        void onSuccess3();      //success
        void onFail();          //fail
    }

    /**
     * fileUrl의 로컬 파일 다운로드 처리
     */
    private void downloadFile(String fileUrl, final String destinationFilePath,  DownloadCallBackListener callbackListener) {
        // Throws at once rather than enqueueing a request whose result could not be delivered.
        if(callbackListener == null) {      //callbackListener 생성시 null check
            throw new RuntimeException("The parent caller must implement CallbackLisener");
        }

        String server_path = fileUrl;
        // The host comes from the pdm.host.daycare system property, with a built-in default when
        // the property is unset.
        String host = System.getProperty("pdm.host.daycare", "https://api.daycare.example");
        // A URL not already under that host has its prefix rewritten. The regex matches from
        // "http:" through the last ":" followed by four digits, so a plain-http address with a
        // four-digit port is moved onto the configured host while its path is kept. A URL matching
        // neither form is requested unchanged.
        if (!server_path.startsWith(host)) {
            Log.d("SourceFile", "server_path pre:" + server_path);
            server_path = server_path.replaceAll("http\\:.*\\:[0-9]{4}", host);
            Log.d("SourceFile", "server_path after:" + server_path);
        }

        // The request is asynchronous: this method returns at once and the listener is called
        // later from the Retrofit callback.
        Call<ResponseBody> call = api.fetchUrl(server_path);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d("MyClassDataManager", "server contacted and has file");

                    // Only a successful HTTP status reaches the file write. writeResponseToFile
                    // returns false on any I/O error.
                    boolean writtenToDisk = writeResponseToFile(destinationFilePath, response.body());

                    Log.d("MyClassDataManager", "file download was a success? " + writtenToDisk);
                    // A completed write is reported through onFail() and a failed write through
                    // onSuccess2(). ChildDownloadImageCallBackListener and downSyncClass are
                    // written against this mapping.
                    if(writtenToDisk) {
                        callbackListener.onFail();
                    } else {
                        callbackListener.onSuccess2();
                    }

                } else {
                    Log.d("MyClassDataManager", "server contact failed");
                    // A non-successful HTTP status is reported the same way as a failed write.
                    callbackListener.onSuccess2();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MyClassDataManager", "error");
                // fail download
                callbackListener.onSuccess2();
            }
        });
    }

    /**
     * body 스트림 처리
     */
    private boolean writeResponseToFile(String destinationFilePath, ResponseBody body) {
        // The outer try catches IOExceptions thrown while closing the streams in the finally block
        // and turns them into a false result as well.
        try {
            File destinationFile = new File(destinationFilePath);
            // Copies the body in 4096-byte chunks until read() returns -1. FileOutputStream
            // creates the destination file or truncates an existing one.
            byte[] fileReader = new byte[4096];
            boolean success = false;
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                body.contentLength();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(destinationFile);
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                // success is set only after the last chunk is flushed. A copy interrupted by an
                // IOException therefore returns false, and the partly written file is left in
                // place.
                outputStream.flush();
                success = true;

            } catch (IOException e) {
                success = false;
            } finally {
                // Both streams are closed whether or not the copy succeeded.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            return success;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * ==============================================================
     * service call 처리
     * Network 여부를 먼저 확인하여 단말에서만 처리 가능한 항목들은 처리하고 통신이 가능한 모든 항목에는 통신을 포함시킴..
     * 최종적으로 callbackListner를 통해서 통신시 발생할 수 있는 Error항목을 activy에 전달..
     * ==============================================================
     */

    /**
     * 아이 정보를 서버에 등록하고, 사진이 있으면 이어서 업로드함..
     * @param child
     */
    public void insertChild(final MyClassChild child, final MyClassCallbackListener listener) {
        if(listener == null) {      //callbackListener 생성시 null check
            throw new RuntimeException("The parent caller must implement CallbackLisener");
        }

        // When offline the failure is reported synchronously, before this method returns, which
        // batch tallies see as an immediate result.
        if(!isNetworkAvailable()) {
            listener.onFailure();
            return;
        }

        Call<ChildResponse> call;
        String photo = child.readPhoto();
        // The "I" flag is passed along with the local sequence, memo, name, phone, note, order and
        // photo fields. The server's reply, not this call, supplies the child key.
        call = api.updateChild(String.valueOf(child.readSequence()), userId, roomIdStr, child.readMemo(), child.readName(), child.readPhone(), child.readNote(), "I", child.readOrder(), photo);
        call.enqueue(new Callback<ChildResponse>() {
            @Override
            public void onResponse(Call<ChildResponse> call, Response<ChildResponse> response) {
                ChildResponse items = response.body();
                // A missing body, a code other than 200 or a missing payload all count as failure.
                // Past this guard the response carries a ChildInfo, and the listener is called
                // once on every path.
                if (items == null || items.getRESULT_CODE() != 200 || items.getRESULT_DATA() == null) {
                    listener.onFailure();
                    return;
                }

                if (items.getRESULT_CODE() == 200) {
                    if (items.getRESULT_DATA() != null) {
                        ChildInfo childInfo = items.getRESULT_DATA();
                        String childKey = childInfo.getChildKey();
                        Log.d("MyClassDataManager", "insert OK : " + childInfo.getChildKey());
                        // The new server key is written onto the local row found by its sequence,
                        // so later updates and uploads for this child can address it by key.
                        dbManager.updateChildKey(child.readSequence(), childKey);

                        // readBirthday() is passed as the image path. When it is non-empty, the
                        // image goes up under the new key, and the listener is called only after
                        // both the upload and the child refresh finish.
                        if (child.readBirthday() != null && !child.readBirthday().isEmpty()) {
                            uploadChildImage("U", childKey, child.readBirthday(), new UploadCallBackListener() {
                                @Override
                                public void onSuccess3() {
                                    listener.onSuccess();
                                }
                                @Override
                                public void onFail() {
                                    listener.onFailure();
                                }
                            });
                        } else {
                            listener.onSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChildResponse> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    /**
     * 반(class)에 정보(className, image, memo..)에 대한 내용조회
     * @param listener
     */
    public void downloadClassInfo(MyClassCallbackListener listener) {

        /*
            반정보의 경우 원본 이미지에 대한 메모값을 관리하고 있으므로, 내 Local에 저장된 반 메모 정보를 가져옴
         */
        String myClassMemo = "";
        // The memo kept locally is read before the request and passed to saveClassRoom with the
        // server data, so refreshing from the server keeps it. The listener is not null-checked
        // here and must be non-null.
        MyClassRoom readClassRoom = dbManager.getClassRoom();
        if (readClassRoom != null) {
            if (readClassRoom.getMemo() != null) {
                myClassMemo = readClassRoom.getMemo();
            }
        }
        final String localMemo = myClassMemo;

        Call<MyClassResponse> call = api.getMyClass(userId, roomIdStr);
        call.enqueue(new Callback<MyClassResponse>() {
            @Override
            public void onResponse(Call<MyClassResponse> call, Response<MyClassResponse> response) {
                Log.d("MyClassDataManager", "onResponse :" + response.toString());

                MyClassResponse items = response.body();
                // Only a 200 reply with data is saved. A missing body, another code or a null
                // payload reports failure without touching the store.
                if (items == null || items.getRESULT_CODE() != 200 || items.getRESULT_DATA() == null) {
                    listener.onFailure();
                    return;
                }

                if (items.getRESULT_CODE() == 200) {
                    if (items.getRESULT_DATA() != null) {
                        MyClassInfo classInfo = items.getRESULT_DATA();

                        if (classInfo.getClassName() != null) {
                            classInfo.getClassName();
                        }

                        if (classInfo.getClassImage() != null) {
                            classInfo.getClassImage();
                        }
                        dbManager.saveClassRoom(classInfo, localMemo);
                        listener.onSuccess();
                    }
                }

            }

            @Override
            public void onFailure(Call<MyClassResponse> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    /**
     * Pushes local class data to the server when it differs from myClassInfo, which is the server
     * copy and is null when the server has none. myClassRoom must be non-null. Local getTeacher()
     * is compared with the server class name, local getYear() with the server class image, and
     * getMemo() is the path handed to uploadClassImage.
     */
    public void upSyncClass(MyClassRoom myClassRoom, MyClassInfo myClassInfo, MyClassCallbackListener listener, String imagePath) {

        if(listener == null) {      //callbackListener 생성시 null check
            throw new RuntimeException("The parent caller must implement CallbackLisener");
        }

        Log.d("MyClassDataManager", "UP SYNC");

        boolean upSyncMyClass = false;
        boolean upSyncImage = false;
        // An image upload is needed in three cases: the server has no class and a local memo
        // exists; getYear() differs ignoring case from the server image; or the server has a
        // class, getYear() is null and a memo exists.
        if (myClassInfo == null && myClassRoom.getMemo() != null && myClassRoom.getMemo().length() > 0) { // 내 클래스 로컬 정보가 없음
            upSyncImage = true;
        }
        if (myClassInfo != null && myClassRoom.getYear() != null && myClassInfo.getClassImage() != null && !myClassRoom.getYear().equalsIgnoreCase(myClassInfo.getClassImage())) {     // 내 클래스 이미지 정보가 변경됨....
            upSyncImage = true;
        }
        if (myClassInfo != null && myClassRoom.getYear() == null && myClassRoom.getMemo() != null && !myClassRoom.getMemo().isEmpty()) { // 내 클래스 로컬 정보가 없음
            upSyncImage = true;
        }

        // A name registration is needed when the server has no class, or when getTeacher() differs
        // ignoring case from the server name. For example, server "Rose" and local "rose" count as
        // equal, so nothing is sent.
        if (myClassInfo == null) {  // 내 클래스 온라인 정보가 없음..
            upSyncMyClass = true;
        }

        if (myClassInfo != null && myClassRoom.getTeacher() != null  && !myClassRoom.getTeacher().equalsIgnoreCase(myClassInfo.getClassName())) { // 서버 이름이 변경됨
            upSyncMyClass = true;
        }

        Log.d("MyClassDataManager", "upSyncMyClass:" + upSyncMyClass + ":" + upSyncImage + ":" + upSyncImage + ":" + myClassRoom.getMemo());

        // The name is sent first, then the image. When only the name changed, downloadClassInfo
        // re-reads the class so the local row takes server values. When both changed, the image
        // upload follows and its own refresh does that job. The imagePath argument reaches only
        // updateClassName.
        if (upSyncMyClass) {
            final boolean finalUpSyncImage = upSyncImage;
            updateClassName(myClassRoom.getTeacher(), imagePath, new MyClassCallbackListener() {
                @Override
                public void onSuccess() {
                    if (!finalUpSyncImage) {
                        downloadClassInfo(listener);
                    } else {
                        uploadClassImage("U", myClassRoom.getMemo(), new UploadCallBackListener() {
                            @Override
                            public void onSuccess3() {
                                listener.onSuccess();
                            }
                            @Override
                            public void onFail() {
                                listener.onFailure();
                            }
                        });
                    }
                }

                @Override
                public void onFailure() {
                    listener.onFailure();
                }
            });
            return;
        } else {
            // With no name change the image upload runs alone. If neither is needed, the listener
            // succeeds synchronously below.
            if (upSyncImage) {
                uploadClassImage("U", myClassRoom.getMemo(), new UploadCallBackListener() {
                    @Override
                    public void onSuccess3() {
                        listener.onSuccess();
                    }
                    @Override
                    public void onFail() {
                        listener.onFailure();
                    }
                });
                return;
            }
        }
        listener.onSuccess();
    }

    /**
     * edit holds change codes (4 photo, 1 memo, 2 name, 3 phone, as built in syncChildren) and
     * must be non-null. For example, [4] sends only the image upload, [1, 2] sends only the field
     * update, and [4, 1] sends the update and then the upload.
     */
    public void updateChild(MyClassChild child, ArrayList edit, MyClassCallbackListener listener) {

        if(listener == null) {      //callbackListener 생성시 null check
            throw new RuntimeException("The parent caller must implement updateChild CallbackLisener");
        }
        if(!isNetworkAvailable()) {
            listener.onFailure();
            return;
        }
        // 4: 사진 변경
        if (edit.size() == 1 && edit.contains(4)) {     // 사진 업로드만 업데이트 하면 된다.
            // contains(4) matches by Integer.equals, so the list must hold Integer values. An edit
            // list made only of the photo code skips the field update and uploads under the
            // existing key.
            uploadChildImage("U", child.readChildKey(), child.readBirthday(), new UploadCallBackListener() {
                @Override
                public void onSuccess3() {
                    listener.onSuccess();
                }
                @Override
                public void onFail() {
                    listener.onFailure();
                }
            });
            return;
        }

        Call<ChildResponse> call;
        // The "U" flag with the existing child key updates the server record. Unlike insertChild,
        // a reply with code 200 succeeds even without a payload.
        call = api.registerChild(userId, roomIdStr, child.readChildKey(), child.readMemo(), child.readName(), child.readPhone(), "U", child.readOrder(), child.readPhoto());
        call.enqueue(new Callback<ChildResponse>() {
            @Override
            public void onResponse(Call<ChildResponse> call, Response<ChildResponse> response) {
                ChildResponse items = response.body();
                if (items == null || items.getRESULT_CODE() != 200) {
                    listener.onFailure();
                    return;
                }

                if (items.getRESULT_CODE() == 200) {
                        // The image goes up only when the photo code is in edit and readBirthday()
                        // names a path. Otherwise the field update alone completes the call.
                        if (child.readBirthday() != null && !child.readBirthday().isEmpty() && edit.contains(4)) {
                            uploadChildImage("U", child.readChildKey(), child.readBirthday(), new UploadCallBackListener() {
                                @Override
                                public void onSuccess3() {
                                    listener.onSuccess();
                                }
                                @Override
                                public void onFail() {
                                    listener.onFailure();
                                }
                            });
                        } else {
                            listener.onSuccess();
                        }
                    }
            }

            @Override
            public void onFailure(Call<ChildResponse> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    public void updateClassName(String className, String localImageFile, MyClassCallbackListener listener) {
        // The listener is not null-checked here. Success needs only a non-null body with code 200;
        // the reply's payload is not stored, which is why upSyncClass re-reads the class
        // afterwards.
        if(!isNetworkAvailable()) {
            listener.onFailure();
            return;
        }

        Call<MyClassResponse> call = api.registerMyClass(userId, roomIdStr, className, localImageFile);
        call.enqueue(new Callback<MyClassResponse>() {
            @Override
            public void onResponse(Call<MyClassResponse> call, Response<MyClassResponse> response) {

                MyClassResponse items = response.body();
                if (items == null) {
                    listener.onFailure();
                    return;
                }

                if (items.getRESULT_CODE() != 200) {
                    listener.onFailure();
                    return;
                }
                listener.onSuccess();
            }

            @Override
            public void onFailure(Call<MyClassResponse> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    public void sendAlarm(int alarmType, String alarmText, AlarmCallbackListener alarmListener) {
        Call<AlarmResponse> call;
        // The first argument is user.getAge() from the current login. There is no connectivity
        // check and no failure callback: alarmListener hears only about a 200 reply and may be
        // null. A null body, another code or a transport error end silently.
        call = api.updatePushStatus(user.getAge(), alarmType, alarmText);
        call.enqueue(new Callback<AlarmResponse>() {
            @Override
            public void onResponse(Call<AlarmResponse> call, Response<AlarmResponse> response) {

                AlarmResponse items = response.body();
                if (items == null) {
                    return;
                }

                if (items.getRESULT_CODE() == 200) {
                    if (alarmListener != null) {
                        alarmListener.onAlarm();
                    }
                }
            }

            @Override
            public void onFailure(Call<AlarmResponse> call, Throwable t) {
            }
        });
    }

    /**
     * 아이 이미지 업로드 후 서버의 아이 정보를 다시 받아서 저장함.
     * @param childKey
     * @param imagePath
     * @param callback
     */
    public void uploadChildImage(final String lastUdper, final String childKey, final String imagePath, UploadCallBackListener callback) {
        // lastUdper is passed through to the API unchanged; every caller here passes "U". On every
        // path the callback is called once.
        if(callback == null) {      //callbackListener 생성시 null check
            throw new RuntimeException("The parent caller must implement CallbackLisener");
        }
        if(!isNetworkAvailable()) {
            callback.onFail();
            return;
        }

        //사진파일에 대한 multipart body parts 생성처리함..
        MultipartBody.Part body = null;
        // When no file exists at imagePath, the part stays null and the request is still sent,
        // just without a file part.
        if (FileUtils.fileExists(imagePath)) {
            File file = new File(imagePath);

            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The form field is named childImage and carries the file's own name.
            body = MultipartBody.Part.createFormData("childImage", file.getName(), requestFile);
        }
        Call<ChildResponse> call = api.uploadChildImage(childKey, lastUdper, body);
        call.enqueue(new Callback<ChildResponse>() {
            @Override
            public void onResponse(Call<ChildResponse> call, Response<ChildResponse> response) {

                ChildResponse items = response.body();
                if (items == null) {
                    callback.onFail();
                    return;
                }

                if (items.getRESULT_CODE() != 200) {
                    callback.onFail();
                    return;
                }

                // A 200 reply does not end the chain. refreshChild re-reads the child so the local
                // row gets the server's copy, and only that refresh calls onSuccess3().
                refreshChild(childKey, callback);
            }

            @Override
            public void onFailure(Call<ChildResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Fetches the child by key and passes the ChildInfo to dbManager.updateChildInfo. Any failure,
     * including a 200 reply without data, ends in onFail().
     */
    private void refreshChild(String childKey, UploadCallBackListener callback) {
        String myClassMemo = "";
        MyClassRoom readClassRoom = dbManager.getClassRoom();
        if (readClassRoom != null) {
            if (readClassRoom.getMemo() != null) {
                myClassMemo = readClassRoom.getMemo();
            }
        }

        final String localMemo = myClassMemo;
        Call<ChildResponse> call = api.getChild(childKey);
        call.enqueue(new Callback<ChildResponse>() {
            @Override
            public void onResponse(Call<ChildResponse> call, Response<ChildResponse> response) {
                Log.d("MyClassDataManager", "onResponse :" + response.toString());

                ChildResponse items = response.body();
                if (items == null || items.getRESULT_CODE() != 200 || items.getRESULT_DATA() == null) {
                    callback.onFail();
                    return;
                }

                if (items.getRESULT_CODE() == 200) {
                    if (items.getRESULT_DATA() != null) {
                        ChildInfo childInfo = items.getRESULT_DATA();
                        dbManager.updateChildInfo(childInfo);
                        callback.onSuccess3();
                    }
                }

            }

            @Override
            public void onFailure(Call<ChildResponse> call, Throwable t) {
                callback.onFail();
            }
        });
    }

    /**
     * 반 이미지에 대한 업데이트 처리..
     * @param imagePath
     * @param callback
     */
    public void uploadClassImage(final String lastUdper, final String imagePath, UploadCallBackListener callback) {
        // Same flow as uploadChildImage, but for the class. The file goes in a classImage part
        // with the user and room, and a 200 reply triggers refreshClassInfo before onSuccess3().
        if(callback == null) {      //callbackListener 생성시 null check
            throw new RuntimeException("The parent caller must implement CallbackLisener");
        }
        if (!isNetworkAvailable()) {
            callback.onFail();
            return;
        }

        //사진파일에 대한 multipart body parts 생성처리함..
        MultipartBody.Part body = null;
        if (FileUtils.fileExists(imagePath)) {
            File file = new File(imagePath);

            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            body = MultipartBody.Part.createFormData("classImage", file.getName(), requestFile);
        }

        Call<MyClassResponse> call = api.uploadMyClassImage(userId, roomIdStr, lastUdper, body);
        call.enqueue(new Callback<MyClassResponse>() {
            @Override
            public void onResponse(Call<MyClassResponse> call, Response<MyClassResponse> response) {

                MyClassResponse items = response.body();
                if (items == null) {
                    callback.onFail();
                    return;
                }

                if (items.getRESULT_CODE() != 200) {
                    callback.onFail();
                    return;
                }

                refreshClassInfo(callback);
            }

            @Override
            public void onFailure(Call<MyClassResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Works like downloadClassInfo but reports through an UploadCallBackListener. It reads the
     * local memo first and passes it back to saveClassRoom with the fetched class, so the upload's
     * refresh keeps it.
     */
    private void refreshClassInfo(UploadCallBackListener callback) {
        String myClassMemo = "";
        MyClassRoom readClassRoom = dbManager.getClassRoom();
        if (readClassRoom != null) {
            if (readClassRoom.getMemo() != null) {
                myClassMemo = readClassRoom.getMemo();
            }
        }

        final String localMemo = myClassMemo;
        Call<MyClassResponse> call = api.getMyClass(userId, roomIdStr);
        call.enqueue(new Callback<MyClassResponse>() {
            @Override
            public void onResponse(Call<MyClassResponse> call, Response<MyClassResponse> response) {
                Log.d("MyClassDataManager", "onResponse :" + response.toString());

                MyClassResponse items = response.body();
                if (items == null || items.getRESULT_CODE() != 200 || items.getRESULT_DATA() == null) {
                    callback.onFail();
                    return;
                }

                if (items.getRESULT_CODE() == 200) {
                    if (items.getRESULT_DATA() != null) {
                        MyClassInfo classInfo = items.getRESULT_DATA();

                        if (classInfo.getClassName() != null) {
                            classInfo.getClassName();
                        }

                        if (classInfo.getClassImage() != null) {
                            classInfo.getClassImage();
                        }
                        dbManager.saveClassRoom(classInfo, localMemo);
                        callback.onSuccess3();
                    }
                }

            }

            @Override
            public void onFailure(Call<MyClassResponse> call, Throwable t) {
                callback.onFail();
            }
        });
    }

    /**
     * 등원기록 db Update
     * @param listener
     */
    public void uploadAbsentLists(MyClassCallbackListener listener) {
        // Pushes each local child's attendance dates to the server, with each child reporting once
        // into a tally of size total. For example, with three children of which one has no dates,
        // the count is 1 at once. If both requests succeed the count reaches 3 and onSuccess
        // fires; if one fails, the last result makes 2+1=3 and onFailure fires.
        RealmList<MyClassChild> children = dbManager.getRoomChildren();
        successCount = 0;
        failCount = 0;

        final int total = children.size();
        // An empty room succeeds at once. Without this return, no tally call would happen and the
        // listener would never be called.
        if (total == 0) {
            listener.onSuccess();
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            MyClassChild upSyncChild = children.get(i);
            List<String> absentListInfo = makeAbsentList(upSyncChild.readClasses());
             if (absentListInfo.size() > 0) {      // 아이 결석정보가 존재하므로
                Log.d("MyClassDataManager", "insert absent :" + upSyncChild.readChildKey());
                syncAbsentChild(total, upSyncChild.readChildKey(), absentListInfo, listener);
             } else {
                Log.d("MyClassDataManager", "skip absent1 :" + upSyncChild.readChildKey());
                // A child with nothing to send still adds one success so the count can reach
                // total. If no child has dates, the final one triggers onSuccess synchronously
                // inside this loop.
                SyncAbsentCallBackListener absentCallBackListener = new SyncAbsentCallBackListener(total, listener);
                absentCallBackListener.onSuccess();
             }
        }
    }

    private void syncAbsentChild(int total, String childKey, List<String> absentLists, MyClassCallbackListener listener) {
        Call<ChildResponse> call;
        // Sends the sorted date strings for one child key. The tally listener gets exactly one
        // result, and a null body or a code other than 200 counts as a failure.
        call = api.syncChildAbsent(userId, roomIdStr, childKey, absentLists);
        final SyncAbsentCallBackListener absentCallBackListener = new SyncAbsentCallBackListener(total, listener);
        call.enqueue(new Callback<ChildResponse>() {
            @Override
            public void onResponse(Call<ChildResponse> call, Response<ChildResponse> response) {
                ChildResponse items = response.body();
                if (items == null) {
                    absentCallBackListener.onFailure();
                    return;
                }

                if (items.getRESULT_CODE() == 200) {
                    absentCallBackListener.onSuccess();
                } else {
                    absentCallBackListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ChildResponse> call, Throwable t) {
                absentCallBackListener.onFailure();
            }
        });
    }

    /**
     * 등원기록을 정렬된 날짜 문자열(연도+월+일) 목록으로 변환..
     * @param aList
     * @return
     */
    private List<String> makeAbsentList(RealmList<Attendance> aList) {
        // Builds one string per Attendance: getLateCount() as is, then getMonth()+1 and
        // getAbsentCount() each padded to two digits. For example, getLateCount() 7, getMonth() 2
        // and getAbsentCount() 4 give "70304". getMonth() 8 gives "09", and getMonth() 9 gives
        // "10" without padding.
        List<String> absentDateInfos = new ArrayList<>();
        for( Attendance aInfo : aList) {
            StringBuffer sb = new StringBuffer();
            sb.append(aInfo.getLateCount());
            if (aInfo.getMonth() < 9) {
                String strMonth = "0" + (aInfo.getMonth() + 1);
                sb.append(strMonth);
            } else {
                sb.append(aInfo.getMonth() + 1);
            }
            if (aInfo.getAbsentCount() < 10) {
                String strDay = "0" + aInfo.getAbsentCount();
                sb.append(strDay);
            } else {
                sb.append(aInfo.getAbsentCount());
            }
            absentDateInfos.add(sb.toString());
        }
        // The sort is lexicographic on the strings. Order matters because syncAbsentFromServer
        // compares this list with the sorted server list position by position.
        Collections.sort(absentDateInfos);
        Log.d("MyClassDataManager", "makeAbsentList :" + TextUtils.join(",", absentDateInfos));
        return absentDateInfos;
    }

    /**
     * 등원기록에 대해서 전체 재조회 처리..
     * @param list
     * @param listener
     */
    public void syncAbsentLists(List<AbsentListInfo> list, MyClassCallbackListener listener) {
        // Every child makes one tally call, a child without dates counting as an immediate
        // success, and each call tallies against the full list size.
        successCount = 0;
        failCount = 0;

        final int total = list.size();
        if (total == 0) {
            listener.onSuccess();
            return;
        }
        for(AbsentListInfo info : list) {
            // Server date strings are collected and sorted, then parsed and marked locally by
            // saveAbsentDates. Nothing is sent back to the server here.
            List<String> absentDateInfos = collectAbsentDates(info.getAbsent_list());
            if (absentDateInfos.size() > 0) {
                saveAbsentDates(total, info.getChildKey(), absentDateInfos, listener);
            } else {
                skipAbsentSync(total, listener);
            }
        }
    }

    /**
     * Copies getAbsentDate() from each entry and sorts the strings lexicographically, giving the
     * same shape as makeAbsentList so the two lists can be compared with equals.
     */
    private List<String> collectAbsentDates(List<AbsentDateInfo> dateInfo) {
        List<String> absentDateInfos = new ArrayList<>();
        for (AbsentDateInfo info : dateInfo) {
            absentDateInfos.add(info.getAbsentDate());
        }
        Collections.sort(absentDateInfos);
        return absentDateInfos;
    }

    private void saveAbsentDates(int total, String childKey, List<String> absentDateInfos, MyClassCallbackListener listener) {
        // Each string is parsed as yyyyMMdd in the default time zone and split into year,
        // zero-based month and day of month for dbManager.markAttendance. A month part of 03
        // therefore arrives as month 2. SimpleDateFormat is lenient by default, so an out-of-range
        // month or day rolls over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        for (String info : absentDateInfos) {
            try {
                Date date = sdf.parse(info);

                Calendar cal = Calendar.getInstance();
                TimeZone tz = TimeZone.getDefault();
                cal.setTimeZone(tz);
                cal.setTime(date);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day   = cal.get(Calendar.DAY_OF_MONTH);
                dbManager.markAttendance(childKey, year, month, day);
            } catch (ParseException p) {
                // A ParseException stops the loop and returns without reporting to the tally.
                // Later dates are not marked, and this child adds no count.
                return;
            }
        }

        // The single success for this child is reported only after every date has been marked.
        SyncAbsentCallBackListener absentCallBackListener = new SyncAbsentCallBackListener(total, listener);
        absentCallBackListener.onSuccess();
    }

    /**
     * Adds one success to the shared tally for a child with nothing to sync.
     */
    private void skipAbsentSync(int total, MyClassCallbackListener listener) {
        SyncAbsentCallBackListener absentCallBackListener = new SyncAbsentCallBackListener(total, listener);
        absentCallBackListener.onSuccess();
    }

    /**
     * 등원기록 callback interface
     */
    class SyncAbsentCallBackListener implements MyClassCallbackListener {

        /**
         * Each child gets its own instance with the same total, and all instances add to the
         * shared counters, so together they act as one tally. Success is reported once
         * successCount equals total. Failure is reported when the last result makes
         * successCount + failCount reach total while some results failed.
         */
        private MyClassCallbackListener listener;
        private int total;

        public SyncAbsentCallBackListener(int total, MyClassCallbackListener listener) {
            super();
            this.total = total;
            this.listener = listener;
        }

        @Override
        public void onFailure() {
            failCount++;
            Log.d("MyClassDataManager", "onFail :" + failCount + "/" + total);
            if(successCount + failCount == total) {
                listener.onFailure();
            }
        }

        @Override
        public void onSuccess() {
            successCount++;
            Log.d("MyClassDataManager", "onSuccess :" + successCount + "/" + total);
            if(total == successCount) {
                listener.onSuccess();
            } else if (successCount + failCount == total) {
                listener.onFailure();
            }
        }
    }

    /**
     * 아이들에 대해서 전체정보 재조회 처리..
     * @param list
     * @param listener
     */
    public void downSyncAllChildren(List<ChildInfo> list, MyClassCallbackListener listener, int accountId) {
        // Stores every server child locally under accountId, then downloads the images of those
        // that have one. A null list fails at once.
        Log.d("MyClassDataManager", "ALL DOWN SYNC");
        if(list == null) {
            listener.onFailure();
            return;
        }

        // Counting first fixes the tally size before any download starts. Children without images
        // take no part in that tally.
        int downloadImageCount = 0;
        for (int i = 0; i < list.size(); i++) {
            ChildInfo childInfo = list.get(i);
            dbManager.addChildFromInfo(childInfo, accountId);

            if (childInfo.getChildImage() != null && !childInfo.getChildImage().isEmpty()) {
                downloadImageCount++;
            }
        }
        if (downloadImageCount > 0) {
            successCount = 0;
            failCount = 0;
            for (int i = 0; i < list.size(); i++) {
                ChildInfo childInfo = list.get(i);
                if (childInfo.getChildImage() != null && !childInfo.getChildImage().isEmpty()) {
                    // Each image is saved in the app's files directory as with_child_ followed by
                    // the last path segment. For example, an image path ending in photos/a12.jpg
                    // is stored as with_child_a12.jpg, so two images with the same last segment go
                    // to the same file.
                    String downloadPath = context.getFilesDir().getAbsolutePath() + File.separator + "with_child_" + childInfo.getChildImage().substring(childInfo.getChildImage().lastIndexOf("/") + 1);
                    Log.d("MyClassDataManager", "downloadPath :" + downloadPath);
                    // Each download gets its own listener carrying the child key and local path,
                    // and all of them count against downloadImageCount.
                    downloadFile(childInfo.getChildImage(), downloadPath, new ChildDownloadImageCallBackListener(childInfo.getChildKey(), downloadPath, downloadImageCount, listener));
                }
            }
        } else {
            // With no images to fetch, the list is complete once stored, so success is reported
            // synchronously.
            listener.onSuccess();
        }
    }

    /**
     * 아이들에 대해서 전체 정보 등록 처리..
     * @param myChildren
     * @param listener
     */
    public void upSyncAllChildren(RealmList<MyClassChild> myChildren, MyClassCallbackListener listener) {
        // Uploads local children one at a time rather than in parallel: only the first insertChild
        // starts here, and ChildUpSyncCallBackListener starts each next one.
        Log.d("MyClassDataManager", "ALL UP SYNC");

        int total = myChildren.size();

        successCount = 0;
        failCount = 0;

        if (total == 0) {
            listener.onSuccess();
            return;
        }

        // The counters reset above drive the chain, and successCount doubles as the index of the
        // next child. With three children: insert 0 gives count 1, insert children.get(1) gives
        // count 2, insert children.get(2) gives count 3, and then onSuccess fires.
        ChildUpSyncCallBackListener callBackListener = new ChildUpSyncCallBackListener(myChildren, listener);
        insertChild(myChildren.get(0), callBackListener);
    }

    /*
        Server에 아이정보와 현재 DB에 반목록 정보중 서버에 존재하지 않는 아직 업로드 되지 않는 아이들에 대한 정보전체 업로드 callback처리..
     */
    class ChildUpSyncCallBackListener implements MyClassCallbackListener {

        private MyClassCallbackListener listener;
        private int total = 0;
        private RealmList<MyClassChild> children;

        public ChildUpSyncCallBackListener(RealmList<MyClassChild> children, MyClassCallbackListener listener) {
            super();
            this.children = children;
            this.total = children.size();
            this.listener = listener;
        }

        @Override
        public void onFailure() {
            // Children after the failed one are never attempted, and failCount is only logged.
            failCount++;
            Log.d("MyClassDataManager", "onDownloadFail :" + failCount + "/" + total);
            // A failure ends the chain, so it is reported at once.
            listener.onFailure();
        }

        @Override
        public void onSuccess() {
            successCount++;
            Log.d("MyClassDataManager", "onDownloadSuccess :" + successCount + "/" + total);
            if(total == successCount) {
                listener.onSuccess();
            } else if (successCount < total) {
                // Each step gets a fresh listener carrying the same list. The next index comes
                // from the shared successCount, so it stays correct only while no other batch
                // resets the counters.
                insertChild(children.get(successCount), new ChildUpSyncCallBackListener(children, listener));
            }
        }
    }

    /*
        반아이 전체정보에 대해서 이미지가 포함될 경우 복수 이미지 파일에 대한 download처리를 하기 위한 callback
     */
    class ChildDownloadImageCallBackListener implements DownloadCallBackListener {

        /**
         * Counts one image download. onFail() is the completed-download path of downloadFile, and
         * onSuccess2() counts a failure. The last result to arrive decides success or failure for
         * the whole set.
         */
        private MyClassCallbackListener listener;
        private int total = 0;
        private String childKey;
        private String localPath;

        public ChildDownloadImageCallBackListener(String childKey, String localpath, int total, MyClassCallbackListener listener) {
            super();
            this.childKey = childKey;
            this.localPath = localpath;
            this.total = total;
            this.listener = listener;
        }

        @Override
        public void onSuccess2() {
            failCount++;
            Log.d("MyClassDataManager", "onDownloadFail :" + failCount + "/" + total);
            if(successCount + failCount == total) {
                listener.onFailure();
            }
        }

        @Override
        public void onFail() {
            successCount++;
            // Only a completed download records localPath on the child, so a failed one leaves the
            // stored image as it was.
            dbManager.updateChildImage(childKey, localPath);
            Log.d("MyClassDataManager", "onDownloadSuccess :" + successCount + "/" + total);
            if(total == successCount) {
                listener.onSuccess();
            } else if (successCount + failCount == total) {
                listener.onFailure();
            }
        }
    }

    /**
     * Saves myClassInfo, the server class, into the local store, downloading the class image first
     * when needed. myClassInfo must be non-null because every branch reads it, and listener must
     * be non-null.
     */
    public void downSyncClass(MyClassRoom myClassRoom, MyClassInfo myClassInfo, MyClassCallbackListener listener) {

        if(listener == null) {      //callbackListener 생성시 null check
            throw new RuntimeException("The parent caller must implement CallbackLisener");
        }

        Log.d("MyClassDataManager", "DOWN SYNC");

        // A download is needed in three cases: there is no local room and the server has an image;
        // the local room has a null memo and the server has an image; or the server image is
        // non-empty and differs ignoring case from local getYear().
        boolean downSyncImage = false;
        if (myClassRoom == null && myClassInfo.getClassImage() != null) {
            downSyncImage = true;
        }

        if (myClassRoom != null && myClassRoom.getMemo() == null && myClassInfo.getClassImage() != null) {
            downSyncImage = true;
        }

        if (myClassRoom != null && myClassInfo.getClassImage() != null && myClassInfo.getClassImage().length() > 0 && myClassRoom.getYear() != null && !myClassRoom.getYear().equalsIgnoreCase(myClassInfo.getClassImage())) {
            downSyncImage = true;
        }

        if (downSyncImage) {
            // The target is the files directory plus with_myclass_ and the last path segment of
            // the server image. For example, a path ending in rooms/b7.png gives
            // with_myclass_b7.png.
            String downloadPath = context.getFilesDir().getAbsolutePath() + File.separator + "with_myclass_" + myClassInfo.getClassImage().substring(myClassInfo.getClassImage().lastIndexOf("/") + 1);
            Log.d("MyClassDataManager", "downloadPath :" + downloadPath);
            final String localPath = downloadPath;
            downloadFile(myClassInfo.getClassImage(), downloadPath, new DownloadCallBackListener() {
                // Both callbacks save localPath and report success, so the class is stored and the
                // caller proceeds even when the download did not complete.
                @Override
                public void onSuccess2() {
                    dbManager.saveClassRoom(myClassInfo, localPath);
                    listener.onSuccess();
                }

                @Override
                public void onFail() {
                    dbManager.saveClassRoom(myClassInfo, localPath);
                    listener.onSuccess();
                }
            });
        } else {
            // With no download, the class is saved with null in place of a local path.
            dbManager.saveClassRoom(myClassInfo, null);
            listener.onSuccess();
        }
    }

    /**
     * 아이들에 대해서 전체정보 재조회 처리..
     * @param list
     * @param myChildren
     * @param listener
     */
    public void syncChildren(List<ChildInfo> list, RealmList<MyClassChild> myChildren, MyClassCallbackListener listener) {

        // Reconciles server and local children in two steps. Step 1 calls deleteChild() for every
        // key that is on the server but not found locally. Those deletions report through the
        // tally only when there are no local children. Step 2 walks the local children. A child
        // without a key, or with a key the server lacks, is inserted. A child whose readUpdatedAt()
        // is greater than the server getEditdate() is updated. Any other child counts as an
        // immediate success.
        ArrayMap<String, Integer> newChildren = new ArrayMap<>(); // key : index
        // newChildren maps each server key missing locally to its index in list, found with
        // indexOf, which returns the first equal element. newChildrenList keeps the same keys in
        // insertion order so they can be walked by position.
        List<String> newChildrenList = new ArrayList<>(); // key: list
        List<String> localChildrenList = new ArrayList<>(); // key: list

        // Local check
        for (MyClassChild child : myChildren) {
            // Children without a key are left out here; step 2 sends them to insertChild.
            String child_key = child.readChildKey();
            if (child_key != null) {
                localChildrenList.add(child.readChildKey());
            }
        }
        if (list != null) {
            for (ChildInfo ch_info : list) {
                if (!localChildrenList.contains(ch_info.getChildKey())) {
                    newChildrenList.add(ch_info.getChildKey());
                    newChildren.put(ch_info.getChildKey(), list.indexOf(ch_info));
                }
            }
        }

        // 1. 서버에 새로운 아이가 생성된 case
        if (newChildren.size() > 0) {
            successCount = 0;
            failCount = 0;
            for (int index = 0; index < newChildren.size(); index++) {
                int new_index = newChildren.get(newChildrenList.get(index));
                // These deletions report into a tally of size newChildren.size() only when there
                // are no local children. Otherwise their results are dropped, and the step 2 tally
                // alone decides the outcome.
                if (myChildren.size() == 0) {
                   deleteChild(list.get(new_index).getChildKey(), new ChildSyncCallBackListener(newChildren.size(), listener));
                } else {
                    deleteChild(list.get(new_index).getChildKey(), new MyClassCallbackListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        }
        // With nothing local and nothing new on the server, the method succeeds at once. With no
        // local children but deletions started, the empty loop below does nothing and the deletion
        // listeners finish the tally.
        if (myChildren.size() == 0 && newChildren.size() == 0) {
            listener.onSuccess();
            return;
        }
        // 2. 서버와 로컬의 정보가 다른 아이가 존재하는 case
        successCount = 0;
        failCount = 0;
        for (MyClassChild upSyncChild : myChildren) {

            // A keyed child is looked up in the server list ignoring case; with no match it is
            // inserted as new.
            if (upSyncChild.readChildKey() != null) {     // 보완 Case

                ChildInfo childInfo = null;
                if (list != null && list.size() > 0){
                    for (ChildInfo ch_info : list) {
                        if (upSyncChild.readChildKey().equalsIgnoreCase(ch_info.getChildKey())) {
                            childInfo = ch_info;
                            break;
                        }
                    }
                }
                if (childInfo == null) {
                    insertChild(upSyncChild, new ChildSyncCallBackListener(myChildren.size(), listener));
                    continue;
                } else {
                    // Local data wins only when readUpdatedAt() is strictly greater than the
                    // server getEditdate(); equal values count as up to date.
                    if ((upSyncChild.readUpdatedAt()) > childInfo.getEditdate()) {
                        // 변경 항목: 4 사진, 1 메모, 2 이름, 3 전화번호
                        ArrayList<Integer> edits = new ArrayList<>();
                        // Codes are added for every non-empty field, not only changed ones. A
                        // child with a photo path and a name gives [4, 2], so updateChild sends
                        // the field update and then the image.
                        if (upSyncChild.readBirthday() != null && !upSyncChild.readBirthday().isEmpty()) {
                            edits.add(4);
                        }
                        if (upSyncChild.readMemo() != null && !upSyncChild.readMemo().isEmpty()) {
                            edits.add(1);
                        }
                        if (upSyncChild.readName() != null && !upSyncChild.readName().isEmpty()) {
                            edits.add(2);
                        }
                        if (upSyncChild.readPhone() != null && !upSyncChild.readPhone().isEmpty()) {
                            edits.add(3);
                        }
                        updateChild(upSyncChild, edits, new ChildSyncCallBackListener(myChildren.size(), listener));
                    } else {
                        Log.d("MyClassDataManager", "SKIP :" + upSyncChild.readChildKey());
                        // A skipped child is counted straight into successCount without a
                        // listener, filling its share of the myChildren.size() total.
                        successCount++;
                    }
                }
            } else {    // Local Test Case
                insertChild(upSyncChild, new ChildSyncCallBackListener(myChildren.size(), listener));
            }
            // Checked after each child so that a run where every child was skipped still reports
            // success; when listeners are pending, the last of them reports instead. For example,
            // with three children, one skipped and two updated, the count is 1 here and the two
            // updates bring it to 3.
            if (successCount == myChildren.size()) {
                listener.onSuccess();
            }
        }
    }

    class ChildSyncCallBackListener implements MyClassCallbackListener {

        /**
         * Uses the same tally rules as SyncAbsentCallBackListener. Instances share successCount
         * and failCount with the skipped-child counts added directly by syncChildren.
         */
        private MyClassCallbackListener listener;
        private int total;

        public ChildSyncCallBackListener(int total, MyClassCallbackListener listener) {
            super();
            this.total = total;
            this.listener = listener;
        }

        @Override
        public void onSuccess() {
            successCount++;
            Log.d("MyClassDataManager", "onDownloadSuccess :" + successCount + "/" + total);
            if(total == successCount) {
                listener.onSuccess();
            } else if (successCount + failCount == total) {
                listener.onFailure();
            }
        }

        @Override
        public void onFailure() {
            failCount++;
            Log.d("MyClassDataManager", "onDownloadFail :" + failCount + "/" + total);
            if(successCount + failCount == total) {
                listener.onFailure();
            }
        }
    }

    public void updateChildInfo(String childKey, String presentCall, MyClassCallbackListener listener) {
        // The early failure needs both conditions at once. Offline with a key, the request is
        // still enqueued and reports through its callbacks; online with an empty key, it is sent
        // as is. presentCall goes to setChildAbsent unchanged.
        if(!isNetworkAvailable() && (childKey == null || childKey.isEmpty())) {
            listener.onFailure();
            return;
        }

        Call<ChildResponse> call;
        call = api.setChildAbsent(userId, roomIdStr, childKey, presentCall);
        call.enqueue(new Callback<ChildResponse>() {
            @Override
            public void onResponse(Call<ChildResponse> call, Response<ChildResponse> response) {
                ChildResponse items = response.body();
                if (items == null) {
                    listener.onFailure();
                    return;
                }

                if (items.getRESULT_CODE() == 200) {
                    listener.onSuccess();
                    return;
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ChildResponse> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    public void syncAbsentFromServer(List<AbsentListInfo> onlineInfo, MyClassCallbackListener listener) {
        // Reconciles each local child's attendance dates with the server copy, giving one tally
        // result per local child. With no server entry, local dates are sent if there are any.
        // Server dates with no local dates are marked locally, and equal lists are skipped. Any
        // other difference sends the local list, so for example server [A, B] against local [A]
        // sends [A].
        RealmList<MyClassChild> children = dbManager.getRoomChildren();
        successCount = 0;
        failCount = 0;

        final int total = children.size();
        // An empty room succeeds here, and the loop below then does nothing.
        if (total == 0) {
            listener.onSuccess();
        }
        for (int i = 0; i < children.size(); i++) {
            MyClassChild upSyncChild = children.get(i);
            AbsentListInfo targetOnlineAbsentListInfo = findAbsentListInfo(onlineInfo, upSyncChild.readChildKey());
            List<String> localAbsentListInfo = makeAbsentList(upSyncChild.readClasses());
            if (targetOnlineAbsentListInfo == null) {
                Log.d("MyClassDataManager", "targetOnlineAbsentListInfo: null");
                if (localAbsentListInfo.size() > 0) {      // 아이 결석정보가 존재하므로
                    Log.d("MyClassDataManager", "insert absent :" + upSyncChild.readChildKey());
                    syncAbsentChild(total, upSyncChild.readChildKey(), localAbsentListInfo, listener);
                } else {
                    Log.d("MyClassDataManager", "skip absent1 :" + upSyncChild.readChildKey());
                    skipAbsentSync(total, listener);
                }
            } else {
                List<String> onlineAbsentListInfo = collectAbsentDates(targetOnlineAbsentListInfo.getAbsent_list());
                if (onlineAbsentListInfo.size() > 0 && localAbsentListInfo.size() == 0) {      // 아이 결석정보가 존재하므로
                    Log.d("MyClassDataManager", "down absent :" + upSyncChild.readChildKey());
                    saveAbsentDates(total, upSyncChild.readChildKey(), onlineAbsentListInfo, listener);
                } else {
                    // List.equals compares size and elements in order, which is why both lists are
                    // sorted before this comparison.
                    if (localAbsentListInfo.size() == onlineAbsentListInfo.size() && localAbsentListInfo.equals(onlineAbsentListInfo)) {
                        Log.d("MyClassDataManager", "skip absent2 :" + upSyncChild.readChildKey());
                        skipAbsentSync(total, listener);
                    } else {
                        Log.d("MyClassDataManager", "insert absent :" + upSyncChild.readChildKey());
                        syncAbsentChild(total, upSyncChild.readChildKey(), localAbsentListInfo, listener);
                    }
                }
            }
        }
    }

    /**
     * Linear search ignoring case. A null list or no match returns null, which the caller treats
     * as having no server entry. Entries must have non-null keys.
     */
    private AbsentListInfo findAbsentListInfo(List<AbsentListInfo> onlineList, String childKey) {
        if (onlineList == null) {
            return null;
        }
        for (AbsentListInfo info : onlineList) {
            if (info.getChildKey().equalsIgnoreCase(childKey)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 아이 삭제처리
     * @param childKey
     */
    public void deleteChild(String childKey, final MyClassCallbackListener listener) {
        // Removes the child on the server only; this method does not touch the local store.
        // Success requires a body with code 200.
        if(listener == null) {      //callbackListener 생성시 null check
            throw new RuntimeException("The parent caller must implement deleteChild CallbackLisener");
        }
        if(!isNetworkAvailable()) {
            listener.onFailure();
            return;
        }

        Call<ChildResponse> call;
        call = api.deleteChild(userId, roomIdStr, childKey);
        call.enqueue(new Callback<ChildResponse>() {
            @Override
            public void onResponse(Call<ChildResponse> call, Response<ChildResponse> response) {
                ChildResponse items = response.body();
                if (items == null) {
                    listener.onFailure();
                    return;
                }

                if (items.getRESULT_CODE() == 200) {
                    listener.onSuccess();
                    return;
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ChildResponse> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    /**
     * Chooses helper children, preferring the server's choice, with workDate used as the number
     * wanted. The local picker runs instead when offline or when dbManager reports an unassigned
     * child. It also runs when the reply is missing, is not 200, has no list, or yields a count
     * other than workDate.
     */
    public void fetchHelperChildren(int workDate, SelectorChildListener selectorChildListener, int accountId) {

        final ArrayList<Integer> results = new ArrayList<>();

        if(!isNetworkAvailable()) {
            pickHelperChildren(workDate, selectorChildListener, accountId);
            return;
        }

        if (dbManager.hasUnassignedChild(accountId)) {
            pickHelperChildren(workDate, selectorChildListener, accountId);
            return;
        }

        Call<SelectChildResponse> call = api.selectChildHelper(userId, roomIdStr, workDate, accountId);
        call.enqueue(new Callback<SelectChildResponse>() {
            @Override
            public void onResponse(Call<SelectChildResponse> call, Response<SelectChildResponse> response) {
                boolean pickHelper = true;
                SelectChildResponse items = response.body();
                if (items != null) {
                    if (items.getRESULT_CODE() == 200) {
                        List<SelectChildInfo> helperList = items.getRESULT_DATA();
                        if (helperList != null) {
                            for (SelectChildInfo helper : items.getRESULT_DATA()) {
                                // Each server key is turned into the local child's sequence, which
                                // is the id form onChildrenSelected receives.
                                MyClassChild theChild = dbManager.getChildByKey(helper.getChildKey());
                                results.add(theChild.readSequence());
                            }
                            // For example, workDate 2 with a reply naming two children reports
                            // those two. A reply naming one falls back to pickHelperChildren,
                            // which picks all of them from scratch.
                            if (workDate == results.size()) {
                                selectorChildListener.onChildrenSelected(results);
                                pickHelper = false;
                            }
                        }
                    }
                }
                if (pickHelper) {
                    pickHelperChildren(workDate, selectorChildListener, accountId);
                }
            }

            @Override
            public void onFailure(Call<SelectChildResponse> call, Throwable t) {
                pickHelperChildren(workDate, selectorChildListener, accountId);
            }
        });
    }

    /**
     * Makes a random local pick of workDate children by sequence. excluded holds the indices of
     * earlier helper selections for accountId, and dest holds the children getUnselectedHelpers
     * returns. A workDate of 0 reports an empty list.
     */
    public void pickHelperChildren(int workDate, SelectorChildListener selectorChildListener, int accountId) {
        ArrayList<Integer> results = new ArrayList<>();
        List<Integer> excluded = new ArrayList<>();
        RealmResults<SelectChild> selections = dbManager.getHelperSelections(accountId);
        if (selections.size() > 0) {
            for (SelectChild child : selections) {
                excluded.add(child.getIndex());
            }
        }

        Random r = new Random();
        ArrayList<MyClassChild> dest = dbManager.getUnselectedHelpers(userId, roomId, "N", accountId);
        int max = dest.size();

        int picked = 0;
        while (picked < workDate) {
            // With enough candidates, the slots from picked to workDate are filled by random draws
            // from dest. The first draw of a run is taken as is. Later draws repeat until they
            // avoid chosen children, and also excluded ones when dest is at least excluded.size()
            // plus the open slots. For example, dest 6, excluded 2, workDate 3 and picked 0 give 6
            // >= 5, so both lists are avoided.
            if (dest.size() >= workDate) {
                for (int i = picked; i < workDate; i++) {
                    // With a single candidate, nextInt is skipped and index 0 is used.
                    int index = (max == 1) ? 0 : r.nextInt(max);

                    int resultIndex = dest.get(index).readSequence();
                    if (results.size() == 0) {
                        results.add(resultIndex);
                        Log.d("MyClassDataManager", "Helper1 :" + resultIndex);
                    } else if (excluded.size() > 0 && dest.size() >= (excluded.size() + (workDate - picked))) {
                        while (results.contains(resultIndex) || excluded.contains(resultIndex)) {
                            index = r.nextInt(max);
                            resultIndex = dest.get(index).readSequence();
                        }
                        results.add(resultIndex);
                        Log.d("MyClassDataManager", "Helper2 :" + resultIndex);
                    } else {
                        while (results.contains(resultIndex)) {
                            index = r.nextInt(max);
                            resultIndex = dest.get(index).readSequence();
                        }
                        results.add(resultIndex);
                        Log.d("MyClassDataManager", "Helper3 :" + resultIndex);
                    }
                }
                picked = workDate;
            } else {
                // With too few candidates, all of them are taken, the stored selections are
                // cleared and the candidates reloaded. The next pass fills the remaining slots, or
                // the loop stops if the reload is empty. For example, workDate 3 with two
                // candidates takes those two, then draws one more after the reset.
                for (MyClassChild name : dest) {
                    results.add(name.readSequence());
                    Log.d("MyClassDataManager", "Helper4 :" + name.readSequence());
                }
                picked = results.size();

                dbManager.resetHelperSelections(userId, roomId);
                dest = dbManager.getUnselectedHelpers(userId, roomId, "N", accountId);
                max = dest.size();
                if (max == 0) {
                    break;
                }
                Log.d("MyClassDataManager", "RESET ::" + dest + ":" + max);
            }
        }

        // The result is reported synchronously; this method itself stores nothing.
        selectorChildListener.onChildrenSelected(results);
    }

    /**
     * 발표 원아 선정을 서버에 요청하고, 실패하면 로컬에서 선정하는 처리
     * @param workDate
     * @param selectorChildListener
     * @param accountId
     */
    public void fetchPresenterChildren(int workDate, SelectorChildListener selectorChildListener, int accountId) {

        // Same flow as fetchHelperChildren, but using registerChildPresenter and the presenter
        // picker. On an accepted reply it also starts fetchSelectChildren to refresh the stored
        // roles.
        final ArrayList<Integer> results = new ArrayList<>();

        if(!isNetworkAvailable()) {
            pickPresenterChildren(workDate, selectorChildListener, accountId);
            return;
        }
        if (dbManager.hasUnassignedChild(accountId)) {
            pickPresenterChildren(workDate, selectorChildListener, accountId);
            return;
        }

        Call<SelectChildResponse> call = api.registerChildPresenter(userId, roomIdStr, workDate, accountId);
        call.enqueue(new Callback<SelectChildResponse>() {
            @Override
            public void onResponse(Call<SelectChildResponse> call, Response<SelectChildResponse> response) {
                boolean pickPresenter = true;
                SelectChildResponse items = response.body();
                if (items != null) {
                    if (items.getRESULT_CODE() == 200) {
                        List<SelectChildInfo> helperList = items.getRESULT_DATA();
                        if (helperList != null) {
                            for (SelectChildInfo helper : items.getRESULT_DATA()) {
                                MyClassChild theChild = dbManager.getChildByKey(helper.getChildKey());
                                results.add(theChild.readSequence());
                            }
                            if (workDate == results.size()) {
                                selectorChildListener.onChildrenSelected(results);
                                fetchSelectChildren(accountId);
                                pickPresenter = false;
                            }
                        }
                    }
                }
                if (pickPresenter) {
                    pickPresenterChildren(workDate, selectorChildListener, accountId);
                }
            }

            @Override
            public void onFailure(Call<SelectChildResponse> call, Throwable t) {
                pickPresenterChildren(workDate, selectorChildListener, accountId);
            }
        });
    }

    /**
     * Same algorithm as pickHelperChildren. It draws from getUnselectedPresenters, excludes
     * earlier presenter selections, and resets with resetPresenterSelections when too few
     * candidates remain.
     */
    public void pickPresenterChildren(int workDate, SelectorChildListener selectorChildListener, int accountId) {
        ArrayList<Integer> results = new ArrayList<>();
        List<Integer> excluded = new ArrayList<>();
        RealmResults<SelectChild> selections = dbManager.getPresenterSelections(accountId);
        if (selections.size() > 0) {
            for (SelectChild child : selections) {
                excluded.add(child.getIndex());
            }
        }

        Random r = new Random();
        ArrayList<MyClassChild> dest = dbManager.getUnselectedPresenters(userId, roomId, "N", accountId);
        int max = dest.size();

        int picked = 0;
        while (picked < workDate) {
            if (dest.size() >= workDate) {
                for (int i = picked; i < workDate; i++) {
                    int index = (max == 1) ? 0 : r.nextInt(max);

                    int resultIndex = dest.get(index).readSequence();
                    if (results.size() == 0) {
                        results.add(resultIndex);
                        Log.d("MyClassDataManager", "Presenter1 :" + resultIndex);
                    } else if (excluded.size() > 0 && dest.size() >= (excluded.size() + (workDate - picked))) {
                        while (results.contains(resultIndex) || excluded.contains(resultIndex)) {
                            index = r.nextInt(max);
                            resultIndex = dest.get(index).readSequence();
                        }
                        results.add(resultIndex);
                        Log.d("MyClassDataManager", "Presenter2 :" + resultIndex);
                    } else {
                        while (results.contains(resultIndex)) {
                            index = r.nextInt(max);
                            resultIndex = dest.get(index).readSequence();
                        }
                        results.add(resultIndex);
                        Log.d("MyClassDataManager", "Presenter3 :" + resultIndex);
                    }
                }
                picked = workDate;
             } else {
                for (MyClassChild name : dest) {
                    results.add(name.readSequence());
                    Log.d("MyClassDataManager", "Presenter4 :" + name.readSequence());
                }
                picked = results.size();

                dbManager.resetPresenterSelections(userId, roomId);
                dest = dbManager.getUnselectedPresenters(userId, roomId, "N", accountId);
                max = dest.size();
                if (max == 0) {
                    break;
                }
                Log.d("MyClassDataManager", "RESET ::" + dest + ":" + max);
            }
        }

        RealmList<SelectChild> myChildren = new RealmList<>();
        for (int child_index : results) {
            SelectChild selectChild = new SelectChild();
        }

        selectorChildListener.onChildrenSelected(results);
    }

    /**
     * 오늘 선정된 아이들을 서버에 등록한 뒤 로컬 db에 저장함..
     * @param selectedSequences
     * @param accountId
     */
    public void updateSelectChildren(ArrayList<Integer> selectedSequences, int accountId) {
        // The chosen sequences are saved as helper selections for accountId on every path: after
        // the server call when online with no unassigned child, otherwise directly. Sequences with
        // no local child are left out of the keys sent.
        if (isNetworkAvailable() && !dbManager.hasUnassignedChild(accountId)) {
            List<String> childKeys = new ArrayList<>();
            for (Integer sequence : selectedSequences) {
                MyClassChild child = dbManager.getChildById(sequence);
                if (child != null) {
                    childKeys.add(child.readChildKey());
                }
            }
            Calendar calendar = Calendar.getInstance();
            // Today's date as yyyyMMdd, using the device's default time zone and locale.
            String today = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());

            Call<SelectChildResponse> call = api.registerChildHelper(userId, roomIdStr, today, childKeys);
            call.enqueue(new Callback<SelectChildResponse>() {
                @Override
                public void onResponse(Call<SelectChildResponse> call, Response<SelectChildResponse> response) {
                    SelectChildResponse items = response.body();
                    // Any response, even a null body or an error code, saves locally and then
                    // refreshes roles from the server. Only a transport failure skips the refresh.
                    dbManager.saveHelperSelections(selectedSequences, 0L, accountId);
                    fetchSelectChildren(accountId);
                }

                @Override
                public void onFailure(Call<SelectChildResponse> call, Throwable t) {
                    dbManager.saveHelperSelections(selectedSequences, 0L, accountId);
                }
            });
            return;
        }
        dbManager.saveHelperSelections(selectedSequences, 0L, accountId);
    }

    /**
     * Fetches the server's current selections for accountId and applies them to local children.
     * Failures are silent, so local roles stay as they were.
     */
    private void fetchSelectChildren(int accountId) {

        Call<SelectChildResponse> call = api.listChildHelpers(userId, roomIdStr, accountId);
        call.enqueue(new Callback<SelectChildResponse>() {
            @Override
            public void onResponse(Call<SelectChildResponse> call, Response<SelectChildResponse> response) {
                SelectChildResponse items = response.body();
                if (items != null) {
                    if (items.getRESULT_CODE() == 200) {
                        List<SelectChildInfo> selectedList = items.getRESULT_DATA();
                        if (selectedList != null) {
                            saveSelectChildInfos(selectedList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SelectChildResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Applies the helper and presenter flags per child key through updateChildRoles, in list
     * order.
     */
    private void saveSelectChildInfos(List<SelectChildInfo> presentChildInfos) {
        for (SelectChildInfo  info : presentChildInfos) {
            dbManager.updateChildRoles(info.getChildKey(), info.getHelper_yn(), info.getPresenter_yn());
        }
    }
}
