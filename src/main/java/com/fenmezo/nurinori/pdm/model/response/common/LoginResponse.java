/*
 * Models the login reply, mapping the JSON RESULT_DATA object onto a UserInfomation field, so
 * callers read the signed-in user through getUserInfo.
 */
package com.fenmezo.nurinori.pdm.model.response.common;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("RESULT_CODE")
    private int RESULT_CODE;

    @SerializedName("RESULT_DATA")
    @Nullable
    private UserInfomation userInfo;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    /**
     * Returns null when the reply had no RESULT_DATA, so check the result code first.
     */
    public UserInfomation getUserInfo() {
        return userInfo;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setUserInfo(UserInfomation userInfo) {
        this.userInfo = userInfo;
    }
}
