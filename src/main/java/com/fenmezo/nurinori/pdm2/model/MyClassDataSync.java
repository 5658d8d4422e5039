/*
 * Runs a staged sync between the locally stored class data and the server, one network call at a
 * time. The constructor starts it at once: fetchMyClass picks a sync type from the class-info
 * reply. After that, nextSyncStep moves step from 1 (class info) to 2 (child lists), 3 (absent
 * lists) and 4 (helper and presenter selections), walking classIds through the shared childIndex
 * in stages 2–4. Each stage hands its reply to MyClassDataManager or to a local helper with a
 * MyClassRoomSyncListener: onSuccess calls nextSyncStep again, and onFailure passes to
 * callback.onFailure and starts no further stage. callback.onSuccess fires once, after the last
 * class of stage 4.
 */
package com.fenmezo.nurinori.pdm2.model;

import android.content.Context;
import android.util.Log;

import com.fenmezo.nurinori.pdm.data.MyClassApi;
import com.fenmezo.nurinori.pdm.data.MyClassApiManager;
import com.fenmezo.nurinori.pdm.data.MyClassDataManager;
import com.fenmezo.nurinori.pdm.interfaces.MyClassCallbackListener;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.model.response.myclass.AbsentListResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.ChildInfo;
import com.fenmezo.nurinori.pdm.model.response.myclass.ChildListResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.MyClassInfo;
import com.fenmezo.nurinori.pdm.model.response.myclass.MyClassResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.SelectChildInfo;
import com.fenmezo.nurinori.pdm.model.response.myclass.SelectChildResponse;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyClassDataSync {
    private String tag = MyClassDataSync.class.getSimpleName();
    private MyClassCallbackListener callback;
    /**
     * 0 until fetchMyClass sets it. 2 means nothing is stored locally and the server sent a class
     * (download). 1 means the server answered 202 and a local class exists (upload as insert). 3
     * means both sides have data (compare).
     */
    private int syncType = 0;
    private User user;
    private String schoolKey;
    private int memberId;
    private Context context;
    /**
     * Ids from ContentsDBManager.getOpenYmYears for this user; stages 2–4 each visit them in array
     * order.
     */
    private int classIds[];
    /**
     * Static, so every instance's requests use the value from the most recently constructed
     * instance; the same holds for api.
     */
    private static String memberKey;
    private static MyClassApi api;
    private MyClassDataManager dataManager;
    private MyClassDBManager dbManager;
    private ContentsDBManager contentsDb;

    /**
     * Current stage (1–4), which nextSyncStep reads to decide what comes next; it is 0 until
     * fetchMyClass gets a usable reply.
     */
    private int step = 0;
    /**
     * Position in classIds, shared by stages 2–4 and reset to 0 at the start of each one.
     */
    private int childIndex;
    private boolean initialized = false;

    public MyClassDataSync(Context context, User user, MyClassCallbackListener callback) {
        this.context = context;
        this.user = user;
        schoolKey = user.getToken();
        // The address string must parse as an int, or Integer.parseInt throws
        // NumberFormatException before any sync starts.
        memberId = Integer.parseInt(user.getAddress());
        contentsDb = ContentsDBManager.getInstance();
        ArrayList<Integer> openList = contentsDb.getOpenYmYears(user.getAddress());
        classIds = new int[openList.size()];
        for (int i = 0; i < openList.size(); i++) {
            classIds[i] = openList.get(i);
        }
        memberKey = user.getAddress();
        this.callback = callback;
        initialized = true;
        api = MyClassApiManager.getInstance().getApi();
        // The sync starts inside the constructor, so callback can fire as soon as the first
        // request completes.
        initSync();
    }

    /**
     * These counters live on the outer object, so every MultiSyncListener of this instance shares
     * them; syncChildTypes zeroes the success and failure counts before it creates one.
     */
    private int expectedCount = 0;
    private int successCount = 0;
    private int failCount = 0;

    /**
     * Merges several results into one call to delegate: success only when every expected result
     * succeeded, and failure once the results add up to expectedCount with at least one failure.
     * Example with expectedCount 2: two successes give onSuccess; success then failure, failure
     * then success, or two failures each give a single onFailure on the second result.
     */
    public class MultiSyncListener implements MyClassCallbackListener {
        private MyClassCallbackListener delegate;

        public MultiSyncListener(int expectedCount, MyClassCallbackListener delegate) {
            // Writes the outer expectedCount, not a field of its own.
            MyClassDataSync.this.expectedCount = expectedCount;
            this.delegate = delegate;
        }

        @Override
        public void onFailure() {
            failCount++;
            if ((successCount + failCount) == expectedCount || failCount == expectedCount) {
                delegate.onFailure();
            }
        }

        @Override
        public void onSuccess() {
            successCount++;
            // A success that completes the count after an earlier failure is reported as a
            // failure.
            if (successCount == expectedCount) {
                delegate.onSuccess();
            } else if (failCount + successCount == expectedCount) {
                delegate.onFailure();
            }
        }
    }

    /**
     * Links each dataManager step or local step back into the stage machine: success advances
     * through nextSyncStep, and failure ends the whole sync.
     */
    public class MyClassRoomSyncListener implements MyClassCallbackListener {

        public MyClassRoomSyncListener() {
        }

        @Override
        public void onFailure() {
            callback.onFailure();
        }

        @Override
        public void onSuccess() {
            nextSyncStep();
        }
    }



    private void initSync() {
        dbManager = MyClassDBManager.getInstance(schoolKey, memberId);
        dataManager = MyClassDataManager.getInstance(context, user);
        fetchMyClass();
    }

    private boolean isNetworkAvailable() {
        if (NetworkUtils.isNetworkConnected(context)) {
            return true;
        }
        return false;
    }

    private void fetchMyClass() {
        // Without a connection the sync fails at once, before anything is read locally.
        if (!isNetworkAvailable()) {
            callback.onFailure();
            return;
        }
        // Read before the request, so the reply is compared with the local state as it was when
        // the sync began; null means no class is stored yet.
        final MyClassRoom originClassRoom = dbManager.getClassRoom();
        api.getMyClass(schoolKey, memberKey).enqueue(new Callback<MyClassResponse>() {
            @Override
            public void onResponse(Call<MyClassResponse> call, Response<MyClassResponse> response) {
                MyClassResponse myClassResponse = response.body();
                if (myClassResponse == null) {
                    callback.onFailure();
                    return;
                }
                // A 200 with data chooses download (2) when nothing is stored locally, and compare
                // (3) otherwise.
                if (myClassResponse.getRESULT_CODE() == 200 && myClassResponse.getRESULT_DATA() != null) {
                    MyClassInfo classInfo = myClassResponse.getRESULT_DATA();
                    if (originClassRoom == null) {
                        setSyncType(2);
                    } else {
                        setSyncType(3);
                    }

                    syncMyClassInfo(originClassRoom, classInfo);
                } else if (myClassResponse.getRESULT_CODE() == 202 && originClassRoom != null) {
                    setSyncType(1);
                    syncMyClassInfo(originClassRoom, null);
                } else {
                    // Any other code, including 200 with null data, ends the sync.
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<MyClassResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
    private void setSyncType(int type) {
        Log.d(tag, "startSyncProcess :" + type);
        syncType = type;
    }

    private void syncMyClassInfo(MyClassRoom latestClass, MyClassInfo newClass) {
        // Setting stage 1 before the class step means the listener's nextSyncStep moves on to
        // stage 2.
        step = 1;
        if (syncType == 2) {
            dataManager.downSyncClass(latestClass, newClass, new MyClassRoomSyncListener());
        } else if (syncType == 1) {
            dataManager.upSyncClass(latestClass, null, new MyClassRoomSyncListener(), "I");
        } else {
            // upload only when the local copy is newer by more than five minutes
            if (latestClass != null && newClass.getEditdate() < latestClass.getUpdatedTime() && Math.abs(newClass.getEditdate() - latestClass.getUpdatedTime()) > 1000 * 60 * 5) {
                // Example: a server editdate of 1,000,000 and a local updatedTime of 1,400,000
                // differ by 400,000, which is more than 300,000 (5 × 60 × 1000), so the local
                // class is sent with "U". A gap of 200,000 skips straight to nextSyncStep without
                // an upload.
                dataManager.upSyncClass(latestClass, newClass, new MyClassRoomSyncListener(), "U");
            } else {
                nextSyncStep();
            }

        }
    }

    private void startChildSync() {
        // Stages 2–4 each start at classIds[0]; nextSyncStep then moves childIndex forward one
        // class per completed request.
        childIndex = 0;
        fetchChildList(classIds[childIndex]);
    }

    private void startAbsentSync() {
        childIndex = 0;
        fetchAbsentList(classIds[childIndex]);
    }

    private void startSelectSync() {
        childIndex = 0;
        fetchSelectChildList(classIds[childIndex]);
    }

    /**
     * Example with three class ids in stage 2: the replies for indexes 0 and 1 each fetch the next
     * class (1, then 2). The reply for index 2 fails the childIndex < 2 test, so step becomes 3
     * and the absent lists restart at index 0.
     */
    private void nextSyncStep() {
        Log.d(tag, "complete SyncStep :" + step);
        switch (step) {
            case 1:
                step = 2;
                startChildSync();
                break;
            case 2:
                if (childIndex < classIds.length - 1) {
                    fetchChildList(classIds[++childIndex]);
                    return;
                }
                step = 3;
                startAbsentSync();
                break;
            case 3:
                if (childIndex < classIds.length - 1) {
                    fetchAbsentList(classIds[++childIndex]);
                    return;
                }
                step = 4;
                startSelectSync();
                break;
            case 4:
                if (childIndex < classIds.length - 1) {
                    fetchSelectChildList(classIds[++childIndex]);
                    return;
                }
                // Reached only after the last class of stage 4 completes, so the caller gets a
                // single onSuccess per run.
                callback.onSuccess();
                break;

        }

    }

    private void fetchChildList(int classId) {
        // Local children of this class, read before the request; they are used for upload and to
        // decide whether a 202 leaves anything to send.
        final RealmList<MyClassChild> originChildList = dbManager.getChildrenByType(classId);
        api.listChildren(schoolKey, memberKey, classId).enqueue(new Callback<ChildListResponse>() {
            @Override
            public void onResponse(Call<ChildListResponse> call, Response<ChildListResponse> response) {
                ChildListResponse childListResponse = response.body();
                if (childListResponse == null) {
                    callback.onFailure();
                    return;
                }
                if (childListResponse.getRESULT_CODE() == 200 && childListResponse.getRESULT_DATA() != null) {
                    List<ChildInfo> childList = childListResponse.getRESULT_DATA();
                    syncChildList(originChildList, childList, classId);
                } else if (childListResponse.getRESULT_CODE() == 202) {
                    // On a 202 with no local children there is nothing to sync, so this class is
                    // skipped without a call to dataManager.
                    if (originChildList != null && originChildList.size() > 0) {
                        syncChildList(originChildList, null, classId);
                    } else {
                        if (childIndex < classIds.length - 1) {
                            fetchChildList(classIds[++childIndex]);
                        } else {
                            // childIndex is on the last class here, so nextSyncStep goes on to
                            // step 3.
                            nextSyncStep();
                        }
                    }
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ChildListResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    private void syncChildList(RealmList originChildList, List<ChildInfo> childList, int classId) {
        // Download (2) writes the server list for this class, upload (1) sends the local list, and
        // compare (3) passes both lists to syncChildren unless both are null.
        if (syncType == 2) {
            dataManager.downSyncAllChildren(childList, new MyClassRoomSyncListener(), classId);
        } else if (syncType == 1) {
            dataManager.upSyncAllChildren(originChildList, new MyClassRoomSyncListener());
        } else {
            // With both lists null nothing can differ, so the stage moves on directly.
            if (originChildList == null && childList == null) {
                nextSyncStep();
            } else {
                dataManager.syncChildren(childList, originChildList, new MyClassRoomSyncListener());
            }
        }
    }

    private void fetchAbsentList(int classId) {
        // Replies are handled as in fetchChildList: a null body or any other code fails, a 200
        // with data syncs that data, and a 202 syncs with null.
        api.listAbsentChildren(schoolKey, memberKey, classId).enqueue(new Callback<AbsentListResponse>() {
            @Override
            public void onResponse(Call<AbsentListResponse> call, Response<AbsentListResponse> response) {
                AbsentListResponse absentListResponse = response.body();
                if (absentListResponse == null) {
                    callback.onFailure();
                    return;
                }
                if (absentListResponse.getRESULT_CODE() == 200 && absentListResponse.getRESULT_DATA() != null) {
                    List absentInfos = absentListResponse.getRESULT_DATA();
                    syncRoom(absentInfos);
                } else if (absentListResponse.getRESULT_CODE() == 202) {
                    syncRoom(null);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<AbsentListResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    private void syncRoom(List absentInfos) {
        // Download needs a non-empty server list; type 2 with an empty or null list goes to
        // syncAbsentFromServer, as type 3 does.
        if (syncType == 2 && absentInfos != null && absentInfos.size() > 0) {
            dataManager.syncAbsentLists(absentInfos, new MyClassRoomSyncListener());
        } else if (syncType == 1) {
            dataManager.uploadAbsentLists(new MyClassRoomSyncListener());
        } else {
            dataManager.syncAbsentFromServer(absentInfos, new MyClassRoomSyncListener());
        }
    }

    private void fetchSelectChildList(int classId) {
        api.listChildHelpers(schoolKey, memberKey, classId).enqueue(new Callback<SelectChildResponse>() {
            @Override
            public void onResponse(Call<SelectChildResponse> call, Response<SelectChildResponse> response) {
                SelectChildResponse childListResponse = response.body();
                if (childListResponse == null) {

                    callback.onFailure();
                    return;
                }
                if (childListResponse.getRESULT_CODE() == 200 && childListResponse.getRESULT_DATA() != null) {
                    List<SelectChildInfo> selectedChildList = childListResponse.getRESULT_DATA();
                    syncSelectChildren(selectedChildList, classId);
                } else if (childListResponse.getRESULT_CODE() == 202) {
                    syncSelectChildren(null, classId);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<SelectChildResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    private void syncSelectChildren(final List<SelectChildInfo> selectedChildren, int classId) {
        // Type 2 with a non-empty server list applies it locally, and type 1 uploads. Everything
        // else, including type 2 with no server entries, compares the lists and uploads only when
        // they differ.
        if (syncType == 2 && selectedChildren != null && selectedChildren.size() > 0) {
            updateSelectChildren(selectedChildren, new MyClassRoomSyncListener(), classId);
        } else if (syncType == 1) {
            uploadChildren(new MyClassRoomSyncListener(), classId);
        } else {
            syncChildrenIfChanged(selectedChildren, new MyClassRoomSyncListener(), classId);
        }
    }

    private void updateSelectChildren(final List<SelectChildInfo> selectedChildResults, final MyClassCallbackListener listener, final int classId) {
        // Local role flags are written from the server list before the second request, so they
        // stay in place even if selectChildAs fails.
        for (SelectChildInfo info : selectedChildResults) {
            dbManager.updateChildRoles(info.getChildKey(), info.getHelper_yn(), info.getPresenter_yn());
        }
        api.selectChildAs(schoolKey, memberKey, classId).enqueue(new Callback<SelectChildResponse>() {
            @Override
            public void onResponse(Call<SelectChildResponse> call, Response<SelectChildResponse> response) {
                SelectChildResponse selectChildResponse = response.body();
                if (selectChildResponse == null) {
                    listener.onFailure();
                    return;
                }
                if (selectChildResponse.getRESULT_CODE() == 200 && selectChildResponse.getRESULT_DATA() != null) {
                    List<SelectChildInfo> serverSelections = selectChildResponse.getRESULT_DATA();
                    ArrayList<Integer> serverHelperIds = new ArrayList<>();
                    ArrayList<Integer> serverHelpIds = new ArrayList<>();
                    // Each one ends as the regdate of the last matching entry of its type, in
                    // reply order.
                    long helperTime = 0;
                    long helpTime = 0;
                    for (SelectChildInfo info : serverSelections) {
                        // Entries whose childKey has no local child are ignored, and types other
                        // than H or P (compared case-insensitively) are skipped.
                        MyClassChild child = dbManager.getChildByKey(info.getChildKey());
                        if (child != null) {
                            if (info.getType() != null && info.getType().equalsIgnoreCase("H")) {
                                serverHelperIds.add(child.readSequence());
                                helperTime = info.getRegdate();
                            } else if (info.getType() != null && info.getType().equalsIgnoreCase("P")) {
                                serverHelpIds.add(child.readSequence());
                                helpTime = info.getRegdate();
                            }
                        }
                    }

                    // An empty id list leaves the stored selections of that type for this class
                    // untouched.
                    if (serverHelperIds.size() > 0) {
                        dbManager.saveHelperSelections(serverHelperIds, helperTime, classId);
                    }
                    if (serverHelpIds.size() > 0) {
                        dbManager.savePresenterSelections(serverHelpIds, helpTime, classId);
                    }
                }

                listener.onSuccess();
            }

            @Override
            public void onFailure(Call<SelectChildResponse> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    private boolean isChildrenSynced(List<SelectChildInfo> selectedChildren, int classId) {
        // A null server list counts as out of sync, which sends the caller to uploadChildren.
        if (selectedChildren == null) {
            return false;
        }
        RealmList<MyClassChild> selectedChildRoles = dbManager.getChildrenByType(classId);

        // Counts local children whose key appears in the server list with equal helper and
        // presenter flags, compared case-insensitively; any mismatched pair returns false at once.
        // Example: three local children, two matched and equal, one missing from the list: count 2
        // ≠ 3, so the result is false.
        int count = 0;
        for (MyClassChild item : selectedChildRoles) {
            for (SelectChildInfo info : selectedChildren) {
                if (info.getChildKey().equalsIgnoreCase(item.readChildKey())) {
                    if (info.getHelper_yn().equalsIgnoreCase(item.readHelperYn())
                            && info.getPresenter_yn().equalsIgnoreCase(item.readPresenterYn())) {
                        count++;
                    } else {

                        return false;
                    }
                }
            }
        }
        return count == selectedChildRoles.size();
    }

    private void syncChildrenIfChanged(final List<SelectChildInfo> selectedChildren, final MyClassCallbackListener listener, int classId) {
        // A class with an unassigned child fails this stage before any comparison or upload.
        if (dbManager.hasUnassignedChild(classId)) {
            listener.onFailure();
            return;
        }
        if (!isChildrenSynced(selectedChildren, classId)) {
            uploadChildren(listener, classId);
        } else {
            listener.onSuccess();
        }
    }

    private void uploadChildren(final MyClassCallbackListener listener, int classId) {
        // Checked again here because type 1 calls this method directly, without going through
        // syncChildrenIfChanged.
        if (dbManager.hasUnassignedChild(classId)) {
            listener.onFailure();
            return;
        }
        RealmList<MyClassChild> selectedChildRoles = dbManager.getChildrenByType(classId);

        // The three lists are filled in the same loop, so index i of each list refers to the same
        // child.
        ArrayList<String> childKeys = new ArrayList<>();
        ArrayList<String> helperYns = new ArrayList<>();
        ArrayList<String> presenterYns = new ArrayList<>();
        for (MyClassChild item : selectedChildRoles) {
            childKeys.add(item.readChildKey());
            helperYns.add(item.readHelperYn());
            presenterYns.add(item.readPresenterYn());
        }
        api.syncChildHelper(schoolKey, memberKey, childKeys, helperYns, presenterYns).enqueue(new Callback<SelectChildResponse>() {
            @Override
            public void onResponse(Call<SelectChildResponse> call, Response<SelectChildResponse> response) {
                SelectChildResponse selectChildResponse = response.body();
                if (selectChildResponse == null) {
                    listener.onFailure();
                    return;
                }
                if (selectChildResponse.getRESULT_CODE() == 200) {
                    // Once the server accepts the role flags, the stored helper and presenter
                    // selections are sent.
                    syncChildTypes(listener, classId);
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<SelectChildResponse> call, Throwable t) {
                listener.onFailure();
            }
        });

    }



    /**
     * The counters are reset before the listener below is created. One shared listener expects
     * 2 results; an empty helper or presenter list counts as one success, so the helper
     * and presenter results together make up the 2.
     */
    private void syncChildTypes(final MyClassCallbackListener listener, int classId) {
        failCount = 0;
        successCount = 0;
        final MultiSyncListener multiListener = new MultiSyncListener(2, listener);

        RealmResults<SelectChild> selectedHelperList = dbManager.getHelperSelections(classId);
        ArrayList<String> helperKeys = new ArrayList<>();
        // Takes the registered time of the last helper selection whose child is still found
        // locally; that value becomes the regdate sent.
        long helperTime = 0;
        for (SelectChild chd : selectedHelperList) {
            // Selections whose id no longer resolves to a child are left out of the upload.
            MyClassChild item = dbManager.getChildById(chd.getIndex());
            if (item != null) {
                helperKeys.add(item.readChildKey());
                helperTime = chd.getRegisteredTime();
            }
        }
        if (helperKeys.size() > 0) {
            // format receives the long as a Number, which DateFormat treats as epoch milliseconds
            // and renders in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String regdate = sdf.format(helperTime);
            uploadChildTypes(helperKeys, regdate, "H", multiListener);
        } else {
            multiListener.onSuccess();
        }

        //send presenter
        RealmResults<SelectChild> selectedPresenterList = dbManager.getPresenterSelections(classId);
        ArrayList<String> presenterKeys = new ArrayList<>();
        for (SelectChild chd : selectedPresenterList) {
            MyClassChild item = dbManager.getChildById(chd.getIndex());
            if (item != null) {
                presenterKeys.add(item.readChildKey());
            }
            // The presenter regdate reuses helperTime and takes the last presenter row's time,
            // including rows whose child was not found.
            helperTime = chd.getRegisteredTime();
        }

        if (presenterKeys.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String presenterRegdate = sdf.format(helperTime);
            uploadChildTypes(presenterKeys, presenterRegdate, "P", multiListener);
        } else {
            multiListener.onSuccess();
        }

    }

    private void uploadChildTypes(final List<String> selectedChildren, final String regdate, final String type, final MyClassCallbackListener listener) {
        // One request per type. Only code 200 counts as a success; every other outcome, a
        // transport error included, counts as a failure toward the shared total.
        api.syncChildAsInsert(schoolKey, memberKey, selectedChildren, regdate, type).enqueue(new Callback<SelectChildResponse>() {
            @Override
            public void onResponse(Call<SelectChildResponse> call, Response<SelectChildResponse> response) {
                SelectChildResponse selectChildResponse = response.body();
                if (selectChildResponse == null) {
                    listener.onFailure();
                    return;
                }
                if (selectChildResponse.getRESULT_CODE() == 200) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<SelectChildResponse> call, Throwable t) {
                listener.onFailure();
            }
        });

    }
}
