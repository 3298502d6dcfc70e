/*
 * Response envelope that holds a list of ACTIVITY_DETIAL records next to success, log_level and
 * errorCode strings; Discover_Head_Root uses the same four-field layout with a different element
 * type.
 */
package com.brabelio.dsx.bean;

import java.util.List;

public class DiscoverRoot {
    /**
     * Stored as given, so a null list and an empty list stay distinct.
     */
    private List<ACTIVITY_DETIAL> result;
    private String success;
    private String log_level;
    private String errorCode;
    public void setResult(List<ACTIVITY_DETIAL> result) {
        this.result = result;
    }
    public List<ACTIVITY_DETIAL> getResult() {
        return result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
    public String getSuccess() {
        return success;
    }

    public void setLog_level(String log_level) {
        this.log_level = log_level;
    }
    public String getLog_level() {
        return log_level;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    public String getErrorCode() {
        return errorCode;
    }

}
