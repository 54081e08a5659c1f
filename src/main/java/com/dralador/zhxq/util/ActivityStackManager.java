/*
 * Singleton list of activities. Each pushed activity stays in the list until finishAllActivity()
 * finishes them all in push order and empties it.
 */
package com.dralador.zhxq.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的activity，按Home键时全部关闭
 */
public class ActivityStackManager {

    private static final ActivityStackManager sInstance = new ActivityStackManager();

    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    public void pushOneActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : mActivities) {
            activity.finish();
        }
        // Clearing after the loop, not inside it, keeps the list unchanged while it is being
        // iterated.
        mActivities.clear();
    }
}
