package com.brabelio.dsx.bean;

// One user who praised an activity.
public class ACTIVITY_PRAISE_USER {
    /**
     * Capital Id is the JSON key Gson fills.
     */
    private String Id;
    private String avatar_url;

    public String getId() {
        return Id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
