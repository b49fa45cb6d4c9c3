/*
 * Runs an endless online-check cycle on the calling thread, so it never returns and needs its own
 * thread. Each pass publishes the current TV name as the only id to ControlUtils, sends a check
 * message with code 100, waits 8 s, reconciles, then waits 3 s, for about 11 s per pass.
 * Reconciling walks ControlUtils.getMyMaps() and, for each key, may hide the floating window and
 * mark matching bound users offline.
 */
package com.bramerix.cbn4android.lan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ControlUtils;
import com.bramerix.cbn4android.utils.EmUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CheckOnlineTh {
    /**
     * Static map that every pass reuses; it is cleared and refilled before each hand-off to
     * ControlUtils.
     */
    private static Map<String, String> mapImIds = new HashMap<>();

    public static void checkOnLine() {
        while (true) {
            mapImIds.clear();
            String userId = AppSharePreferences.getCurrentTvHxName();
            // The name is stored as both key and value; an empty name leaves the map empty and no
            // check message is sent.
            if (!TextUtils.isEmpty(userId))
                mapImIds.put(userId, userId);
            ControlUtils.setIdsMaps(mapImIds);

            if (!TextUtils.isEmpty(userId))
                EmUtils.sendEmMsgCheckOnline(100, userId);
            // The 8 s pause before initDate leaves time for replies to land in
            // ControlUtils.getMyMaps().
            SystemClock.sleep(8000);
            initDate();
            SystemClock.sleep(3000);
        }
    }

    private static void initDate() {
        // A key equal to the current TV name posts HideFloatingWinBean, one post per matching key.
        for (String key : ControlUtils.getMyMaps().keySet()) {
            if (!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())) {
                if (key.equals(AppSharePreferences.getCurrentTvHxName()))
                    EventBus.getDefault().post(new HideFloatingWinBean());
            }
            List<User> userList = AppSharePreferences.getBindUserList();
            boolean changed = false;
            for (int i = 0; i < userList.size(); i++) {
                // Only with IM provider 1 is a user whose hxName equals the key, ignoring case,
                // set to online status 0.
                if (AppSharePreferences.getIMProvider() == 1) {
                    if (key.equalsIgnoreCase(userList.get(i).getHxName())) {
                        User bean1 = userList.get(i);
                        bean1.setUserIsOnline(0);
                        changed = true;
                    }
                } else {
                    AppSharePreferences.getIMProvider();
                }
            }
            // The list is written back only when at least one user changed, which avoids a
            // preference write on every key.
            if (changed)
                AppSharePreferences.saveBindUserList(GsonUtil.toJson(userList));
        }

    }
}
