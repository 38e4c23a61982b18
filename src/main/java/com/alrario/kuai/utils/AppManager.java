/*
 * Keeps one process-wide list of activities so the app can finish some or all of them, and checks
 * whether the app's package is in the foreground. The single instance and the list are static and
 * are created once in the static initializer, so every caller of getInstance shares them.
 * Activities enter the list only through addActivity. They leave it through removeActivity,
 * finishActivity, finishActivitiesByClass or finishAllActivities.
 */
package com.alrario.kuai.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class AppManager
{
    private static AppManager instance;
    /**
     * Holds strong references, so an activity stays listed until it is removed, finished through
     * this class, or cleared by finishAllActivities.
     */
    private static List<Activity> activities;

    static
    {
        instance = new AppManager();
        activities = new ArrayList<Activity>();
    }

    public static AppManager getInstance()
    {
        return instance;
    }

    public void addActivity(Activity activity)
    {
        activities.add(activity);
    }

    public void removeActivity(Activity activity)
    {
        activities.remove(activity);
    }

    public void finishAllActivities()
    {
        // The size is read once and the list is cleared only after the loop, so every entry
        // present at the start gets finish() unless it is null.
        int activitySize = activities.size();
        for (int i = 0; i < activitySize; i++)
        {
            if (activities.get(i) != null)
            {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    public void finishActivitiesByClass(Class<?> cls)
    {
        if (null != activities)
        {
            // Only the first activity of exactly this class is finished, because getClass is
            // compared with equals, so subclasses don't match. The break right after removing ends
            // the for-each before its iterator sees the change, which would otherwise throw
            // ConcurrentModificationException.
            for (Activity activity : activities)
            {
                if (activity.getClass().equals(cls))
                {
                    activities.remove(activity);
                    finishActivity(activity);
                    break;
                }
            }
        }
    }

    public void finishActivity(Activity activity)
    {
        if (activity != null)
        {
            activities.remove(activity);
            activity.finish();
        }
    }

    /*****************
     * 判断App是否在后台运行
     *
     * @param context
     *            上下文
     * @return true后台运行，false不在后台运行
     *****************/

    public boolean isAppInBackground(Context context)
    {
        // Starts as true, so the result is background unless a check finds this package in front;
        // an empty process list leaves it true.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
        {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses)
            {
                // A process counts only at IMPORTANCE_FOREGROUND, and any name in its pkgList
                // equal to this package marks the app as in front. The loop keeps going after a
                // match and only ever sets the flag to false.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    for (String activeProcess : processInfo.pkgList)
                    {
                        if (activeProcess.equals(context.getPackageName()))
                        {
                            isInBackground = false;
                        }
                    }
                }
            }
        }
        else
        {
            // On releases up to KITKAT_WATCH only the single most recent task is fetched, and the
            // app is in front when that task's top activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> taskInfo = am
                    .getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName()))
            {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

}
