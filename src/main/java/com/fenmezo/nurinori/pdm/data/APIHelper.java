package com.fenmezo.nurinori.pdm.data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API 호출 헬퍼 클래스
 * 네트워크 요청 시 반복되는 패턴을 재사용 가능한 메서드로 제공
 */
public abstract class APIHelper {

    /**
     * 네트워크 요청을 재시도와 함께 실행
     *
     * @param call       Retrofit 호출
     * @param maxRetries 최대 재시도 횟수
     * @param callback   응답 콜백
     */
    public static void enqueueWithRetry(Call call, int maxRetries, Callback callback) {
        call.enqueue(new RetryableCallback<Object>(call, maxRetries) {
            @Override
            public void onFinalFailure(Call call, Throwable t) {
                callback.onFailure(call, t);
            }

            @Override
            public void onFinalResponse(Call call, Response response) {
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * 응답이 성공적인지 확인 (2xx ~ 3xx 범위)
     *
     * @param response 응답 객체
     * @return 성공 여부
     */
    public static boolean isSuccessful(Response response) {
        int statusCode = response.code();
        return statusCode >= 200 && statusCode < 400;
    }
}
