package com.dordetra.newteacherproject.modle;

import android.content.Context;

import com.dordetra.newteacherproject.greendao.DaoMaster;
import com.dordetra.newteacherproject.greendao.DaoSession;
import com.dordetra.newteacherproject.mvplib.base.BaseApplication;

/**
 * Holds the app's one database and its DaoSession. BaseApplication creates it at start, and every
 * *Helper reaches its DAO through getmDaoSession().
 */
public class GreenDaoManager {
    /**
     * File name of the app's SQLite database.
     */
    private static final String DB_NAME = "newteacher.db";

    private static volatile GreenDaoManager mInstance;
    /**
     * Application context the database was opened with.
     */
    private final Context mContext;
    private DaoSession mDaoSession;

    /**
     * Opens (or creates) the database through DevOpenHelper, so a schema version change drops and
     * rebuilds every table.
     */
    private GreenDaoManager(Context context) {
        mContext = context;
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(devOpenHelper.getWritableDb()).newSession();
    }

    /**
     * The holder for the running application. It is built on first use, and built again only when
     * the application context has changed (a new Application instance), so it never hands out a
     * session of an application that is gone.
     */
    public static GreenDaoManager getInstance() {
        Context context = BaseApplication.getContext();
        GreenDaoManager instance = mInstance;
        if (instance == null || instance.mContext != context) {
            synchronized (GreenDaoManager.class) {
                instance = mInstance;
                if (instance == null || instance.mContext != context) {
                    instance = new GreenDaoManager(context);
                    mInstance = instance;
                }
            }
        }
        return instance;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
