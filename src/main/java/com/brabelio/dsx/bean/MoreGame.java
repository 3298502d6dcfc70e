/*
 * Gson fills success, errorCode and one page of SEARCH_ACTIVITY rows in result, for callers that
 * page through the search.
 */
package com.brabelio.dsx.bean;

import java.util.List;

// Response envelope of a paged activity search.
public class MoreGame {
    private String success;
    private String errorCode;
    private List<SEARCH_ACTIVITY> result;

    public String getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<SEARCH_ACTIVITY> getResult() {
        return result;
    }
}
