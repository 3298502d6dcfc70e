/*
 * Splash page response: a success string plus entries that each carry a version and an image url.
 */
package com.brabelio.dsx.bean;

import java.util.List;

// Response describing the splash page: its version and image.
public class StartPage {
    private String success;
    /**
     * The element type is the inner class result, which has the same name as this field.
     */
    private List<result> result;

    public String getSuccess() {
        return success;
    }

    public List<result> getResult() {
        return result;
    }

    public class result {
        private String version;
        private String img_url;

        public String getVersion() {
            return version;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
