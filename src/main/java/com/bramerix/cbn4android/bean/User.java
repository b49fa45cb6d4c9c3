/*
 * Holds one user profile: identity and names, contact and profile details, counters, int flags,
 * third-party accounts, device fields and list-selection state. Many fields have a getter and a
 * setter, but the counters other than fansTotal, the admin and speech flags, the share link and
 * the account list can only be read here. The class is Serializable. Its nested
 * ForbiddenSpeechObjBean and its ThridPartDto elements implement Serializable, so they can be
 * written out with it.
 */
package com.bramerix.cbn4android.bean;

import com.bramerix.cbn4android.bean.my.UserAddress;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
    /** "" until a user is stored: MyMessageView reads the reminders of getUser().getUserId() on every screen. */
    private String userId = "";
    /**
     * nickname and markName are stored apart, and nothing here falls back from one to the other; a
     * display that picks between them has to decide for itself.
     */
    private String nickname;
    private String userIcon;
    private String slogan;
    private String markName;
    private String phone;
    private int gender;
    /**
     * Stored as an int; this class fixes no format or unit for it.
     */
    private int birthday;
    private UserAddress homeTown;
    /**
     * Has no setter; isUser classifies users by this value.
     */
    private int userType;
    private int orgId;
    /**
     * hxName and jgName are two independent strings, each with its own setter.
     */
    private String hxName;
    private String jgName;
    private String tn;
    private String shareUrl;
    private int score;
    private int fansTotal;
    private int followTotal;
    private int programTotal;
    private int topicTotal;
    /**
     * isFollow, isSigned, isAdmin and isForbiddenSpeech are ints, not booleans, so callers compare
     * them to numbers. Of these, only isFollow and isSigned can be changed here.
     */
    private int isFollow;
    private int isSigned;
    private int isAdmin;
    private int isForbiddenSpeech;
    /**
     * Read-only and possibly null even when isForbiddenSpeech is set, because the class does not
     * tie the two together.
     */
    private ForbiddenSpeechObjBean forbiddenSpeechObj;
    /**
     * Returned as stored, not copied, so a caller's edits change this user; it may be null.
     */
    private List<ThridPartDto> thirdPartAccount;
    /**
     * userIsOnline, deviceIP and deviceName have setters, so they can be updated on an existing
     * object without building a new one.
     */
    private int userIsOnline;
    private String deviceIP;
    private String deviceName;
    /**
     * from and lanFrom are independent ints with setters, and the class gives them no fixed range.
     */
    private int from;
    private int lanFrom;
    /**
     * addOrDelete and addordelicon are two different fields with similar names, so getAddOrDelete
     * and getAddordelicon return different values.
     */
    private int addOrDelete;
    private int addordelicon;
    /**
     * A read-only boolean that is false on a new instance, unlike the int flags, which default to
     * 0.
     */
    private boolean bugV;
    /**
     * A mutable selection flag, false on a new instance.
     */
    private boolean select;

    public String getUserId() {
        return userId;
    }

    /**
     * Accepts null and replaces the "" default with it, so code that calls getUserId().equals(...)
     * would then throw.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public UserAddress getHomeTown() {
        return homeTown;
    }

    public void setHomeTown(UserAddress homeTown) {
        this.homeTown = homeTown;
    }

    public int getUserType() {
        return userType;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getHxName() {
        return hxName;
    }

    public void setHxName(String hxName) {
        this.hxName = hxName;
    }

    public String getJgName() {
        return jgName;
    }

    public void setJgName(String jgName) {
        this.jgName = jgName;
    }

    public String getTn() {
        return tn;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getScore() {
        return score;
    }

    public int getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(int fansTotal) {
        this.fansTotal = fansTotal;
    }

    public int getFollowTotal() {
        return followTotal;
    }

    public int getProgramTotal() {
        return programTotal;
    }

    public int getTopicTotal() {
        return topicTotal;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(int isSigned) {
        this.isSigned = isSigned;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsForbiddenSpeech() {
        return isForbiddenSpeech;
    }

    public ForbiddenSpeechObjBean getForbiddenSpeechObj() {
        return forbiddenSpeechObj;
    }

    public List<ThridPartDto> getThirdPartAccount() {
        return thirdPartAccount;
    }

    public int getUserIsOnline() {
        return userIsOnline;
    }

    public void setUserIsOnline(int userIsOnline) {
        this.userIsOnline = userIsOnline;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getLanFrom() {
        return lanFrom;
    }

    public void setLanFrom(int lanFrom) {
        this.lanFrom = lanFrom;
    }

    public int getAddOrDelete() {
        return addOrDelete;
    }

    public void setAddOrDelete(int addOrDelete) {
        this.addOrDelete = addOrDelete;
    }

    public int getAddordelicon() {
        return addordelicon;
    }

    public void setAddordelicon(int addordelicon) {
        this.addordelicon = addordelicon;
    }

    public boolean isBugV() {
        return bugV;
    }

    /** Whether this is a user: types up to 3 and 8, as GroupUserBean and BusinessCardBean count them. */
    public boolean isUser() {
        // For example, userType 2 gives true, 5 gives false and 8 gives true; a negative value
        // also passes the first test and gives true.
        return userType <= 3 || userType == 8;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Static nested and Serializable, so it is written out along with its User; endTime and
     * forbiddenType are ints that are 0 until given values from outside.
     */
    public static class ForbiddenSpeechObjBean implements Serializable {
        private int endTime;
        private int forbiddenType;

        public int getEndTime() {
            return endTime;
        }

        public int getForbiddenType() {
            return forbiddenType;
        }
    }
}
