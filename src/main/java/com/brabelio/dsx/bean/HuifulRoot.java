package com.brabelio.dsx.bean;

import java.util.List;

// Response envelope of a discussion with its replies (HuifulResult).
public class HuifulRoot {
    /**
     * success is a string compared with "1", not a boolean.
     */
    private String success;
    private String errorCode;
    private List<HuifulResult> result;

    public String getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<HuifulResult> getResult() {
        return result;
    }
}
