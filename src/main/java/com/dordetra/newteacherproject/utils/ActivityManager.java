package com.dordetra.newteacherproject.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseApplication;
import com.dordetra.newteacherproject.rongyun.RongManager;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens (through the application's activity callbacks, from the first
 * getInstance on), closes them all on exit and sends the user back to the login screen on logout.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityManager instance;

    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        instance.register();
        return instance;
    }

    /**
     * Starts tracking once the application context exists, and moves to a new application
     * instance if one has replaced it.
     */
    private void register() {
        Context context = BaseApplication.getContext();
        if (context instanceof Application && context != application) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
                activities.clear();
            }
            application = (Application) context;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Logs the user out: the saved password and the user's sign are cleared, the IM session is
     * closed, every open screen is finished and the login screen is opened.
     */
    public void loginout() {
        SharedPreferencesUtils.putString(SharePreTag.PASSWORD, "");
        UserInfo user = UserInfoHelper.getUserInfo();
        if (user != null) {
            user.setSign("");
            UserInfoHelper.update(user);
        }
        RongManager.getInstance().loginOut();
        finishAll();
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Finishes every open screen.
     */
    public void exit(Context context) {
        finishAll();
    }

    private void finishAll() {
        List<Activity> open = new ArrayList<>(activities);
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
