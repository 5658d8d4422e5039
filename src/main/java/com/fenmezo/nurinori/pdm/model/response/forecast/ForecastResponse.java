/*
 * Nested static classes mirror the reply's objects one for one; Gson fills their private fields by
 * the SerializedName keys, and since they have only getters they are read-only after parsing.
 */
package com.fenmezo.nurinori.pdm.model.response.forecast;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the forecast service's reply: {"response":{"header":{"resultCode","resultMsg"},
 * "body":{"items":{"item":[...]},"numOfRows","pageNo","totalCount"}}}. resultCode "00" means
 * success; with any other code the body may be missing.
 */
public class ForecastResponse {
    @SerializedName("response")
    private Response response;

    /**
     * Null when the JSON has no response object.
     */
    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("header")
        private Header header;
        @SerializedName("body")
        private Body body;

        public Header getHeader() {
            return header;
        }

        /**
         * Null when the reply carries no body, so check the header's result code first.
         */
        public Body getBody() {
            return body;
        }
    }

    public static class Header {
        @SerializedName("resultCode")
        private String resultCode;
        @SerializedName("resultMsg")
        private String resultMsg;

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }
    }

    public static class Body {
        @SerializedName("items")
        private Items items;
        /**
         * Stays 0 when the key is absent, because Gson leaves a missing primitive field at its
         * default.
         */
        @SerializedName("totalCount")
        private int totalCount;

        public Items getItems() {
            return items;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
