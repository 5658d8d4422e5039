/*
 * Models the app version check reply. Explicit Gson names map RESULT_CODE and RESULT_DATA to a
 * result code and a nullable AppVersion that holds a version string and a server path.
 */
package com.fenmezo.nurinori.pdm.model.response.common;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class AppVersionResponse {

    @SerializedName("RESULT_CODE")
    private int RESULT_CODE;

    /**
     * Null when the reply omits RESULT_DATA, so a version check must handle that case before
     * reading the version.
     */
    @SerializedName("RESULT_DATA")
    @Nullable
    private AppVersion RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public AppVersion getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable AppVersion RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }

    public class AppVersion {

        private String server_path;

        /**
         * The version is a string here, unlike the int in OXVersionResponse, so any ordering needs
         * parsing by the caller.
         */
        private String version;

        public String getServer_path() {
            return server_path;
        }

        public String getVersion() {
            return version;
        }

        public void setServer_path(String server_path) {
            this.server_path = server_path;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

}
