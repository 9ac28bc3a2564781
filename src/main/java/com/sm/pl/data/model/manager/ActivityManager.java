/*
 * Keeps a process-wide list of activities in the order callers pass them to add and remove, so the
 * oldest is first and the newest is last. All queries read that list: the last entry counts as the
 * top, isRunning skips activities that are finishing or destroyed, and the foreground checks
 * compare a class name with the system's topmost running task.
 */
package com.sm.pl.data.model.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityManager {

    /**
     * Ordered by insertion, and never reordered. The same activity can appear twice if add is
     * called twice, and remove drops only the first match.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private static class SingletonFactory {
        private static final ActivityManager sInstance = new ActivityManager();
    }

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return SingletonFactory.sInstance;
    }

    public void add(Activity activity) {
        if (activity != null) {
            mActivities.add(activity);
        }
    }

    /**
     * True only when the newest tracked activity is also the system's top task activity. With no
     * tracked activities the answer is false, without asking the system.
     */
    public boolean appForeground() {
        Activity activity = getTop();
        if (activity == null) {
            return false;
        }

        return foreground(activity);
    }

    /**
     * Finishes every tracked activity and empties the list in one pass.
     */
    public void finishAll() {
        Iterator<Activity> iterator = mActivities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            activity.finish();
            // Removing through the iterator, not the list, avoids a
            // ConcurrentModificationException while the loop is still walking the list.
            iterator.remove();
        }
    }

    /**
     * Passes the activity as the Context for the system lookup, together with its own fully
     * qualified class name.
     */
    public boolean foreground(Activity activity) {
        return foreground(activity, activity.getClass().getName());
    }

    /*返回当前发前台的栈顶Activity*/
    public Activity getTop() {
        // Returns the last added activity. Any exception from the lookup is reported to
        // Crashlytics, and the method falls through to null.
        if (mActivities.size() > 0) {
            try {
                return mActivities.get(mActivities.size() - 1);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return null;
    }

    /**
     * Matches on the exact fully qualified class name. A null or empty name gives false.
     */
    public boolean isRunning(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        if (mActivities.isEmpty()) {
            return false;
        }

        // 从后台到前台
        for (int i = 0; i < mActivities.size(); i++) {
            Activity activity = mActivities.get(i);
            if (activity.isDestroyed() || activity.isFinishing()) {
                continue;
            }
            if (TextUtils.equals(activity.getClass().getName(), className)) {
                return true;
            }
        }

        return false;
    }

    public void remove(Activity activity) {
        if (activity != null) {
            mActivities.remove(activity);
        }
    }

    /**
     * Asks the platform ActivityManager for the single topmost running task and compares the class
     * name of its top activity. A null or empty task list gives false.
     */
    public boolean foreground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return className.equals(runningTaskInfos.get(0).topActivity.getClassName());
        }
        return false;
    }
}
