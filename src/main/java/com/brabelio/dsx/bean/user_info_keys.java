/*
 * Holds one string, user_info_keys; the field is package-private, so code in the same package can
 * reach it without the accessors.
 */
package com.brabelio.dsx.bean;

public class user_info_keys {
    String user_info_keys;

    public String getUser_info_keys() {
        return user_info_keys;
    }

    public void setUser_info_keys(String user_info_keys) {
        this.user_info_keys = user_info_keys;
    }
}
