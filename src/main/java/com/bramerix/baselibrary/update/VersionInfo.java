/*
 * Read-only record with description, a mustUpdate int, url and version text; it has getters only,
 * so it is filled by direct field writes.
 */
package com.bramerix.baselibrary.update;

public class VersionInfo {
    private String description;
    private int mustUpdate;
    private String url;
    private String version;

    public String getDescription() {
        return description;
    }

    public int getMustUpdate() {
        return mustUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
