package com.bramerix.baselibrary.utils;

/**
 * Whether the user has agreed to play video over a mobile (4G) network.
 */
public class BaseShareUtils {
    private static final String KEY_IS_FRIST_4G = "isFrist4G";

    public static void saveIsFrist4G(boolean agreed) {
        SpUtil.putPreference(KEY_IS_FRIST_4G, agreed);
    }

    public static boolean getIsFrist4G() {
        return SpUtil.getBooleanPreference(KEY_IS_FRIST_4G);
    }
}
