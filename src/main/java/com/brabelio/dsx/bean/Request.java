package com.brabelio.dsx.bean;

import java.util.List;

// Plain response envelope; success is read as a public field, result lists missing profile keys.
public class Request {
    /**
     * Callers compare success with "1". Any other value, null included, is treated as failure.
     */
    public String success;
    private String errorCode;
    private List<user_info_keys> result;

    public String getErrorCode() {
        return errorCode;
    }

    public List<user_info_keys> getResult() {
        return result;
    }
}
