/*
 * Collects the status codes to compare against the int RESULT_CODE of the response wrappers, and
 * the single-letter query type codes for insert, update and delete.
 */
package com.fenmezo.nurinori.pdm.model.response.myclass;

public class ResultConstants {
    public static final int RESULT_SUCCESS = 200;
    public static final int RESULT_FAIL = 201;
    public static final int RESULT_NO_DATA = 202;
    public static final int RESULT_CLASS_OVER = 203;
    public static final int RESULT_ATTENDED_OVER = 204;

    public static final String QUERY_TYPE_INSERT = "I";
    public static final String QUERY_TYPE_UPDATE = "U";
    public static final String QUERY_TYPE_DELETE = "D";
}
