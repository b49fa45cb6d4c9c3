/*
 * Wraps a single SchemeDto under the name info, which stays null until it is set.
 */
package com.bramerix.cbn4android.bean;

public class SchemeData {

    private SchemeDto info;

    public SchemeDto getInfo() {
        return info;
    }

    public void setInfo(SchemeDto info) {
        this.info = info;
    }
}
