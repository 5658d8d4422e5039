/*
 * Mirrors a nested reply envelope in which response.body carries a list of MsrstnInfoInqireSvrVo
 * records and a totalCount.
 */
package com.fenmezo.nurinori.pdm.model.response.airkorea;

import java.util.List;

public class NearbyMsrstnListResponse {

    public Response response;

    public class Response {
        public Body body;
    }

    public class Body {
        public List<MsrstnInfoInqireSvrVo> items;
        public int totalCount;
    }
}
