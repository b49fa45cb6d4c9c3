/*
 * Read-only programme entry with an image, id, name, URL and section id, all Strings; because
 * sectionId is a String, "02" and "2" are unequal under equals.
 */
package com.bramerix.cbn4android.bean;

public class DemandProgrmDto {
    private String img;
    private String programId;
    private String programName;
    private String programUrl;
    private String sectionId;

    public String getImg() {
        return img;
    }

    public String getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramUrl() {
        return programUrl;
    }

    public String getSectionId() {
        return sectionId;
    }
}
