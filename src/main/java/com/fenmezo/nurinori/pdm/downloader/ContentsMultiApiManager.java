/*
 * Fetches activity data from the API in batches of 20 ids and saves each answer through
 * ContentsDBManager, sending one request at a time. The single shared instance is set up with
 * setCallbackListener, setDbManager and initialize, then started with startManager. checkNext
 * sends the next batch when none is pending and reports complete once no batches remain. Each
 * accepted response decrements pendingRequests and calls checkNext again, so the batches run as a
 * chain. A failed batch is reported by its index, and a lost network stops the manager and calls
 * onNetworkError.
 */
package com.fenmezo.nurinori.pdm.downloader;

import android.content.Context;
import android.util.Log;

import com.fenmezo.nurinori.pdm.data.APIEndpoint;
import com.fenmezo.nurinori.pdm.data.APIHelper;
import com.fenmezo.nurinori.pdm.data.ApiManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.response.contents.ContentsActivity;
import com.fenmezo.nurinori.pdm.model.response.contents.ContentsArrayActivityData;
import com.fenmezo.nurinori.pdm.model.response.contents.ContentsArrayActivityResponse;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentsMultiApiManager {
    private APIEndpoint apiEndpoint;
    private String userKey;
    private CallbackListener callbackListener;
    private Context context;

    private static ContentsMultiApiManager instance;
    private String logTag = getClass().getSimpleName();

    /**
     * Total batch count from initialize. The next batch index is totalBatches minus
     * remainingBatches.
     */
    private int totalBatches;
    private int remainingBatches;
    /**
     * Requests sent but not yet accepted. checkNext sends a batch only while this is below 1.
     */
    private int pendingRequests = 0;
    private int errorCount = 0;
    private int maxConcurrent = 5;
    /**
     * While false, checkNext sends nothing and responses are ignored.
     */
    private boolean running = false;
    private ArrayList primaryIds;
    private ArrayList secondaryIds;
    private ContentsDBManager dbManager;

    /**
     * The endpoint and user key are read once, here, and reused for every batch.
     */
    private ContentsMultiApiManager(Context context) {
        this.context = context;
        apiEndpoint = ApiManager.getInstance().getEndPoint();
        userKey = DBHelper.getInstance().findUser().getAddress();
    }

    // Batches of 20 ids: primary ids first (type "Y"), then secondary ids (type "N")
    private void requestBatch(final int batchIndex) {
        final ArrayList aids = new ArrayList();
        String myType = "Y";
        int skip = batchIndex * 20;
        if (skip < primaryIds.size()) {
            for (int i = skip; i < skip + 20; i++) {
                if (i < primaryIds.size()) {
                    aids.add(primaryIds.get(i));
                }
            }
        } else {
            myType = "N";
            // The primary ids fill ceil(p/20) batch slots, so subtracting that many times 20 maps
            // the index into the secondary list. With 45 primary ids, batch 3 gives skip 60 - 60 =
            // 0 and takes secondary ids 0 to 19.
            skip -= (primaryIds.size() % 20 == 0) ? (primaryIds.size() / 20) * 20 : (primaryIds.size() / 20 + 1) * 20;
            for (int i = skip; i < skip + 20; i++) {
                if (i < secondaryIds.size()) {
                    aids.add(secondaryIds.get(i));
                }
            }
        }

        // The type goes with the request and is passed to saveActivities, marking which list the
        // ids came from.
        Call<ContentsArrayActivityResponse> api = apiEndpoint.getActivityViewArray(aids, userKey, myType);
        final String finalMyType = myType;
        APIHelper.enqueueWithRetry(api, 10, new Callback<ContentsArrayActivityResponse>() {
            @Override
            public void onResponse(Call<ContentsArrayActivityResponse> call, Response<ContentsArrayActivityResponse> response) {
                if (!running) return;
                ContentsArrayActivityResponse arrayData = response.body();
                if (arrayData != null && arrayData.getRESULT_CODE() == 200 && arrayData.getRESULT_DATA() != null) {
                    ContentsArrayActivityData resultData = arrayData.getRESULT_DATA();

                    List<ContentsActivity> content = resultData.getContent();
                    if (content != null) {
                        dbManager.saveActivities(context, content, resultData.getImage_path(), userKey, finalMyType);
                    }
                    pendingRequests -= 1;
                    checkNext();
                } else if (arrayData != null && arrayData.getRESULT_CODE() == 202) {
                    pendingRequests -= 1;
                    checkNext();
                } else {
                    // Any other answer reports the batch index, and pendingRequests is left
                    // unchanged.
                    callbackListener.onBatchFailed(batchIndex);
                }
            }

            @Override
            public void onFailure(Call<ContentsArrayActivityResponse> call, Throwable t) {
                if (!running) return;
                callbackListener.onBatchFailed(batchIndex);
            }
        });
    }

    /**
     * The context is used only when the instance is first built. Later calls return the same
     * object.
     */
    public static ContentsMultiApiManager getInstance(Context context) {
        if(instance == null) {
            instance = new ContentsMultiApiManager(context);
        }
        return instance;
    }

    private void checkNext() {
        // The network check comes first, so a lost connection stops the manager before any
        // completion or new request.
        if (!NetworkUtils.isNetworkConnected(context)) {
            stop();
            callbackListener.onNetworkError();
            return;
        }
        if (running) {
            Log.d(logTag, "nextCheck:" + remainingBatches + ":" + pendingRequests);
            // Completion needs both no batches left and no request in flight.
            if (remainingBatches == 0 && pendingRequests == 0) {
                callbackListener.complete();
            } else {
                // Batch indexes are taken in order. The loop sends at most one request because
                // pendingRequests reaches 1 after the first.
                while (remainingBatches > 0 && pendingRequests < 1) {
                    requestBatch(totalBatches - remainingBatches);
                    pendingRequests += 1;
                    remainingBatches -= 1;
                }
            }
        }
    }

    /**
     * Clears the shared instance so that the next getInstance builds a new one.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void initialize(ArrayList primaryIds, ArrayList secondaryIds) {
        Log.d(logTag, "startAPIMANAGER :" + primaryIds.size() + ":" + secondaryIds.size());
        this.primaryIds = primaryIds;
        this.secondaryIds = secondaryIds;
        // The total is ceil(p/20) plus ceil(s/20), so 45 primary and 10 secondary ids give 3 + 1 =
        // 4 batches.
        totalBatches = ((primaryIds.size() % 20 > 0) ? primaryIds.size() / 20 + 1 : primaryIds.size() / 20) + ((secondaryIds.size() % 20 > 0) ? secondaryIds.size() / 20 + 1 : secondaryIds.size() / 20);
        remainingBatches = totalBatches;
        pendingRequests = 0;
    }

    public void setDbManager(ContentsDBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * An index other than -1 resumes from that batch: with 4 batches, index 2 leaves 2 remaining
     * and the next request is batch 2.
     */
    public void startManager(int index) {
        running = true;
        if (index != -1) {
            remainingBatches = totalBatches - index;
        }
        Log.d(logTag, "startManager :" + index);
        checkNext();
    }

    public interface CallbackListener {
        void complete();

        void onBatchFailed(int index);

        void onNetworkError();
    }

    /**
     * Only clears running. A request already sent still returns, but its callback exits early.
     */
    public void stop() {
        if (!running) return;
        running = false;
    }
}
