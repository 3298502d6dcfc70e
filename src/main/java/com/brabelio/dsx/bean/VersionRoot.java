package com.brabelio.dsx.bean;

import java.util.List;

// Response listing the app versions, newest first.
public class VersionRoot {
    /**
     * Gson leaves result null when the key is missing.
     */
    private List<VersionResult> result;

    public List<VersionResult> getResult() {
        return result;
    }
}
