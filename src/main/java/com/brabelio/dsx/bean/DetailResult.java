/*
 * Groups four lists that together describe one activity detail: discussion times, praising users,
 * detail records and companies. Each getter returns the stored reference itself, with no copy and
 * no null check, so a caller that changes a returned list changes what this object holds.
 */
package com.brabelio.dsx.bean;

import java.util.List;

public class DetailResult {
    /**
     * Null until its setter is called, so callers need to check before iterating.
     */
    private List<ACTIVITY_DISCUSS_TIME> ACTIVITY_DISCUSS_TIME;
    private List<ACTIVITY_PRAISE_USER> ACTIVITY_PRAISE_USER;
    private List<ACTIVITY_DETIAL> ACTIVITY_DETIAL;
    private List<ACTIVITY_COMPANY> ACTIVITY_COMPANY;
    public void setACTIVITY_DISCUSS_TIME(List<ACTIVITY_DISCUSS_TIME> ACTIVITY_DISCUSS_TIME) {
        this.ACTIVITY_DISCUSS_TIME = ACTIVITY_DISCUSS_TIME;
    }
    public List<ACTIVITY_DISCUSS_TIME> getACTIVITY_DISCUSS_TIME() {
        return ACTIVITY_DISCUSS_TIME;
    }

    public void setACTIVITY_DETIAL(List<ACTIVITY_DETIAL> ACTIVITY_DETIAL) {
        this.ACTIVITY_DETIAL = ACTIVITY_DETIAL;
    }
    public List<ACTIVITY_DETIAL> getACTIVITY_DETIAL() {
        return ACTIVITY_DETIAL;
    }

    public void setACTIVITY_COMPANY(List<ACTIVITY_COMPANY> ACTIVITY_COMPANY) {
        this.ACTIVITY_COMPANY = ACTIVITY_COMPANY;
    }
    public List<ACTIVITY_COMPANY> getACTIVITY_COMPANY() {
        return ACTIVITY_COMPANY;
    }

    public void setACTIVITY_PRAISE_USER(List<ACTIVITY_PRAISE_USER> ACTIVITY_PRAISE_USER) {
        this.ACTIVITY_PRAISE_USER = ACTIVITY_PRAISE_USER;
    }
    public List<ACTIVITY_PRAISE_USER> getACTIVITY_PRAISE_USER() {
        return ACTIVITY_PRAISE_USER;
    }

}
