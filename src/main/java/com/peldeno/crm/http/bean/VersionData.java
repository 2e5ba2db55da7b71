/*
 * Release record filled by Gson from a reply's rows: version string, release notes, publish time
 * and download link, all read-only.
 */
package com.peldeno.crm.http.bean;

/**
 * 最新版本信息
 */

public class VersionData extends BaseBean {
    private String version;
    private String content;
    private String pubTime;
    private String download;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getDownload() {
        return download;
    }
}
