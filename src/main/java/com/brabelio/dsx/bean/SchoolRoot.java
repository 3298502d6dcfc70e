package com.brabelio.dsx.bean;

import java.util.List;

// Response holding the list of schools.
public class SchoolRoot {
    /**
     * Gson fills result by name and leaves it null if absent.
     */
    private List<SchoolResult> result;

    public List<SchoolResult> getResult() {
        return result;
    }
}
