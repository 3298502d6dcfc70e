/*
 * Holds the summary of one activity: id, name, image URL, status, two counters and two flags, all
 * as strings. The fields are public and also have getters and setters, so callers can read or
 * change them either way with the same effect.
 */
package com.brabelio.dsx.bean;

public class GameItem {
    public String id;
    public String name;
    /**
     * Spelled is_applay, and its getIs_applay/setIs_applay accessors follow that spelling.
     */
    public String is_applay;
    public String img_url;
    /**
     * Counts are kept as text and must be parsed before any arithmetic.
     */
    public String praiseNumber;
    public String status;
    public String discussNumber;
    public String isPraise;
    public String getDiscussNumber() {
        return discussNumber;
    }
    public void setDiscussNumber(String discussNumber) {
        this.discussNumber = discussNumber;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getImg_url() {
        return img_url;
    }
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    public String getIsPraise() {
        return isPraise;
    }
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPraiseNumber() {
        return praiseNumber;
    }
    public void setPraiseNumber(String praiseNumber) {
        this.praiseNumber = praiseNumber;
    }
    public String getIs_applay() {
        return is_applay;
    }
    public void setIs_applay(String is_applay) {
        this.is_applay = is_applay;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }


}
