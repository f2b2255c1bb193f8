/*
 * Application entry point that keeps a static instance and the application context. Only in the
 * main process, it starts the local database, the resource helper, the crash handler, RongIM and
 * Umeng push. It also listens to RongIM connection status. Being kicked offline by another client
 * logs out, clears the saved password and exits, while a disconnect triggers a reconnect when a
 * network is available.
 */
package com.dordetra.newteacherproject.mvplib.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.GreenDaoManager;
import com.dordetra.newteacherproject.rongyun.RongManager;
import com.dordetra.newteacherproject.umengpush.UmengPushAgent;
import com.dordetra.newteacherproject.utils.ActivityManager;
import com.dordetra.newteacherproject.utils.AppUtils;
import com.dordetra.newteacherproject.utils.CrashHandler;
import com.dordetra.newteacherproject.utils.NetUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import io.rong.imlib.RongIMClient;

public class BaseApplication extends  Application implements RongIMClient.ConnectionStatusListener{
    /**
     * Holds a plainly constructed instance until onCreate replaces it with the framework-created
     * one; getContext returns null before onCreate runs.
     */
    private static BaseApplication ourInstance = new BaseApplication();
    private static Context mContext;

    public static  BaseApplication getInstance() {
        return ourInstance;
    }

    public static Context getContext() {
        return  mContext ;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ourInstance = this;
        mContext = getApplicationContext();
        String processName = AppUtils.getProcessName(mContext);
        PackageInfo packageInfo = AppUtils.getPackageInfo(mContext);
        // Processes whose name differs from the package name, or whose name can't be read, skip
        // all of the setup below.
        if (processName != null && processName.equals(packageInfo.packageName)){
            init();
        }
    }

    private void init(){
        // The setup order is the database first, then the resource context, the crash handler,
        // RongIM and finally push.
        GreenDaoManager.getInstance();
        ResUtils.updateContext(mContext);
        CrashHandler.getInstance().init(getApplicationContext());
        initRongIM();
        initUmeng();
    }

    //初始化友盟
    private void initUmeng(){
        UmengPushAgent umengPushAgent = new UmengPushAgent();
        umengPushAgent.initPush(getContext());
    }
    //初始化融云
    private void initRongIM(){
        RongManager.getInstance().initRongIM();
        // Registered after RongManager setup so that onChanged below receives every later
        // connection change.
        RongIMClient.setConnectionStatusListener(this);
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus){
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                RongManager.getInstance().loginOut();
                SharedPreferencesUtils.putString(SharePreTag.PASSWORD,"");
                ActivityManager.getInstance().exit(getContext());
                break;
            case DISCONNECTED:
                // Reconnects only when a network connection is reported; otherwise nothing is done
                // for this status.
                if (NetUtils.isInternetConnection(getContext())){
                    RongManager.getInstance().connect();
                }
                break;
            default:
                break;
        }
    }
}
