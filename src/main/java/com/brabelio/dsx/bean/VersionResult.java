package com.brabelio.dsx.bean;

// One app version with its notes and download url.
public class VersionResult {
    /**
     * All four values, the version included, arrive as strings. Any comparison of versions must
     * parse them first.
     */
    private String version;
    private String info;
    private String url;
    private String create_time;

    public String getVersion() {
        return version;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getCreate_time() {
        return create_time;
    }
}
