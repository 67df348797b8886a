/*
 * Keeps every live activity on one static stack so the app can close all screens at once.
 * BaseActivity pushes itself in onCreate and removes itself in onDestroy, and finishAllActivity
 * empties the stack.
 */
package com.nordaro.hljapp.common.base;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈、销毁时出栈，可一次结束全部界面
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 出栈并结束该 Activity（已在结束中的只出栈）
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity that is already finishing, as when this is called from its own
            // onDestroy, or that is being recreated for a configuration change is only removed
            // from the stack, not finished again.
            if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束栈中所有 Activity
     */
    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            finishActivity(activityStack.peek());
        }
    }

    /**
     * 退出应用：结束全部界面
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
