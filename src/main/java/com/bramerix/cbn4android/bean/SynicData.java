/*
 * Carries one programme id string, read-only here and null on a new instance.
 */
package com.bramerix.cbn4android.bean;

public class SynicData {
    private String programId;

    public String getProgramId() {
        return programId;
    }
}
