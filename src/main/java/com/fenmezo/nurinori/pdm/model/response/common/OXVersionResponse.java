/*
 * Models a version reply whose RESULT_DATA decodes to a Version holding an integer version number
 * and a server path string, next to the integer result code.
 */
package com.fenmezo.nurinori.pdm.model.response.common;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class OXVersionResponse {
    @SerializedName("RESULT_CODE")
    private int RESULT_CODE;

    /**
     * Null when RESULT_DATA is absent from the reply.
     */
    @SerializedName("RESULT_DATA")
    @Nullable
    private Version RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public Version getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable Version RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }

    /**
     * Because version is an int, a caller can compare it numerically with a stored value; a
     * missing version reads as 0.
     */
    public class Version {

        private String server_path;

        private int version;

        public String getServer_path() {
            return this.server_path;
        }

        public int getVersion() {
            return this.version;
        }

        public void setServer_path(String server_path) {
            this.server_path = server_path;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
