/*
 * Wraps a Retrofit callback so that a transport failure, or a response APIHelper does not accept
 * as successful, sends a clone of the stored call again with this same object as its callback.
 * Once maxRetries retries are used up, the subclass receives the last failure or response through
 * onFinalFailure or onFinalResponse.
 */
package com.fenmezo.nurinori.pdm.data;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Http Request를 보냈는데, 실패했을 경우,  n회 반복해서 재시도
 */
public abstract class RetryableCallback<T> implements Callback<T> {
    private final static String TAG = "RetryableCallback";
    private final Call originalCall;
    private int maxRetries;
    private int retryCount = 0;

    public RetryableCallback(Call originalCall, int maxRetries) {
        this.originalCall = originalCall;
        this.maxRetries = maxRetries;
    }

    public abstract void onFinalFailure(Call<T> call, Throwable t);

    public abstract void onFinalResponse(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()));

        // retryCount is shared by both paths and is incremented after the comparison. With
        // maxRetries 2, the first two failures retry and the third is final.
        if (retryCount++ < maxRetries) {
            Log.v(TAG, "Retrying API Call -  (" + retryCount + " / " + maxRetries + ")");
            retry();
        } else {
            onFinalFailure(call, t);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!APIHelper.isSuccessful(response)) {
            if (retryCount++ < maxRetries) {
                Log.v(TAG, "Retrying API Call -  (" + retryCount + " / " + maxRetries + ")");
                retry();
            } else {
                // Once retries run out, the unsuccessful response is handed on as a response, not
                // turned into a failure.
                onFinalResponse(call, response);
            }
        } else {
            onFinalResponse(call, response);
        }
    }

    private void retry() {
        // A Retrofit Call can be executed only once, so each retry enqueues a fresh clone.
        originalCall.clone().enqueue(this);
    }

}
