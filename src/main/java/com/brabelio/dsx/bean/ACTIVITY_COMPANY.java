package com.brabelio.dsx.bean;

// Company that runs an activity; only its logo is shown.
public class ACTIVITY_COMPANY {
    /**
     * The field name is the JSON key Gson fills.
     */
    private String logo_url;

    public String getLogo_url() {
        return logo_url;
    }
}
