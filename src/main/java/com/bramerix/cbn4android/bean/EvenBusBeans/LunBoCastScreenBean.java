/*
 * Holds one mutable int statues value, set by the constructor or setStatues. Nothing here rejects
 * values other than 1 or 2.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class LunBoCastScreenBean {
    public LunBoCastScreenBean(int statues) {
        this.statues = statues;
    }

    public int getStatues() {
        return statues;
    }

    public void setStatues(int statues) {
        this.statues = statues;
    }

    private int statues;//1投屏开始    2 投屏结束
}
