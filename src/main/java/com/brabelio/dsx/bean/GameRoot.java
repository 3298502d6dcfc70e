/*
 * Gson-filled envelope with a string success flag, an errorCode for failures, and the
 * ACTIVITY_DETIAL items in result.
 */
package com.brabelio.dsx.bean;

import java.util.List;

// Response envelope whose result holds activities (ACTIVITY_DETIAL).
public class GameRoot {
    private String success;
    private String errorCode;
    private List<ACTIVITY_DETIAL> result;

    public String getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<ACTIVITY_DETIAL> getResult() {
        return result;
    }
}
