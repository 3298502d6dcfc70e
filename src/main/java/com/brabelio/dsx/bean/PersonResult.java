/*
 * Plain profile record with a getter and setter for each field. Gson can fill it, or code can set
 * it by hand, and the whole object can be put as one extra. Every field is a String, so no value
 * is checked or converted here.
 */
package com.brabelio.dsx.bean;

// A user's profile; Serializable so it can travel in an Intent.
public class PersonResult implements java.io.Serializable {
    /**
     * The capital letter follows the JSON key Id, because Gson matches field names.
     */
    private String Id;
    private String name;
    private String avatar_url;
    private String username;
    /**
     * birthday, sex and entrance_time stay as the strings received, and no format is checked, so
     * callers parse them if they need dates or codes.
     */
    private String birthday;
    private String sex;
    private String school_name;
    private String professional;
    private String entrance_time;
    private String mobile;
    private String signature;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getEntrance_time() {
        return entrance_time;
    }

    public void setEntrance_time(String entrance_time) {
        this.entrance_time = entrance_time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * signature may be null when the JSON has no such key, because Gson leaves missing fields
     * unset.
     */
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
