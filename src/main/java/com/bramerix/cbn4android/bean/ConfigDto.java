/*
 * Holds a set of configuration values as plain fields, each with a getter and a setter, plus a map
 * of role entries whose nested type lists per-role operations. No method computes anything: every
 * getter returns the stored value and every setter replaces it, so whatever fills this object
 * decides all of its content. Reference fields stay null and int fields stay 0 until a setter
 * runs, so readers must handle both cases. Lists and maps are kept by reference rather than
 * copied, so changing a list obtained from a getter changes the one this object holds.
 */
package com.bramerix.cbn4android.bean;

import com.bramerix.baselibrary.update.VersionInfo;

import java.util.HashMap;
import java.util.List;

public class ConfigDto {
    private String userProtocolUrl;
    private String scoreRulesUrl;
    /**
     * The score is kept as text, so any arithmetic on it needs a parse by the caller, and that
     * parse fails on null or non-numeric text.
     */
    private String score;
    /**
     * Like the other int fields here, such as walletOpen and address, an unset value reads as 0;
     * this class gives no meaning to any other number.
     */
    private int openLiveScreen;
    private String feedback;
    private String activityUrl;
    private int chatMaxusers;
    private QiNiuInfoDto qiNiuInfo;
    private VersionInfo versionInfo;
    private int stopwordsVersion;
    private int flowAdsRules;
    private String crossScreenTip;
    /**
     * Stored as given and null until set, so a reader that iterates it must check for null first.
     */
    private List<String> enableCutList;
    private String groupInvitedUrl;
    private String cibnVipUrl;

    private int IMProvider;
    private String findPageUrl;
    private String voiceUrl;
    private String customerServicePhone;
    private int walletOpen;
    private int address;

    private List<UserRightsDto> userRights;
    /**
     * Kept as a string like score, so callers must convert it before using it as a number.
     */
    private String coefficient;

    private String positionRules;//职务升级规则
    private String cameraRules;//摄像头升级规则
    private String albumRules;//相册升级规则
    private String micRules;//麦位升级规则
    private String logoutProtocolUrl;//注销服务协议url
    private String logoutApply;//注销进行时提示
    private List<TvType> appList;//TV盒子使用中型号列表
    private String bindingTip;//公告
    /**
     * Because int fields default to 0, a config that never sets this leaves the tips switch off
     * under the 1-on, 0-off rule beside it.
     */
    private int tipsOpen;//开关1开，0关
    private String aboutUsUrl;//关于我们
    /**
     * Only a bare number is stored, and this class fixes no unit of time, so check the code that
     * reads it before changing how it is produced.
     */
    private int payLimitTime;//迅雷支付确认时间
    private String privacyPolicyUrl;//隐私政策

    /**
     * Keys are strings and values are role entries. Looking up an absent key on the returned
     * HashMap yields null, and the whole map is null until setRoleList runs.
     */
    private HashMap<String, roleListBean> roleList;

    /**
     * Returns the held map itself, so puts and removes through it change this object's role table.
     */
    public HashMap<String, roleListBean> getRoleList() {
        return roleList;
    }

    /**
     * Keeps the caller's map without copying it, so later changes the caller makes show up here
     * too.
     */
    public void setRoleList(HashMap<String, roleListBean> roleList) {
        this.roleList = roleList;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public int getPayLimitTime() {
        return payLimitTime;
    }

    public void setPayLimitTime(int payLimitTime) {
        this.payLimitTime = payLimitTime;
    }

    public String getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(String coefficient) {
        this.coefficient = coefficient;
    }

    public String getPositionRules() {
        return positionRules;
    }

    public void setPositionRules(String positionRules) {
        this.positionRules = positionRules;
    }

    public String getCameraRules() {
        return cameraRules;
    }

    public void setCameraRules(String cameraRules) {
        this.cameraRules = cameraRules;
    }

    public String getAlbumRules() {
        return albumRules;
    }

    public void setAlbumRules(String albumRules) {
        this.albumRules = albumRules;
    }

    public String getMicRules() {
        return micRules;
    }

    public void setMicRules(String micRules) {
        this.micRules = micRules;
    }

    public String getLogoutApply() {
        return logoutApply;
    }

    public void setLogoutApply(String logoutApply) {
        this.logoutApply = logoutApply;
    }

    public String getLogoutProtocolUrl() {
        return logoutProtocolUrl;
    }

    public void setLogoutProtocolUrl(String logoutProtocolUrl) {
        this.logoutProtocolUrl = logoutProtocolUrl;
    }

    public List<TvType> getAppList() {
        return appList;
    }

    public void setAppList(List<TvType> appList) {
        this.appList = appList;
    }

    public String getBindingTip() {
        return bindingTip;
    }

    public void setBindingTip(String bindingTip) {
        this.bindingTip = bindingTip;
    }

    public int getTipsOpen() {
        return tipsOpen;
    }

    public void setTipsOpen(int tipsOpen) {
        this.tipsOpen = tipsOpen;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    /**
     * A nested DTO stored by reference; it is null until set.
     */
    public QiNiuInfoDto getQiNiuInfo() {
        return qiNiuInfo;
    }

    public void setQiNiuInfo(QiNiuInfoDto qiNiuInfo) {
        this.qiNiuInfo = qiNiuInfo;
    }

    /**
     * The type comes from a shared library package; this class only stores the reference and never
     * inspects it.
     */
    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public String getScoreRulesUrl() {
        return scoreRulesUrl;
    }

    public void setScoreRulesUrl(String scoreRulesUrl) {
        this.scoreRulesUrl = scoreRulesUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getOpenLiveScreen() {
        return openLiveScreen;
    }

    public void setOpenLiveScreen(int openLiveScreen) {
        this.openLiveScreen = openLiveScreen;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public int getChatMaxusers() {
        return chatMaxusers;
    }

    public void setChatMaxusers(int chatMaxusers) {
        this.chatMaxusers = chatMaxusers;
    }

    public int getStopwordsVersion() {
        return stopwordsVersion;
    }

    public void setStopwordsVersion(int stopwordsVersion) {
        this.stopwordsVersion = stopwordsVersion;
    }

    public int getFlowAdsRules() {
        return flowAdsRules;
    }

    public void setFlowAdsRules(int flowAdsRules) {
        this.flowAdsRules = flowAdsRules;
    }

    public String getCrossScreenTip() {
        return crossScreenTip;
    }

    public void setCrossScreenTip(String crossScreenTip) {
        this.crossScreenTip = crossScreenTip;
    }

    public List<String> getEnableCutList() {
        return enableCutList;
    }

    public void setEnableCutList(List<String> enableCutList) {
        this.enableCutList = enableCutList;
    }

    public String getGroupInvitedUrl() {
        return groupInvitedUrl;
    }

    public void setGroupInvitedUrl(String groupInvitedUrl) {
        this.groupInvitedUrl = groupInvitedUrl;
    }

    public String getCibnVipUrl() {
        return cibnVipUrl;
    }

    public void setCibnVipUrl(String cibnVipUrl) {
        this.cibnVipUrl = cibnVipUrl;
    }

    public int getIMProvider() {
        return IMProvider;
    }

    public void setIMProvider(int IMProvider) {
        this.IMProvider = IMProvider;
    }

    public String getFindPageUrl() {
        return findPageUrl;
    }

    public void setFindPageUrl(String findPageUrl) {
        this.findPageUrl = findPageUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public int getWalletOpen() {
        return walletOpen;
    }

    public void setWalletOpen(int walletOpen) {
        this.walletOpen = walletOpen;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    /**
     * Returns the held list, not a copy.
     */
    public List<UserRightsDto> getUserRights() {
        return userRights;
    }

    public void setUserRights(List<UserRightsDto> userRights) {
        this.userRights = userRights;
    }

    /**
     * One role entry: numeric ids, a display remark, a color string, icon and tag text, and an
     * OperateBean. The sample below uses snake_case keys while the fields are camelCase, so
     * whatever fills this class has to map between the two naming styles.
     */
    public static class roleListBean {
        /**
         * role_id : 0
         * user_type : 8
         * remark : 普通用户
         * color : #5AC8FA
         * icon :
         * tag :
         * operate : {"private_chat":"*","group":"*","chatroom":"*"}
         */

        private int roleId;
        private int userType;
        private String remark;
        private String color;
        private String icon;
        private String tag;
        /**
         * Null until set, so readers of getOperate should check it before calling its getters.
         */
        private OperateBean operate;

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public OperateBean getOperate() {
            return operate;
        }

        public void setOperate(OperateBean operate) {
            this.operate = operate;
        }

        /**
         * Holds one string for each chat kind: private chat, group and chatroom. This class stores
         * the strings as given and gives "*" no meaning of its own, so any matching on that value
         * happens in the caller.
         */
        public static class OperateBean {
            /**
             * private_chat : *
             * group : *
             * chatroom : *
             */

            private String private_chat;
            private String group;
            private String chatroom;

            public String getPrivate_chat() {
                return private_chat;
            }

            public void setPrivate_chat(String private_chat) {
                this.private_chat = private_chat;
            }

            public String getGroup() {
                return group;
            }

            public void setGroup(String group) {
                this.group = group;
            }

            public String getChatroom() {
                return chatroom;
            }

            public void setChatroom(String chatroom) {
                this.chatroom = chatroom;
            }
        }
    }
}
