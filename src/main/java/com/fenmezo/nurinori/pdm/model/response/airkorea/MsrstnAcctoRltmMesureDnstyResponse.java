/*
 * Mirrors a nested reply envelope: response holds body, which holds the item list and its
 * totalCount.
 */
package com.fenmezo.nurinori.pdm.model.response.airkorea;

import java.util.List;

public class MsrstnAcctoRltmMesureDnstyResponse {
    public Response response;

    public class Response {
        public Body body;
    }

    public class Body {
        public List<ArpltnInforInqireSvcVo> items;
        public int totalCount;
    }
}
