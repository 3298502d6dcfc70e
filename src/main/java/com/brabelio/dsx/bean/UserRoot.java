package com.brabelio.dsx.bean;

import java.util.List;

// Response envelope of a user search (ZanDetail entries).
public class UserRoot {
    /**
     * Gson matches these names to the JSON keys, and any missing key stays null.
     */
    private String success;
    private String errorCode;
    private List<ZanDetail> result;

    public String getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<ZanDetail> getResult() {
        return result;
    }
}
