/*
 * Gson fills these fields: success is the string flag, errorCode the reason on failure, and result
 * the detail list.
 */
package com.brabelio.dsx.bean;

import java.util.List;

// Response envelope of an activity's detail page.
public class DetailRoot {
    private String success;
    private String errorCode;
    private List<DetailResult> result;

    public String getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<DetailResult> getResult() {
        return result;
    }
}
