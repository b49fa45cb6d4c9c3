/*
 * Carries one rName string, fixed at construction and read through getrName.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class RefreshLiveName {
    private String rName;

    public RefreshLiveName(String rName) {
        this.rName = rName;
    }

    public String getrName() {
        return rName;
    }
}
