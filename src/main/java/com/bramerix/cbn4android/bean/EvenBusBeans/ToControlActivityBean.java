/*
 * Carries a single int status that the constructor sets and the setter can change, with no check
 * on its value.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class ToControlActivityBean {
    private int statues;

    public ToControlActivityBean(int statues) {
        this.statues = statues;
    }

    public int getStatues() {
        return statues;
    }

    public void setStatues(int statues) {
        this.statues = statues;
    }
}
