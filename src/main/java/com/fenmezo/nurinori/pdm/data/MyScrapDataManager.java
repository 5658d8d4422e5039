/*
 * Keeps the user's scrap folders and their contents matched between a local store (dbManager) and
 * a remote API (apiEndpoint), through one process-wide instance whose settings live in static
 * fields set by init. Most public operations check connectivity, send one asynchronous request,
 * and write the matching change to the local store only when the response body's result code is
 * 200, then report through CallBackListener. sync chooses a direction: an empty local store is
 * filled from the server, and a store with dirty items replaces the server copy by deleting
 * everything remotely and re-uploading each local folder, then its contents, one request at a
 * time. init must run before any other call, because every method reads the static endpoint and
 * store.
 */
package com.fenmezo.nurinori.pdm.data;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Folder;
import com.fenmezo.nurinori.pdm.model.pdm.MyScrapDBManager;
import com.fenmezo.nurinori.pdm.model.response.scrap.MyScrapAllListResponse;
import com.fenmezo.nurinori.pdm.model.response.scrap.MyScrapResponse;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyScrapDataManager {

    /**
     * Created by the first init call and returned unchanged by every later call.
     */
    private static MyScrapDataManager instance = null;
    /**
     * Shared by every request. init replaces userId, token and dbManager when it sees other
     * credentials, while context and apiEndpoint keep the values from the first init.
     */
    private static Context context;
    private static String userId;
    private static String token;
    private static APIEndpoint apiEndpoint;
    private static MyScrapDBManager dbManager;


    /**
     * Uses the context stored by init. When this is false, the public operations report onError
     * without sending a request.
     */
    private boolean isNetworkAvailable() {

        if (NetworkUtils.isNetworkConnected(context)) {
            return true;
        } else {
            // 네트워크 연결 없음
            return false;
        }

    }

    /**
     * Fetches the whole scrap list and hands it to the local store. A 200 result with null or
     * empty data still counts as success and leaves the store untouched.
     */
    private void downSync(final CallBackListener Listener) {
        Log.d("MyScrapDataManager", "downSync");

        apiEndpoint.getMyScrapAllList(userId, token).enqueue(
                new Callback<MyScrapAllListResponse>() {
                    @Override
                    public void onFailure(Call<MyScrapAllListResponse> call, Throwable t) {
                        Listener.onError();
                    }

                    @Override
                    public void onResponse(Call<MyScrapAllListResponse> call, Response<MyScrapAllListResponse> response) {
                        // A null body, which Retrofit gives for a non-2xx HTTP status, or any
                        // result code other than 200 falls through to onError.
                        MyScrapAllListResponse rc = response.body();

                        if (rc != null) {
                            if (rc.getRESULT_CODE() == 200) {
                                if (rc.getRESULT_DATA() != null && rc.getRESULT_DATA().size() > 0) {
                                    dbManager.syncFromServer(rc.getRESULT_DATA());
                                }

                                Listener.onSuccess();
                                return;
                            }
                        }

                        Listener.onError();
                    }
                }
        );
    }

    /**
     * The first call builds the instance. Later calls keep the instance and context, but swap in
     * the new userId, token and store when the user id differs (ignoring case) or the token is a
     * different String object.
     */
    public static MyScrapDataManager init(Context context, String userId, String token) {
        if (instance == null) {

            instance = new MyScrapDataManager();
            MyScrapDataManager.context = context;
            MyScrapDataManager.userId = userId;
            MyScrapDataManager.token = token;

            // The endpoint is fetched only once. The store instance is tied to the user and token
            // given here.
            apiEndpoint = ApiManager.getInstance().getEndPoint();
            dbManager = MyScrapDBManager.getInstance(MyScrapDataManager.userId, MyScrapDataManager.token);

            Log.d("MyScrapDataManager", "inite MyClassDataManager " + MyScrapDataManager.userId + ":" + MyScrapDataManager.token);
        } else if (!MyScrapDataManager.userId.equalsIgnoreCase(userId) || MyScrapDataManager.token != token) {
            MyScrapDataManager.userId = userId;
            MyScrapDataManager.token = token;
            // The store is fetched again so later calls read and write the new user's data.
            dbManager = MyScrapDBManager.getInstance(userId, token);
        }

        return instance;
    }

    /**
     * Second half of each upload step. It sends the content ids of folders[index] into server
     * folder folderKey and then moves on to syncFolder(index + 1). Each step starts from the
     * previous step's callback, so folders go up one at a time in list order, and the first
     * failure ends the whole chain with onError.
     */
    private void syncFolderItems(final int folderKey, int index, final ArrayList folders, final CallBackListener Listener) {
        final MyScrap_Folder folder = (MyScrap_Folder) folders.get(index);
        ArrayList contentKeys = dbManager.getContentIds(folder.getType());

        // A folder with no contents sends no request. For example, with three folders, index 0
        // goes on to folder 1, and index 2 (the last) ends the chain with onSuccess.
        if (contentKeys.size() == 0) {
            if (index < folders.size() - 1) {
                syncFolder(index + 1, folders, Listener);
            } else {
                Listener.onSuccess();
            }
        } else {
            apiEndpoint.addScrapContentsArray(userId, token, folder.getSortOrder(), folderKey, contentKeys).enqueue(
                    new Callback<MyScrapResponse>() {
                        @Override
                        public void onFailure(Call<MyScrapResponse> call, Throwable t) {
                            Listener.onError();
                        }

                        @Override
                        public void onResponse(Call<MyScrapResponse> call, Response<MyScrapResponse> response) {
                            MyScrapResponse rc = response.body();

                            if (rc != null) {
                                if (rc.getRESULT_CODE() == 200) {
                                    // The folder's contents are marked as sent, keyed by its
                                    // sortOrder and type, before the chain continues. A later
                                    // failure therefore leaves earlier folders marked.
                                    dbManager.updateContentsFlag(folder.getSortOrder(), folder.getType());

                                    if (index < folders.size() - 1) {
                                        syncFolder(index + 1, folders, Listener);
                                    } else {
                                        Listener.onSuccess();
                                    }
                                    return;
                                }
                            }

                            Listener.onError();
                        }
                    }
            );
        }
    }

    /**
     * First half of each upload step. A folder whose count is 1 is not created remotely, and its
     * contents go straight to folder key 1. Any other folder is created with addScrapFolder, and
     * its contents go to the key the server returns.
     */
    private void syncFolder(final int index, final ArrayList folders, final CallBackListener Listener) {

        final MyScrap_Folder folder = (MyScrap_Folder) folders.get(index);

        if (folder.getCount() == 1) {
            this.syncFolderItems(1, index, folders, Listener);
        } else {
            apiEndpoint.addScrapFolder(userId, token, folder.getSortOrder(), folder.getMemo()).enqueue(
                    new Callback<MyScrapResponse>() {
                        @Override
                        public void onFailure(Call<MyScrapResponse> call, Throwable t) {
                            Listener.onError();
                        }

                        @Override
                        public void onResponse(Call<MyScrapResponse> call, Response<MyScrapResponse> response) {
                            MyScrapResponse rc = response.body();

                            if (rc != null) {
                                if (rc.getRESULT_CODE() == 200) {
                                    // A missing payload or a returned key of 0 or below counts as
                                    // failure and ends the chain.
                                    if (rc.getRESULT_DATA() != null && rc.getRESULT_DATA().getFolder_key() > 0) {
                                        // The contents upload is queued first, and only then is
                                        // the returned key stored locally against the folder's
                                        // type.
                                        syncFolderItems(rc.getRESULT_DATA().getFolder_key(), index, folders, Listener);
                                        dbManager.updateFolderCount(folder.getType(), rc.getRESULT_DATA().getFolder_key());
                                    } else {
                                        Listener.onError();
                                    }
                                } else {
                                    Listener.onError();
                                }
                            } else {
                                Listener.onError();
                            }
                        }
                    }
            );
        }

    }

    /**
     * Clears every scrap on the server, then rebuilds the server copy from the local store. The
     * results of getFolders(1) to getFolders(4) are joined into one list in that order, and
     * uploading starts at index 0.
     */
    private void upSync(final CallBackListener Listener) {
        Log.d("MyScrapDataManager", "upSync");

        apiEndpoint.deleteAllScraps(userId, token).enqueue(
                new Callback<MyScrapResponse>() {
                    @Override
                    public void onFailure(Call<MyScrapResponse> call, Throwable t) {
                        Listener.onError();
                    }

                    @Override
                    public void onResponse(Call<MyScrapResponse> call, Response<MyScrapResponse> response) {
                        MyScrapResponse rc = response.body();
                        if (rc != null) {
                            if (rc.getRESULT_CODE() == 200) {
                                ArrayList folders = new ArrayList();

                                for (int i = 1; i <= 4; i++) {
                                    folders.addAll(dbManager.getFolders(i));
                                }

                                // With no local folders there is nothing to upload, so the server
                                // stays empty and the sync succeeds.
                                if (folders.size() == 0) {
                                    Listener.onSuccess();
                                } else {
                                    syncFolder(0, folders, Listener);
                                }
                            } else {
                                Listener.onError();
                            }
                        } else {
                            Listener.onError();
                        }
                    }
                }
        );
    }

    /**
     * Looks up the server folder key stored for type and sends it through addScrapContent with
     * contentKey and sortOrder. On a 200 result, setContentsStatus records the change locally.
     */
    public void removeItem(final int contentKey, final int type, final int sortOrder, final CallBackListener Listener) {
        if (this.isNetworkAvailable()) {
            final int folderKey = dbManager.getFolderCount(type);
            // A stored key below 1 gives onError and no request is sent.
            if (folderKey < 1) {
                Listener.onError();
            } else {
                apiEndpoint.addScrapContent(userId, token, contentKey, folderKey, sortOrder).enqueue(
                        new Callback<MyScrapResponse>() {
                            @Override
                            public void onFailure(Call<MyScrapResponse> call, Throwable t) {
                                Listener.onError();
                            }

                            @Override
                            public void onResponse(Call<MyScrapResponse> call, Response<MyScrapResponse> response) {
                                MyScrapResponse rc = response.body();
                                if (rc != null) {
                                    if (rc.getRESULT_CODE() == 200) {
                                        dbManager.setContentsStatus(contentKey, type, sortOrder);
                                        Listener.onSuccess();
                                    } else {
                                        Listener.onError();
                                    }
                                } else {
                                    Listener.onError();
                                }
                            }
                        }
                );
            }
        } else {
            Listener.onError();
        }
    }

    /**
     * When a folder with the same type and name already exists locally, the code only shows a
     * toast, and neither onSuccess nor onError is called.
     */
    public void createFolder(final int type, final String folderName, final CallBackListener Listener) {
        if (dbManager.isFolderExists(type, folderName)) {
            Toast.makeText(context, "같은 이름의 폴더가 존재합니다.", Toast.LENGTH_SHORT).show();
        } else {
            if (this.isNetworkAvailable()) {
                apiEndpoint.addScrapFolder(userId, token, type, folderName).enqueue(
                        new Callback<MyScrapResponse>() {
                            @Override
                            public void onFailure(Call<MyScrapResponse> call, Throwable t) {
                                Listener.onError();
                            }

                            @Override
                            public void onResponse(Call<MyScrapResponse> call, Response<MyScrapResponse> response) {
                                MyScrapResponse rc = response.body();

                                if (rc != null) {
                                    if (rc.getRESULT_CODE() == 200) {
                                        // The folder is saved locally only once the server has
                                        // given it a key above 0. That key is stored with it for
                                        // later lookups by getFolderCount.
                                        if (rc.getRESULT_DATA() != null && rc.getRESULT_DATA().getFolder_key() > 0) {
                                            dbManager.addFolderAndUpdate(type, folderName, rc.getRESULT_DATA().getFolder_key());
                                            Listener.onSuccess();
                                        } else {
                                            Listener.onError();
                                        }
                                    } else {
                                        Listener.onError();
                                    }
                                } else {
                                    Listener.onError();
                                }
                            }
                        }
                );
            } else {
                Listener.onError();
            }
        }
    }

    /**
     * Sends type, a folder key and the contents list through deleteScrapContents. On a 200 result,
     * insertContents writes the same list locally.
     */
    public void updateItems(final int type, final int sortOrder, final ArrayList contents, final CallBackListener Listener) {
        if (this.isNetworkAvailable()) {
            // The key here is looked up by sortOrder, whereas removeItem and moveItems look it up
            // by type.
            final int folderKey = dbManager.getFolderCount(sortOrder);
            if (folderKey < 1) {
                Listener.onError();
            } else {
                apiEndpoint.deleteScrapContents(userId, token, type, folderKey, contents).enqueue(
                        new Callback<MyScrapResponse>() {
                            @Override
                            public void onFailure(Call<MyScrapResponse> call, Throwable t) {
                                Listener.onError();
                            }

                            @Override
                            public void onResponse(Call<MyScrapResponse> call, Response<MyScrapResponse> response) {
                                MyScrapResponse rc = response.body();

                                if (rc != null) {
                                    if (rc.getRESULT_CODE() == 200) {
                                        dbManager.insertContents(type, sortOrder, contents);
                                        Listener.onSuccess();
                                    } else {
                                        Listener.onError();
                                    }
                                } else {
                                    Listener.onError();
                                }
                            }
                        }
                );
            }
        } else {
            Listener.onError();
        }
    }

    /**
     * Removes a folder on the server first and, only on a 200 result, from the local store.
     */
    public void deleteFolder(final int type, final int sortOrder, final CallBackListener Listener) {

        if (this.isNetworkAvailable()) {
            final int folderKey = dbManager.getFolderCount(sortOrder);
            // The limit here is stricter than in the other methods: a stored key of 1 already
            // gives onError, and a key of 2 goes ahead with the request.
            if (folderKey <= 1) {
                Listener.onError();
            } else {
                apiEndpoint.deleteScrapFolder(userId, token, type, folderKey).enqueue(
                        new Callback<MyScrapResponse>() {
                            @Override
                            public void onFailure(Call<MyScrapResponse> call, Throwable t) {
                                Listener.onError();
                            }

                            @Override
                            public void onResponse(Call<MyScrapResponse> call, Response<MyScrapResponse> response) {
                                MyScrapResponse rc = response.body();

                                if (rc != null) {
                                    if (rc.getRESULT_CODE() == 200) {
                                        // The local folder is removed by sortOrder alone; type is
                                        // used only in the request.
                                        dbManager.deleteFolder(sortOrder);
                                        Listener.onSuccess();
                                    } else {
                                        Listener.onError();
                                    }
                                } else {
                                    Listener.onError();
                                }
                            }
                        }
                );
            }
        } else {
            Listener.onError();
        }
    }

    /**
     * Moves contents from one folder to another on the server. On a 200 result, updateContentsList
     * applies the same move locally.
     */
    public void moveItems(final int contentKey, final int fromType, final int toType, final ArrayList contents, final CallBackListener listener) {

        if (this.isNetworkAvailable()) {
            final int fromFolderKey = dbManager.getFolderCount(fromType);
            final int toFolderKey = dbManager.getFolderCount(toType);

            // Both keys come from the store by type, and both must be 1 or more before anything is
            // sent.
            if (fromFolderKey < 1 || toFolderKey < 1) {
                listener.onError();
            } else {
                apiEndpoint.moveScrapFolder(userId, token, contents, contentKey, fromFolderKey, toFolderKey).enqueue(
                        new Callback<MyScrapResponse>() {
                            @Override
                            public void onFailure(Call<MyScrapResponse> call, Throwable t) {
                                listener.onError();
                            }

                            @Override
                            public void onResponse(Call<MyScrapResponse> call, Response<MyScrapResponse> response) {
                                MyScrapResponse rc = response.body();

                                if (rc != null) {
                                    if (rc.getRESULT_CODE() == 200) {
                                        dbManager.updateContentsList(contentKey, fromType, toType, contents);
                                        listener.onSuccess();
                                    } else {
                                        listener.onError();
                                    }
                                } else {
                                    listener.onError();
                                }
                            }
                        }
                );
            }
        } else {
            listener.onError();
        }
    }

    /**
     * Checks the local state without testing connectivity first; being offline surfaces later
     * through the request's onFailure. A store that is neither empty nor dirty succeeds at once
     * with no request.
     */
    public void sync(final CallBackListener Listener) {
        if (dbManager.isEmptyState()) {
            this.downSync(Listener);
        } else if (dbManager.hasDirtyItems()) {
            this.upSync(Listener);
        } else {
            Listener.onSuccess();
        }
    }

    /**
     * onError carries no detail. It covers being offline, unusable folder keys, transport
     * failures, null bodies and non-200 result codes alike.
     */
    public interface CallBackListener {
        void onSuccess();

        void onError();
    }
}
