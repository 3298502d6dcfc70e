/*
 * Read-only holder of one activity search hit: its Id, name, owning company's logo url, time and
 * site, all kept as strings with no constructor or setters.
 */
package com.brabelio.dsx.bean;

// One activity found by a search.
public class SEARCH_ACTIVITY {
    private String Id;
    private String name;
    private String belong_to_company_logo_url;
    private String activity_time;
    private String activity_site;

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public String getBelong_to_company_logo_url() {
        return belong_to_company_logo_url;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public String getActivity_site() {
        return activity_site;
    }
}
