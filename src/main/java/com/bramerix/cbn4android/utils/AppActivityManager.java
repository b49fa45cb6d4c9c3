/*
 * Process-wide registry of activities: pages add themselves on creation and remove themselves on
 * destruction. The front page is held only weakly, so a destroyed one can be collected.
 */
package com.bramerix.cbn4android.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The open activities of the app, in the order they were created, and the one in front.
 */
public class AppActivityManager {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile AppActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();
    private WeakReference<Activity> currentActivity;

    public static AppActivityManager getInstance() {
        if (instance == null) {
            synchronized (AppActivityManager.class) {
                if (instance == null) {
                    instance = new AppActivityManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Forgets a destroyed activity.
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        // Clears the front page only when it is the one leaving.
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }

    public void finishAllActivity() {
        // Loops over a copy so removals from the list during finishing can't disturb the
        // iteration; pages already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
