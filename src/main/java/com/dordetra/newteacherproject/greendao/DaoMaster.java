/*
 * Builds the SQLite schema for fourteen entity tables and hands out sessions over it. The
 * DaoMaster constructor registers each DAO class, so the base class holds one DaoConfig per table
 * in daoConfigMap. newSession passes that map and the open database to DaoSession, which builds
 * the live DAOs. OpenHelper creates every table when the database file is first created, and
 * DevOpenHelper answers a version increase by dropping and recreating them all, so stored rows do
 * not survive an upgrade. createAllTables, dropAllTables and the constructor walk the same
 * fourteen DAOs, so a table added to one list must be added to the other two.
 */
package com.dordetra.newteacherproject.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 13): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored by the open helpers as the database version. Raising it, for example from 13 to 14,
     * sends an existing database through onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 13;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE. With ifNotExists false, a table that already exists
        // makes execSQL throw, so onCreate can pass false only because it runs on a fresh file.
        AttendanceDao.createTable(db, ifNotExists);
        AttendanceListDao.createTable(db, ifNotExists);
        ClassInfoDao.createTable(db, ifNotExists);
        InfoGroupDao.createTable(db, ifNotExists);
        InfoParentDao.createTable(db, ifNotExists);
        InfoStudentDao.createTable(db, ifNotExists);
        InOutSchoolDao.createTable(db, ifNotExists);
        LeaveSchoolDao.createTable(db, ifNotExists);
        NoticeDuInfoDao.createTable(db, ifNotExists);
        NoticeReadCountDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        SearchLogDao.createTable(db, ifNotExists);
        TeacherInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true the drop runs even when a table is absent, which DevOpenHelper relies
        // on during an upgrade.
        AttendanceDao.dropTable(db, ifExists);
        AttendanceListDao.dropTable(db, ifExists);
        ClassInfoDao.dropTable(db, ifExists);
        InfoGroupDao.dropTable(db, ifExists);
        InfoParentDao.dropTable(db, ifExists);
        InfoStudentDao.dropTable(db, ifExists);
        InOutSchoolDao.dropTable(db, ifExists);
        LeaveSchoolDao.dropTable(db, ifExists);
        NoticeDuInfoDao.dropTable(db, ifExists);
        NoticeReadCountDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        SearchLogDao.dropTable(db, ifExists);
        TeacherInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }

    /**
     * Opens the named database through DevOpenHelper, creating it or wiping an older schema
     * version as needed. It then returns a session that caches entities per session.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registration fills daoConfigMap with one DaoConfig per DAO class. DaoSession looks up each
     * class in that map, so a DAO left out here makes session construction fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AttendanceDao.class);
        registerDaoClass(AttendanceListDao.class);
        registerDaoClass(ClassInfoDao.class);
        registerDaoClass(InfoGroupDao.class);
        registerDaoClass(InfoParentDao.class);
        registerDaoClass(InfoStudentDao.class);
        registerDaoClass(InOutSchoolDao.class);
        registerDaoClass(LeaveSchoolDao.class);
        registerDaoClass(NoticeDuInfoDao.class);
        registerDaoClass(NoticeReadCountDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(SearchLogDao.class);
        registerDaoClass(TeacherInfoDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    /**
     * With session scope, each session caches loaded entities by key, so loading the same key
     * twice in one session returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database file has no tables yet, so passing false to
            // createAllTables cannot hit an existing table.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is removed whatever oldVersion and newVersion are, so an upgrade from 12
            // to 13 keeps no rows.
            dropAllTables(db, true);
            // Recreates the now-empty schema through OpenHelper.onCreate.
            onCreate(db);
        }
    }

}
