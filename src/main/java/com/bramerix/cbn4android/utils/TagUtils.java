package com.bramerix.cbn4android.utils;

import android.text.TextUtils;

import com.bramerix.cbn4android.bean.PhoneDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;
import com.bramerix.cbn4android.bean.my.UserAblumnBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Lists kept or sent as one comma-separated text (tags, stop words, scores, ids) and back.
 */
public class TagUtils {
    private static final String SEPARATOR = ",";

    /**
     * Names of people and places as the backend sends them, separated by commas (also Chinese
     * ones), "/", "|" or "、"; empty parts are dropped.
     */
    public static List<String> stringTotList(String text) {
        return split(text, "[,，/|、]");
    }

    /**
     * A comma-separated list (stop words, scores, pictures); empty parts are dropped.
     */
    public static List<String> signTotList(String text) {
        return split(text, "[,，]");
    }

    private static List<String> split(String text, String separators) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        for (String part : text.split(separators)) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    public static String listToString(List<String> list) {
        return TextUtils.join(SEPARATOR, list);
    }

    public static String listToSelectIds(List<User> users) {
        List<String> ids = new ArrayList<>();
        for (User user : users) {
            ids.add(user.getUserId());
        }
        return TextUtils.join(SEPARATOR, ids);
    }

    /**
     * Nicknames for a message text, separated by "、".
     */
    public static String listToSelectNames(List<User> users) {
        List<String> names = new ArrayList<>();
        for (User user : users) {
            names.add(user.getNickname());
        }
        return TextUtils.join("、", names);
    }

    public static String listToSelectPhones(List<PhoneDto> phones) {
        List<String> numbers = new ArrayList<>();
        for (PhoneDto phone : phones) {
            numbers.add(phone.getTelPhone());
        }
        return TextUtils.join(SEPARATOR, numbers);
    }

    /**
     * The pictures ticked in the album, "" when none is.
     */
    public static String listToSelectUserAblumn(List<UserAblumnBean> pictures) {
        List<String> selected = new ArrayList<>();
        for (UserAblumnBean picture : pictures) {
            if (picture.isSelect()) {
                selected.add(picture.getImg());
            }
        }
        return TextUtils.join(SEPARATOR, selected);
    }

    public static String listToSelectAddGroupUser(List<ConnectCheckBean> members) {
        List<String> ids = new ArrayList<>();
        for (ConnectCheckBean member : members) {
            ids.add(member.getId());
        }
        return TextUtils.join(SEPARATOR, ids);
    }

    /**
     * The screenshot address in a TV's screenshot message, whose text body (txt:"...") is a
     * control message with screenShotsUrl; "" when there is none.
     */
    public static String getScreenShotUrl(String body) {
        String text = body;
        if (text != null && text.startsWith("txt:\"") && text.endsWith("\"")) {
            text = text.substring(5, text.length() - 1);
        }
        try {
            return new JSONObject(text).optString("screenShotsUrl", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Longer words first, so a stop word inside a longer one does not break its replacement.
     */
    public static class SortByLengthComparator implements Comparator<String> {
        @Override
        public int compare(String first, String second) {
            return second.length() - first.length();
        }
    }
}
