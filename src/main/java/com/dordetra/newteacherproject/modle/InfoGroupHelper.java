/*
 * Thin static wrappers over the group DAO from the GreenDaoManager session. None of them catch
 * exceptions, so database errors reach the caller. Groups are listed per account through Mph and
 * fetched singly by Groupid.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.InfoGroupDao;

import java.util.List;

public class InfoGroupHelper {

    private static InfoGroupDao getGroupDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getInfoGroupDao();
    }

    /**
     * 添加一条记录
     */
    public static void insertInfoGroup(InfoGroup infoGroup) {
        // insert fails when a row with the same key already exists, whereas
        // insertOrReplaceInfoGroup overwrites it.
        getGroupDao().insert(infoGroup);
    }

    /**
     * 更新一条记录
     */
    public static void updateInfoGroup(InfoGroup infoGroup) {
        getGroupDao().update(infoGroup);
    }


    /**
     * 插入或替换一条记录
     */
    public static void insertOrReplaceInfoGroup(InfoGroup infoGroup) {
        getGroupDao().insertOrReplace(infoGroup);
    }

    //    删除一条记录
    public static void deleteInfoGroup(InfoGroup infoGroup) {
        getGroupDao().delete(infoGroup);
    }

    //    查询该用户的数据库数据
    public static List<InfoGroup> getMyInfoGroupList(String phone) {
        List<InfoGroup> infoGroups = getGroupDao().queryBuilder().where(InfoGroupDao.Properties.Mph.eq(phone))
                .list();
        return infoGroups;
    }
    //查询该用户根据groupid的数据库数据
    public static InfoGroup getInfoGroupById(String groupid) {
        // Returns null when no group matches; more than one match makes unique() throw to the
        // caller.
        InfoGroup infoGroup = getGroupDao().queryBuilder().where(InfoGroupDao.Properties.Groupid.eq(groupid))
                .unique();
        return infoGroup;
    }

    public void deleteAll() {
        getGroupDao().deleteAll();
    }
}
