/*
 * Holds one item's display data as seven String fields behind plain getters and setters: an id, a
 * name, image, video and company-logo URLs, and an activity site and time. Nothing is validated or
 * converted, so each value stays null until set and comes back exactly as stored.
 */
package com.brabelio.dsx.bean;

public class DISCOVER_HEAD_DETIAL {
    private String activity_site;
    private String activity_time;
    private String belong_to_company_logo_url;
    private String Id;
    private String img_url;
    private String name;
    /**
     * Spelled with a lowercase v and a capital I, and the getVIdeo_url/setVIdeo_url accessors keep
     * that spelling, so any code that matches this property by name must use it as written.
     */
    private String vIdeo_url;
    public void setActivity_site(String activity_site) {
        this.activity_site = activity_site;
    }
    public String getActivity_site() {
        return activity_site;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }
    public String getActivity_time() {
        return activity_time;
    }

    public void setBelong_to_company_logo_url(String belong_to_company_logo_url) {
        this.belong_to_company_logo_url = belong_to_company_logo_url;
    }
    public String getBelong_to_company_logo_url() {
        return belong_to_company_logo_url;
    }

    public void setId(String Id) {
        this.Id = Id;
    }
    public String getId() {
        return Id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    public String getImg_url() {
        return img_url;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setVIdeo_url(String vIdeo_url) {
        this.vIdeo_url = vIdeo_url;
    }
    public String getVIdeo_url() {
        return vIdeo_url;
    }

}
