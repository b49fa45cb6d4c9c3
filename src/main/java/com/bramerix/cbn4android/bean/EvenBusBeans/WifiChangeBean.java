package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description wifi 改变
 */
public class WifiChangeBean {
    /**
     * No state is held; a new instance per use is equivalent to reuse.
     */
    public WifiChangeBean() {
    }
}
