/*
 * Derives uppercase pinyin initials, via pinyin4j, for the first character of names, with anything
 * that is not a letter mapped to "#". Comparators for contacts, groups, group members and online
 * users sort by that initial: A to Z first, "#" after. getHanzi2Pinyins gathers the distinct
 * initials of a contact list. The comparators keep the compared strings in instance fields, one
 * pair per instance.
 */
package com.bramerix.cbn4android.utils;

import android.text.TextUtils;

import com.bramerix.cbn4android.bean.ChatOnlineUserBean;
import com.bramerix.cbn4android.bean.group.ConnectBean;
import com.bramerix.cbn4android.bean.group.GroupUserBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class ChineseCharacterUtil {
    /**
     * 获取字符对应拼音的大写形式，不是字母开头则返回#
     *
     * @param ch
     * @param fullpinyin
     * @return
     */
    public static String getUpperCase(char ch, boolean fullpinyin) {
        // '张' with fullpinyin gives "ZHANG", and without it "Z". 'b' gives "B", and '1' gives "#"
        // because the first char is outside A to Z.
        String nickname = convertHanzi2Pinyin(String.valueOf(ch), fullpinyin);
        nickname = nickname.toUpperCase();
        if (TextUtils.isEmpty(nickname)) {
            return "#";
        }
        char firstLetter = nickname.charAt(0);
        if (firstLetter < 'A' || firstLetter > 'Z') {
            return "#";
        } else {
            return nickname;
        }
    }

    /**
     * 将汉字转换为全拼
     *
     * @param hanzi
     * @return
     */
    public static String convertHanzi2Pinyin(String hanzi, boolean fullpinyin) {
        StringBuffer pinyinStr = new StringBuffer();

        // Null or blank input gives "#".
        if (hanzi == null || "".equals(hanzi.trim())) {
            return "#";
        }

        int strLen = hanzi.length();

        for (int i = 0; i < strLen; i++) {

            char ch = hanzi.charAt(i);
            // On the first char outside U+4E00..U+9FFF the whole result is decided by
            // hanzi.charAt(0): that letter as typed, or "#". Pinyin gathered so far is dropped.
            // Callers here pass a single char.
            if (match(String.valueOf(ch), "^[\u4E00-\u9FFF]+$")) {
                String s = convertSingleHanzi2Pinyin(ch);

                if (fullpinyin) {
                    pinyinStr.append(s);
                } else {
                    pinyinStr.append(s.charAt(0));
                }

            } else {
                char firstChar = hanzi.charAt(0);
                if (('a' <= firstChar && 'z' >= firstChar) || ('A' <= firstChar && 'Z' >= firstChar)) {
                    return String.valueOf(firstChar);
                } else {
                    return "#";
                }
            }
        }

        return pinyinStr.toString();

    }

    /**
     * 转换单个汉字为拼音
     *
     * @param hanzi
     * @return
     */
    private static String convertSingleHanzi2Pinyin(char hanzi) {
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        // WITHOUT_TONE keeps tone numbers out of the pinyin.
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        String[] res;
        StringBuffer pinyinStr = new StringBuffer();

        try {
            // A char with several readings uses the first. A failure, including a null array that
            // makes res[0] throw, gives "#".
            res = PinyinHelper.toHanyuPinyinStringArray(hanzi, outputFormat);
            pinyinStr.append(res[0]); // 习惯上，我们默认取第一个读音搞定
        } catch (Exception e) {
            e.printStackTrace();
            return "#";
        }

        return pinyinStr.toString();
    }

    private static boolean match(String str, String regex) {
        // The callers' pattern is anchored with ^ and $, so find() requires the whole string to
        // match. The regex is compiled on every call.
        return Pattern.compile(regex).matcher(str).find();
    }

    /**
     * 获取一个向量的汉字首字母
     *
     * @param nickNameList
     * @return
     */
    public static List<String> getHanzi2Pinyins(List<ConnectBean> nickNameList) {
        Map<String, String> initials = new HashMap<String, String>();
        for (int i = 0; i < nickNameList.size(); i++) {
            String nickname = "";
            // The alias is used when it is not empty, and the nickname otherwise. Empty names add
            // no initial.
            if (TextUtils.isEmpty(nickNameList.get(i).getUserFriendInfo().getAliasFriend())) {
                nickname = nickNameList.get(i).getUserFriendInfo().getNickname();
            } else {
                nickname = nickNameList.get(i).getUserFriendInfo().getAliasFriend();
            }
            if (nickname.length() > 0) {
                char firstChar = nickname.charAt(0);

                String str = "" + firstChar;
                str = convertHanzi2Pinyin(str, false);
                str = str.toUpperCase();
                // The map serves as a set, so duplicates collapse. HashMap order is unspecified,
                // so callers must sort the result, e.g. with ChineseComparatorString.
                if (!initials.containsKey(str)) {
                    initials.put(str, str);
                }
            }
        }
        return new ArrayList<>(initials.values());
    }

    public static class ChineseComparatorString implements Comparator<String> {

        @Override
        public int compare(String ostr1, String ostr2) {
            // Compares first chars only. A string starting A to Z comes before one that does not.
            // When ostr1 does not start with A to Z the result is 1, whatever ostr2 is.
            if (!TextUtils.isEmpty(ostr1) && ostr1.charAt(0) >= 'A' && ostr1.charAt(0) <= 'Z') {
                if (!TextUtils.isEmpty(ostr2) && ostr2.charAt(0) >= 'A' && ostr2.charAt(0) <= 'Z') {
                    return ostr1.charAt(0) - ostr2.charAt(0);
                } else {
                    return -1;
                }

            } else {
                return 1;
            }
        }
    }


    public static class ChineseComparatorGroup implements Comparator<ConnectBean> {
        /**
         * Titles are kept in fields, and entries whose friendType is not 1 get an empty title, so
         * one instance must not be shared across threads.
         */
        String ostr1;
        String ostr2;

        @Override
        public int compare(ConnectBean o1, ConnectBean o2) {
            // Only friendType 1 entries use the group title. Others get "", which converts to "#"
            // and sorts after letters; two non-letters compare as 0.
            if (o1.getFriendType() == 1) {
                ostr1 = !TextUtils.isEmpty(o1.getGroupFriendInfo().getTitle()) ? o1.getGroupFriendInfo().getTitle() : "";
            } else {
                ostr1 = "";
            }
            if (o2.getFriendType() == 1) {
                ostr2 = !TextUtils.isEmpty(o2.getGroupFriendInfo().getTitle()) ? o2.getGroupFriendInfo().getTitle() : "";
            } else {
                ostr2 = "";
            }
            String nickname1 = convertHanzi2Pinyin(TextUtils.isEmpty(ostr1) ? "" : ostr1.substring(0, 1), false).toUpperCase();
            String nickname2 = convertHanzi2Pinyin(TextUtils.isEmpty(ostr2) ? "" : ostr2.substring(0, 1), false).toUpperCase();

            if (!TextUtils.isEmpty(nickname1) && nickname1.charAt(0) >= 'A' && nickname1.charAt(0) <= 'Z') {
                if (!TextUtils.isEmpty(nickname2) && nickname2.charAt(0) >= 'A' && nickname2.charAt(0) <= 'Z') {
                    return nickname1.charAt(0) - nickname2.charAt(0);
                } else {
                    return -1;
                }
            } else {
                return !TextUtils.isEmpty(nickname2) && nickname2.charAt(0) >= 'A' && nickname2.charAt(0) <= 'Z' ? 1 : 0;
            }

        }
    }


    public static class ChineseComparatorContact implements Comparator<ConnectBean> {
        String ostr1;
        String ostr2;

        @Override
        public int compare(ConnectBean o1, ConnectBean o2) {
            // Entries whose friendType is not 1 are named by alias, or by nickname when the alias
            // is empty. The ordering below matches ChineseComparatorGroup.
            if (o1.getFriendType() != 1) {
                ostr1 = !TextUtils.isEmpty(o1.getUserFriendInfo().getAliasFriend()) ? o1.getUserFriendInfo().getAliasFriend() : o1.getUserFriendInfo().getNickname();
            }
            if (o2.getFriendType() != 1) {
                ostr2 = !TextUtils.isEmpty(o2.getUserFriendInfo().getAliasFriend()) ? o2.getUserFriendInfo().getAliasFriend() : o2.getUserFriendInfo().getNickname();
            }
            String nickname1 = convertHanzi2Pinyin(TextUtils.isEmpty(ostr1) ? "" : ostr1.substring(0, 1), false).toUpperCase();
            String nickname2 = convertHanzi2Pinyin(TextUtils.isEmpty(ostr2) ? "" : ostr2.substring(0, 1), false).toUpperCase();

            if (!TextUtils.isEmpty(nickname1) && nickname1.charAt(0) >= 'A' && nickname1.charAt(0) <= 'Z') {
                if (!TextUtils.isEmpty(nickname2) && nickname2.charAt(0) >= 'A' && nickname2.charAt(0) <= 'Z') {
                    return nickname1.charAt(0) - nickname2.charAt(0);
                } else {
                    return -1;
                }

            } else {
                return !TextUtils.isEmpty(nickname2) && nickname2.charAt(0) >= 'A' && nickname2.charAt(0) <= 'Z' ? 1 : 0;
            }
        }
    }


    /**
     * 比较两个字符串的首字母
     */
    public static class ChineseComparator2 implements Comparator<GroupUserBean> {

        String ostr1;
        String ostr2;

        @Override
        public int compare(GroupUserBean bean1, GroupUserBean bean2) {

            // The alias must be non-null and non-empty, since charAt(0) is read.
            ostr1 = bean1.getAlias();
            ostr2 = bean2.getAlias();

            String nickname1 = convertHanzi2Pinyin("" + ostr1.charAt(0), false).toUpperCase();
            String nickname2 = convertHanzi2Pinyin("" + ostr2.charAt(0), false).toUpperCase();

            if (!TextUtils.isEmpty(nickname1) && nickname1.charAt(0) >= 'A' && nickname1.charAt(0) <= 'Z') {
                if (!TextUtils.isEmpty(nickname2) && nickname2.charAt(0) >= 'A' && nickname2.charAt(0) <= 'Z') {
                    return nickname1.charAt(0) - nickname2.charAt(0);
                } else {
                    return -1;
                }
            } else {
                return !TextUtils.isEmpty(nickname2) && nickname2.charAt(0) >= 'A' && nickname2.charAt(0) <= 'Z' ? 1 : 0;
            }
        }

    }

    /**
     * 比较两个字符串的首字母
     */

    public static class ChineseComparator implements Comparator<ChatOnlineUserBean> {
        String ostr1;
        String ostr2;

        @Override
        public int compare(ChatOnlineUserBean bean1, ChatOnlineUserBean bean2) {

            // The nickname must be non-null and non-empty; the ordering is the same as
            // ChineseComparator2.
            ostr1 = bean1.getNickname();
            ostr2 = bean2.getNickname();

            String nickname1 = convertHanzi2Pinyin("" + ostr1.charAt(0), false).toUpperCase();
            String nickname2 = convertHanzi2Pinyin("" + ostr2.charAt(0), false).toUpperCase();

            if (!TextUtils.isEmpty(nickname1) && nickname1.charAt(0) >= 'A' && nickname1.charAt(0) <= 'Z') {
                if (!TextUtils.isEmpty(nickname2) && nickname2.charAt(0) >= 'A' && nickname2.charAt(0) <= 'Z') {
                    return nickname1.charAt(0) - nickname2.charAt(0);
                } else {
                    return -1;
                }

            } else {
                return !TextUtils.isEmpty(nickname2) && nickname2.charAt(0) >= 'A' && nickname2.charAt(0) <= 'Z' ? 1 : 0;
            }
        }
    }


}
