/*
 * Stores NoticeDuInfo rows and finds one by id. Failures are caught and logged, so callers get -1
 * or null.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.NoticeDuInfoDao;

public class NoticeDuInfoHelper {

    private static NoticeDuInfoDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getNoticeDuInfoDao();
    }


    //插入一条记录
    public static Long insertOrReplace(NoticeDuInfo noticeDuInfo) {
        Long id = -1L;
        try {
            // Replaces any stored row with the same key, so saving a changed record again keeps
            // one row rather than adding a second.
            id = getDao().insertOrReplace(noticeDuInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    //更新一条记录
    public static void update(NoticeDuInfo noticeDuInfo) {
        try {
            getDao().update(noticeDuInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据noticeid 查对应的记录
     */
    public static  NoticeDuInfo getNoticeDuInfoByNoticeid(String id) {
        NoticeDuInfo noticeDuInfo = null;
        try {
            // Returns null when no row matches, and also when several do, since unique() then
            // throws and the catch swallows it.
            noticeDuInfo = getDao().queryBuilder().where(NoticeDuInfoDao.Properties.Id.eq(id))
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noticeDuInfo;
    }

    public void deleteAll() {
        getDao().deleteAll();
    }
}
