/*
 * Returns a fresh list of three fixed entries on each call, so callers may change it freely.
 */
package com.bramerix.cbn4android.utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.CategoryDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps offered on the screen-record page, to open and record (launch package, name, icon).
 */
public class AppDataUtils {

    public static List<CategoryDto> getData() {
        List<CategoryDto> list = new ArrayList<>();
        list.add(category("com.tencent.mm", "微信", R.mipmap.small_wechat_true));
        list.add(category("com.tencent.mobileqq", "QQ", R.mipmap.small_qq_true));
        list.add(category("com.sina.weibo", "微博", R.mipmap.small_sina_true));
        return list;
    }

    /**
     * Fills the launch package, display name and icon resource of one entry; other fields keep the
     * bean's defaults.
     */
    private static CategoryDto category(String launchPackage, String name, int icon) {
        CategoryDto dto = new CategoryDto();
        dto.setLanchUrl(launchPackage);
        dto.setcName(name);
        dto.setAppIc(icon);
        return dto;
    }
}
