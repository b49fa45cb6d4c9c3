/*
 * Persists the two statistics queues as JSON strings in preferences through SpUtil: the event
 * queue under "eventType" and the tab-click list under "tabContent". The readers return null when
 * nothing is stored, and the callers in EventUtils treat null as an empty queue. Every writer
 * replaces the whole stored string. saveTabEntity merges clicks by followId, and the clear methods
 * remove a key once an upload has succeeded.
 */
package com.bramerix.cbn4android.localStatistics;

import android.text.TextUtils;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.SpUtil;
import com.bramerix.cbn4android.bean.TabContentBean;

import java.util.ArrayList;
import java.util.List;

public class StatisticsSharePreferences {

    /**
     * saveEventTypeEntity 保存事件列表 json
     */
    public static void saveEventTypeEntity(String json) {
        SpUtil.putPreference("eventType", json);
    }

    /**
     * getEventTypeEntity 读取事件列表
     */

    public static List<Object> getEventTypeEntity() {
        List<Object> toBeanList = null;
        String json = SpUtil.getStringPreference("eventType");
        // A null or empty string both mean no queue. The elements come back typed only as Object,
        // not as the entity classes that were saved.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        toBeanList = GsonUtil.jsonToList(Object.class, json);
        return toBeanList;
    }

    /**
     * saveTabEntity 保存tabContent，已存在的followId点击数加1
     */

    public static void saveTabEntity(TabContentBean tabContentBean) {
        boolean isConatin = false;
        List<TabContentBean> tabContentBeanList =null;
        // The assignment inside the condition loads the stored list once. An empty stored list
        // falls to the else branch and is replaced by a one-element list.
        if ((tabContentBeanList = getTabEntity()) != null&&tabContentBeanList.size()!=0) {
            for (int i = 0; i < tabContentBeanList.size(); i++) {
                TabContentBean cBean = tabContentBeanList.get(i);
                // The first match wins: its hits go up by one and the passed bean is dropped.
                // Example: stored [A with 2 hits]; saving A gives [A with 3 hits], while saving B
                // appends B with whatever hits it already holds.
                if (cBean.getFollowId().equals(tabContentBean.getFollowId())) {
                    int hits = cBean.getHits();
                    cBean.setHits(hits + 1);
                    tabContentBeanList.set(i, cBean);
                    isConatin = true;
                    break;
                }
            }
            if (!isConatin) {
                tabContentBeanList.add(tabContentBean);
            }
            SpUtil.putPreference("tabContent", GsonUtil.toJson(tabContentBeanList));
        } else {
            List<TabContentBean> cb = new ArrayList<TabContentBean>();
            cb.add(tabContentBean);
            SpUtil.putPreference("tabContent", GsonUtil.toJson(cb));
        }
    }

    public static List<TabContentBean> getTabEntity() {
        List<TabContentBean> toBeanList = null;
        String json = SpUtil.getStringPreference("tabContent");
        // Same rule as the event queue: a missing or empty string returns null, not an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            toBeanList = GsonUtil.jsonToList(TabContentBean.class, json);
        }

        return toBeanList;
    }


    /**
     * 清理preference "eventType"
     */
    public static void clearEvent() {
        SpUtil.clearPreference("eventType");
    }

    public static void clearTabEntity() {
        SpUtil.clearPreference("tabContent");
    }

}
