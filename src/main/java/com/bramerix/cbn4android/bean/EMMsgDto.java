/*
 * One mutable holder with a field for every value the various message kinds can carry: a numeric
 * type and play action, content, program and room ids, playback numbers such as volume, progress
 * and duration, lists of id and content entries, and nested user, live, banner, ad, connection and
 * control objects. Nothing ties fields to a given type, so a reader must know which fields the
 * sender filled; every other field reads as null, 0 or false. Every field has a plain getter and
 * setter with no validation or copying of lists.
 */
package com.bramerix.cbn4android.bean;

import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;

import java.util.List;

public class EMMsgDto {
    /**
     * A boolean field whose name already starts with "is": bean-style tools see a property called
     * controlTv through isControlTv/setControlTv, while tools that read fields directly see
     * isControlTv, so the two spellings differ.
     */
    private boolean isControlTv;

    /**
     * An int defaulting to 0; nothing here restricts it to a known set, so unknown values pass
     * through unchanged.
     */
    private int type;
    /**
     * The default 0 matches none of the listed actions, so a message whose playType was never set
     * selects no action from that list.
     */
    private int playType; //播放类型,1语音快进，2语音快退，3重新投屏，4投屏快进，5投屏快退，6重新播放，7停止，8暂停，9继续播放  快登（10 暂停广告，11 继续播放广告）
    private String objectId;
    private String appVersion;
    private CibnEntity playInfo;
    private String categoryId;
    private String pId;
    private String topicId;
    private String programId;

    private String path;
    private String tipMsg; //提示信息
    /**
     * The default 0 is neither of the two listed values, so an unset value must be treated as "no
     * type" by the reader.
     */
    private int tvPlayType; //投屏时类型  2直播 3 点播
    private String tvPlayId;
    /**
     * Independent of totalVolume below; nothing here checks that volume stays within it.
     */
    private int volume;
    private String episode; //剧集

    /**
     * As with tvPlayType, the default 0 matches neither listed value.
     */
    private int urlType; //1 webview 2 应用
    private String urlTitle;

    private String ip; //我的对应ip
    private String adId;
    /**
     * This and progress are raw ints with no units or bounds enforced here, so progress can exceed
     * totalDuration unless the sender prevents it.
     */
    private int totalDuration;
    private int totalVolume;
    private int state;
    private int progress;
    /**
     * May be null instead of empty when nothing was filled; the setter keeps the caller's list,
     * not a copy.
     */
    private List<EmPlayIds> emIds;
    private PosterBean adBean;

    private int userType;
    private String uId;

    private String direction;
    /**
     * Spelled operatStatues here and in its accessors, so any mapping by name must use that exact
     * spelling.
     */
    private int operatStatues;

    private String liveId;

    /**
     * A list of content entries, held as given; it may be null, and changes to the caller's list
     * stay visible here.
     */
    private List<ContentDto> emMsg;

    private User user;
    /**
     * Despite the name this holds a LiveDto object, not a URL string.
     */
    private LiveDto liveUrl;
    private AdBanner banner;
    private String roomId;
    private int clipType;
    private PubConnEntity pubConnEntity;
    private int suctionScreenType; //投屏方式
    private String screenShotsUrl; //截图
    private String content;
    /**
     * Field and accessors use the spelling controlProties, matching the ControlProtiesBean type,
     * so a name-based mapper expects that exact key.
     */
    private ControlProtiesBean controlProties;

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(int totalVolume) {
        this.totalVolume = totalVolume;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOperatStatues() {
        return operatStatues;
    }
    public void setOperatStatues(int operatStatues) {
        this.operatStatues = operatStatues;
    }

    public List<ContentDto> getEmMsg() {
        return emMsg;
    }

    public void setEmMsg(List<ContentDto> emMsg) {
        this.emMsg = emMsg;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public LiveDto getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(LiveDto liveUrl) {
        this.liveUrl = liveUrl;
    }

    public PubConnEntity getPubConnEntity() {
        return pubConnEntity;
    }

    public void setPubConnEntity(PubConnEntity pubConnEntity) {
        this.pubConnEntity = pubConnEntity;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The accessor pair is getuId/setuId, keeping the field's lowercase first letter, so code
     * written for getUId won't find it.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public int getTvPlayType() {
        return tvPlayType;
    }

    public void setTvPlayType(int tvPlayType) {
        this.tvPlayType = tvPlayType;
    }

    public String getTvPlayId() {
        return tvPlayId;
    }

    public void setTvPlayId(String tvPlayId) {
        this.tvPlayId = tvPlayId;
    }

    /**
     * Like uId, the accessors are getpId/setpId with a lowercase letter after get and set.
     */
    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public CibnEntity getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(CibnEntity playInfo) {
        this.playInfo = playInfo;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getClipType() {
        return clipType;
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
    }

    public AdBanner getBanner() {
        return banner;
    }

    public void setBanner(AdBanner banner) {
        this.banner = banner;
    }

    /**
     * Returns the isControlTv field; the accessor name drops the field's "is" prefix only once.
     */
    public boolean isControlTv() {
        return isControlTv;
    }

    public void setControlTv(boolean controlTv) {
        isControlTv = controlTv;
    }

    public int getSuctionScreenType() {
        return suctionScreenType;
    }

    public void setSuctionScreenType(int suctionScreenType) {
        this.suctionScreenType = suctionScreenType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getScreenShotsUrl() {
        return screenShotsUrl;
    }

    public void setScreenShotsUrl(String screenShotsUrl) {
        this.screenShotsUrl = screenShotsUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public ControlProtiesBean getControlProties() {
        return controlProties;
    }

    public void setControlProties(ControlProtiesBean controlProties) {
        this.controlProties = controlProties;
    }

    public List<EmPlayIds> getEmIds() {
        return emIds;
    }

    public void setEmIds(List<EmPlayIds> emIds) {
        this.emIds = emIds;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public PosterBean getAdBean() {
        return adBean;
    }

    public void setAdBean(PosterBean adBean) {
        this.adBean = adBean;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
