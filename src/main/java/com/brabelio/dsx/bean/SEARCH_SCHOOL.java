/*
 * Read-only holder of one school search hit: Id, name, logo url and activity count, the count kept
 * as a string.
 */
package com.brabelio.dsx.bean;

// One school found by a search.
public class SEARCH_SCHOOL {
    private String Id;
    private String name;
    private String logo_url;
    private String activity_number;

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getActivity_number() {
        return activity_number;
    }
}
