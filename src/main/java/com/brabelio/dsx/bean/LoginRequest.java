package com.brabelio.dsx.bean;

import java.util.List;

// Response of login and register, read through its public fields.
public class LoginRequest {
    /**
     * success is "1" when result holds the user.
     */
    public String success;
    public String errorCode;
    public List<LoginDetail> result;
}
