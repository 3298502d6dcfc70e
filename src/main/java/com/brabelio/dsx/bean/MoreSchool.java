/*
 * Gson fills success, errorCode and one page of SEARCH_SCHOOL rows in result, for callers that
 * page through the search.
 */
package com.brabelio.dsx.bean;

import java.util.List;

// Response envelope of a paged school search.
public class MoreSchool {
    private String success;
    private String errorCode;
    private List<SEARCH_SCHOOL> result;

    public String getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<SEARCH_SCHOOL> getResult() {
        return result;
    }
}
