/*
 * Holds a profile response's success flag, error code and PersonResult list, readable only through
 * getters with no setters.
 */
package com.brabelio.dsx.bean;

import java.util.List;

// Response envelope of a user profile.
public class PersonRoot {
    private String success;
    private String errorCode;
    private List<PersonResult> result;

    public String getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<PersonResult> getResult() {
        return result;
    }
}
