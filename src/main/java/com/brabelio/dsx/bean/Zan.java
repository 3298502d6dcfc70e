package com.brabelio.dsx.bean;

import java.util.List;

// Response of a praise toggle on a discussion: the new praise count.
public class Zan {
    private String success;
    private String errorCode;
    private List<ZanCount> result;

    public String getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<ZanCount> getResult() {
        return result;
    }

    public class ZanCount {
        /**
         * The count arrives as text, so parse it before adding to it or subtracting from it.
         */
        private String praise_number;

        public String getPraise_number() {
            return praise_number;
        }
    }
}
