/*
 * Read-only holder of one user entry: Id, display name, avatar url, signature and username, with
 * name and username kept as separate fields.
 */
package com.brabelio.dsx.bean;

// One user in a praiser list or user search result.
public class ZanDetail {
    private String Id;
    private String name;
    private String avatar_url;
    private String signature;
    private String username;

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getSignature() {
        return signature;
    }

    public String getUsername() {
        return username;
    }
}
