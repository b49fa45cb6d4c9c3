/*
 * Read-only holder of one words string, null unless filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class KeyWordDto {
    private String words;

    public String getWords() {
        return words;
    }
}
