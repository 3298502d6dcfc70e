package com.brabelio.dsx.bean;

import java.util.List;

// Response listing school names for the school picker.
public class SchoolCdn {
    /**
     * result stays null when the response carries no result key.
     */
    private List<SchoolCdnResult> result;

    public List<SchoolCdnResult> getResult() {
        return result;
    }

    public class SchoolCdnResult {
        private String name;

        public String getName() {
            return name;
        }
    }
}
