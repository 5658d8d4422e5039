/*
 * Wraps a plan reply: a result code and a RESULTDATA whose contentsList holds ContentsList
 * entries. The fields have no @SerializedName, so under Gson's default naming the keys are
 * RESULT_CODE and RESULT_DATA, and an absent code leaves the int at 0.
 */
package com.fenmezo.nurinori.pdm.model.response.plan;

public class PlanResponse {
    private int RESULT_CODE;
    private RESULTDATA RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    public RESULTDATA getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(RESULTDATA RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
