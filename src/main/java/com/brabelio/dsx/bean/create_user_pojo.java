package com.brabelio.dsx.bean;

// Author (or target user) of a discussion entry.
public class create_user_pojo {
    /**
     * Field names are the JSON keys that Gson matches case-sensitively.
     */
    private String Id;
    private String name;
    private String avatar_url;

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
