package com.brabelio.dsx.bean;

// The logged-in user with the session token, read through its public fields.
public class LoginDetail {
    public String token;
    public String username;
    /**
     * Capital Id is the JSON key; Gson fills these public fields directly.
     */
    public String Id;
    public String avatar_url;
    public String name;
}
