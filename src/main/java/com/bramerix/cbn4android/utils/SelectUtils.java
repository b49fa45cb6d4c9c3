/*
 * Turns lists of users, topics and feed items into the forms other screens need: comma-joined id
 * strings of followed users and chosen topics, short lists of at most 10 (or 3) items for a video
 * detail view, and conversions between bean types. Feed items are AttentionBean objects whose
 * resType picks the class their JSON data is parsed into. addIds, addNewIds and removeIds share
 * one key scheme, resType followed by the item's id. A map made by addIds can be passed to
 * addNewIds to append only unseen items, and such a key can be given to removeIds to drop items.
 */
package com.bramerix.cbn4android.utils;

import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EmPlayIds;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.OtherSrcDto;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.my.FootPrintItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectUtils {

    /**
     * 关注列表
     */
    public static String getSelectUser(List<User> userList) {
        // Each followed user adds its id and a trailing comma, and the last comma is cut below.
        // Example: users with ids 1, 2, 3 and isFollow 1, 0, 1 give "1,3". A null or empty list,
        // or one with no followed users, gives "".
        StringBuilder builder = new StringBuilder();

        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getIsFollow() == 1) {
                    builder.append(userList.get(i).getUserId());
                    builder.append(",");
                }
            }
        }

        // Runs only when at least one id was added, so substring never gets a negative end.
        if (!TextUtils.isEmpty(builder.toString())) {
            builder = new StringBuilder(builder.substring(0, builder.length() - 1));
        }

        return builder.toString();
    }
    /**
     * 选择的话题: the ids of the topics with isAttention == 1, joined by commas; "" when none is chosen.
     */
    public static String getSelectTopic(List<TopicDetailDto> topicList) {
        List<String> ids = new ArrayList<>();
        if (topicList != null) {
            for (TopicDetailDto topic : topicList) {
                if (topic.getIsAttention() == 1) {
                    ids.add(topic.getTopicId());
                }
            }
        }
        // An empty list joins to "", and a single id comes back with no comma.
        return TextUtils.join(",", ids);
    }

    /**
     * 选择的PGC用户: the followed users of userType 2 (the badged ones), as getSelectUser joins them.
     */
    public static String getSelectUserPgc(List<User> userList) {
        List<User> pgcList = new ArrayList<>();
        if (userList != null) {
            for (User user : userList) {
                if (user.getUserType() == 2) {
                    pgcList.add(user);
                }
            }
        }
        // Passing the filtered list to getSelectUser keeps the isFollow check and comma joining in
        // one place. The UGC variant below keeps exactly the users this one leaves out, so every
        // followed user lands in one of the two strings.
        return getSelectUser(pgcList);
    }

    /**
     * 选择的UGC用户: the followed users of every other userType.
     */
    public static String getSelectUserUgc(List<User> userList) {
        List<User> ugcList = new ArrayList<>();
        if (userList != null) {
            for (User user : userList) {
                if (user.getUserType() != 2) {
                    ugcList.add(user);
                }
            }
        }
        return getSelectUser(ugcList);
    }

    /**
     * Keeps, in order, the items whose resType is not 10 and stops once 10 are kept. The kept
     * elements are the same objects as in list, which must not be null.
     */
    public static List<AttentionBean> selectVideoDetailListFormBasic(List<AttentionBean> list){
        List<AttentionBean> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getResType() != 10) {
                newList.add(list.get(i));
            }
            if (newList.size() == 10) {
                break;
            }
        }
        return newList;
    }
    /**
     * Builds play ids for at most 3 items. resType 2 gives a live entry with channel id and live
     * program id, resType 3 gives a content entry with content id, and other types are skipped
     * without counting toward the limit. Each item's data is turned back into JSON text and parsed
     * into the matching class.
     */
    public static List<EmPlayIds> selectVideoDetailIds(List<AttentionBean> list){
        List<EmPlayIds> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getResType() == 2) {
                AttentionLive live = GsonUtil.fromJson(list.get(i).getData().toString(), AttentionLive.class);
                EmPlayIds playIds = new EmPlayIds();
                playIds.setChannelId(live.getChannelId());
                playIds.setItemId(live.getLiveProgramId());
                playIds.setType(2);
                newList.add(playIds);
            } else if (list.get(i).getResType() == 3) {
                ContentDto contentDto = GsonUtil.fromJson(list.get(i).getData().toString(), ContentDto.class);
                EmPlayIds playIds = new EmPlayIds();
                playIds.setItemId(contentDto.getContentId());
                playIds.setType(3);
                newList.add(playIds);
            }
            if (newList.size() == 3) {
                break;
            }
        }
        return newList;
    }
    /**
     * Wraps footprint items of resType 3 and 5 into new AttentionBean objects with the same type
     * and data, in order, up to 10. Other types are skipped.
     */
    public static List<AttentionBean> selectVideoDetailListFormFootPrintAdapter(List<FootPrintItemBean> list){
        List<AttentionBean> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getResType() == 3) {
                AttentionBean bean = new AttentionBean();
                bean.setResType(list.get(i).getResType());
                bean.setData(list.get(i).getData());
                newList.add(bean);
            } else if (list.get(i).getResType() == 5) {
                AttentionBean bean = new AttentionBean();
                bean.setResType(list.get(i).getResType());
                bean.setData(list.get(i).getData());
                newList.add(bean);
            }
            if (newList.size() == 10) {
                break;
            }
        }
        return newList;
    }
    /**
     * Keeps contents with checkStatus 3 that are not resType 4 and wraps each as a resType 3
     * AttentionBean, up to 10. Entries made by getAttentionBeantoFormHistoryDto carry resType 4,
     * so they are left out here.
     */
    public static List<AttentionBean> selectVideoDetailListFormVideoApapter(List<ContentDto> list){
        List<AttentionBean> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheckStatus() == 3 && list.get(i).getResType() != 4) {
                AttentionBean bean = new AttentionBean();
                bean.setResType(3);
                // The content is serialized and parsed into a JsonObject, the form the other
                // methods here read back through getData().toString().
                bean.setData(new JsonParser().parse(GsonUtil.toJson(list.get(i))).getAsJsonObject());
                newList.add(bean);
            }
            if (newList.size() == 10) {
                break;
            }
        }
        return newList;
    }
    /**
     * Returns the title of the last entry with channelId 2, since the loop never breaks, or ""
     * when there is none.
     */
    public static String selectFormName(List<OtherSrcDto> list){
        String name = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChannelId() == 2) {
                name = list.get(i).getTitle();
            }
        }
        return name;
    }
    /**
     * Copies a poster's fields into a ContentDto marked resType 4 with checkStatus 3. The ad id
     * becomes the content id as a string, so ad id 7 gives "7".
     */
    public static ContentDto getAttentionBeantoFormHistoryDto(PosterBean bean){
        ContentDto contentDto = new ContentDto();
        contentDto.setResType(4);
        contentDto.setContentId(String.valueOf(bean.getAdId()));
        contentDto.setContentImg(bean.getAdImg());
        contentDto.setCheckStatus(3);
        contentDto.setTitle(bean.getName());
        contentDto.setProgramName(bean.getProviderName());
        contentDto.setContentType(bean.getType());
        contentDto.setVideoTime(bean.getVideoTime());
        return contentDto;
    }
    /**
     * Collects each item's key as resType followed by its id, parsing data by type: 1 movie
     * program id, 2 live program id, 3 content id, 4 ad id, 5 column item id, 6 column activity
     * id, 8 column id. Types 7, 0 and any other value add no key. Every value is "", so the map
     * serves as a set, and a null list gives an empty map. Example: a resType 3 item with content
     * id "88" gives key "388".
     */
    public static Map<String, String> addIds(List<AttentionBean> attentionBeans) {
        Map<String, String> idsMap = new HashMap<>();
        idsMap.clear();
        if (attentionBeans != null) {
            for (int i = 0; i < attentionBeans.size(); i++) {
                if (attentionBeans.get(i).getResType() == 1) {
                    //电影
                    MovieDetailDto data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), MovieDetailDto.class);
                    idsMap.put(attentionBeans.get(i).getResType() + data.getProgramId(), "");
                } else if (attentionBeans.get(i).getResType() == 2) {
                    //直播
                    AttentionLive data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), AttentionLive.class);
                    idsMap.put(attentionBeans.get(i).getResType() + data.getLiveProgramId(), "");
                } else if (attentionBeans.get(i).getResType() == 3) {
                    //视频
                    ContentDto data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), ContentDto.class);
                    idsMap.put(attentionBeans.get(i).getResType() + data.getContentId(), "");
                } else if (attentionBeans.get(i).getResType() == 4) {
                    //广告
                    PosterBean data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), PosterBean.class);
                    idsMap.put(attentionBeans.get(i).getResType() + String.valueOf(data.getAdId()), "");
                } else if (attentionBeans.get(i).getResType() == 5) {
                    //栏目专题
                    ColumnListBean data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), ColumnListBean.class);
                    idsMap.put(attentionBeans.get(i).getResType() + String.valueOf(data.getColumnItemId()), "");
                } else if (attentionBeans.get(i).getResType() == 6){
                    //活动
                    ColumnActivityBean data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), ColumnActivityBean.class);
                    idsMap.put(attentionBeans.get(i).getResType() + String.valueOf(data.getColumnActivityId()), "");
                } else if (attentionBeans.get(i).getResType() == 7){
                    //类型7不记录
                } else if (attentionBeans.get(i).getResType() == 8){
                    //专题
                    ColumnBean data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), ColumnBean.class);
                    idsMap.put(attentionBeans.get(i).getResType() + String.valueOf(data.getColumnId()), "");
                } else {
                    if (attentionBeans.get(i).getResType() == 0){

                    }
                }
            }
        }
        return idsMap;
    }

    /**
     * Appends to newList, in order, each item whose key (built as in addIds) is not yet in idsMap,
     * and records that key so later duplicates in the same list are skipped too. idsMap and
     * newList are both changed in place, and newList is returned. Types 7, 0 and others are never
     * added.
     */
    public static List<AttentionBean> addNewIds(Map<String, String> idsMap, List<AttentionBean> attentionBeans, List<AttentionBean> newList) {
        for (int i = 0; i < attentionBeans.size(); i++) {
            if (attentionBeans.get(i).getResType() == 1) {
                //电影
                MovieDetailDto data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), MovieDetailDto.class);
                if (!idsMap.containsKey(attentionBeans.get(i).getResType() + data.getProgramId())) {
                    idsMap.put(attentionBeans.get(i).getResType() + data.getProgramId(), "");
                    newList.add(attentionBeans.get(i));
                }

            } else if (attentionBeans.get(i).getResType() == 2) {
                //直播
                AttentionLive data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), AttentionLive.class);
                if (!idsMap.containsKey(attentionBeans.get(i).getResType() + data.getLiveProgramId())) {
                    idsMap.put(attentionBeans.get(i).getResType() + data.getLiveProgramId(), "");
                    newList.add(attentionBeans.get(i));
                }

            } else if (attentionBeans.get(i).getResType() == 3) {
                //视频
                ContentDto data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), ContentDto.class);
                if (!idsMap.containsKey(attentionBeans.get(i).getResType() + data.getContentId())) {
                    idsMap.put(attentionBeans.get(i).getResType() + data.getContentId(), "");
                    newList.add(attentionBeans.get(i));
                }

            } else if (attentionBeans.get(i).getResType() == 4) {
                //广告
                PosterBean data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), PosterBean.class);
                if (!idsMap.containsKey(attentionBeans.get(i).getResType() + String.valueOf(data.getAdId()))) {
                    idsMap.put(attentionBeans.get(i).getResType() + String.valueOf(data.getAdId()), "");
                    newList.add(attentionBeans.get(i));
                }

            } else if (attentionBeans.get(i).getResType() == 5) {
                //栏目专题
                ColumnListBean data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), ColumnListBean.class);
                if (!idsMap.containsKey(attentionBeans.get(i).getResType() + String.valueOf(data.getColumnItemId()))) {
                    idsMap.put(attentionBeans.get(i).getResType() + String.valueOf(data.getColumnItemId()), "");
                    newList.add(attentionBeans.get(i));
                }

            } else if (attentionBeans.get(i).getResType() == 6){
                //活动
                ColumnActivityBean data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), ColumnActivityBean.class);
                if (!idsMap.containsKey(attentionBeans.get(i).getResType() + String.valueOf(data.getColumnActivityId()))) {
                    idsMap.put(attentionBeans.get(i).getResType() + String.valueOf(data.getColumnActivityId()), "");
                    newList.add(attentionBeans.get(i));
                }
            } else if (attentionBeans.get(i).getResType() == 7){
                //类型7不添加
            } else if (attentionBeans.get(i).getResType() == 8){
                //专题
                ColumnBean data = GsonUtil.fromJson(attentionBeans.get(i).getData().toString(), ColumnBean.class);
                if (!idsMap.containsKey(attentionBeans.get(i).getResType() + String.valueOf(data.getColumnId()))) {
                    idsMap.put(attentionBeans.get(i).getResType() + String.valueOf(data.getColumnId()), "");
                    newList.add(attentionBeans.get(i));
                }

            }else {
                if (attentionBeans.get(i).getResType() == 0){

                }
            }
            // The check runs after each element, so newList stops at 10 only if it held fewer than
            // 10 on entry. attentionBeans must not be null.
            if (newList.size() == 10) {
                break;
            }
        }
        return newList;
    }

    /**
     * Removes from contentDtos, in place, every item whose key (resType plus id, as in addIds)
     * equals id, and returns the same list. id must not be null. Example: id "388" removes each
     * resType 3 item with content id "88". Types 7, 0 and others are never removed.
     */
    public static List<AttentionBean> removeIds(List<AttentionBean> contentDtos, String id) {
        // Walking from the end means remove(i) shifts only elements already checked, so no item is
        // skipped.
        for (int i = contentDtos.size() - 1; i >= 0; i--) {
            if (contentDtos.get(i).getResType() == 1) {
                //电影
                MovieDetailDto data = GsonUtil.fromJson(contentDtos.get(i).getData().toString(), MovieDetailDto.class);
                if (id.equals(contentDtos.get(i).getResType() +  data.getProgramId())) {
                    contentDtos.remove(i);
                }

            } else if (contentDtos.get(i).getResType() == 2) {
                //直播
                AttentionLive data = GsonUtil.fromJson(contentDtos.get(i).getData().toString(), AttentionLive.class);
                if (id.equals(contentDtos.get(i).getResType() + data.getLiveProgramId())) {
                    contentDtos.remove(i);
                }

            } else if (contentDtos.get(i).getResType() == 3) {
                //视频
                ContentDto data = GsonUtil.fromJson(contentDtos.get(i).getData().toString(), ContentDto.class);
                if (id.equals(contentDtos.get(i).getResType() + data.getContentId())) {
                    contentDtos.remove(i);
                }

            } else if (contentDtos.get(i).getResType() == 4) {
                //广告
                PosterBean data = GsonUtil.fromJson(contentDtos.get(i).getData().toString(), PosterBean.class);
                if (id.equals(contentDtos.get(i).getResType() + String.valueOf(data.getAdId()))) {
                    contentDtos.remove(i);
                }

            } else if (contentDtos.get(i).getResType() == 5) {
                //栏目专题
                ColumnListBean data = GsonUtil.fromJson(contentDtos.get(i).getData().toString(), ColumnListBean.class);
                if (id.equals(contentDtos.get(i).getResType() + String.valueOf(data.getColumnItemId()))) {
                    contentDtos.remove(i);
                }

            } else if (contentDtos.get(i).getResType() == 6){
                //活动
                ColumnActivityBean data = GsonUtil.fromJson(contentDtos.get(i).getData().toString(), ColumnActivityBean.class);
                if (id.equals(contentDtos.get(i).getResType() + String.valueOf(data.getColumnActivityId()))) {
                    contentDtos.remove(i);
                }

            } else if (contentDtos.get(i).getResType() == 7){
                //类型7不移除
            } else if (contentDtos.get(i).getResType() == 8){
                //专题
                ColumnBean data = GsonUtil.fromJson(contentDtos.get(i).getData().toString(), ColumnBean.class);
                if (id.equals(contentDtos.get(i).getResType() + String.valueOf(data.getColumnId()))) {
                    contentDtos.remove(i);
                }
            } else {
                if (contentDtos.get(i).getResType() == 0){

                }
            }
        }
        return contentDtos;
    }

}
