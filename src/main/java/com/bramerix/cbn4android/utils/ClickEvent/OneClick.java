package com.bramerix.cbn4android.utils.ClickEvent;

/**
 * The last click time of one button (or method), to tell repeated clicks.
 */
public class OneClick {
    private static final long CLICK_DELAY_TIME = 1000;
    private final String methodName;
    private long lastClickTime = 0;

    public OneClick(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * True for a click within one second of the last one taken; a taken click restarts the time.
     */
    public boolean check() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > CLICK_DELAY_TIME) {
            lastClickTime = now;
            return false;
        }
        return true;
    }
}
