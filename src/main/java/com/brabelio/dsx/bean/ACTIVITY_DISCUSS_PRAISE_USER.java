/*
 * Gson fills the fields of one praiser from JSON, and the setters let the app build one for the
 * current user. name and signature can be set but have no getter here.
 */
package com.brabelio.dsx.bean;

// One user who praised a discussion; also built locally when the own praise is added.
public class ACTIVITY_DISCUSS_PRAISE_USER {
    /**
     * The capital letter matches the JSON key Id, because Gson maps keys to field names.
     */
    private String Id;
    private String avatar_url;
    private String name;
    private String signature;
    private String username;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
