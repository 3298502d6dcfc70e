/*
 * Read-only holder of one school entry with Id, name, activity time, site and image url; every
 * value, the time included, is a string, so callers do any parsing.
 */
package com.brabelio.dsx.bean;

// One school with its activity time and place.
public class SchoolResult {
    private String Id;
    private String name;
    private String activity_time;
    private String activity_site;
    private String img_url;

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public String getActivity_site() {
        return activity_site;
    }

    public String getImg_url() {
        return img_url;
    }
}
