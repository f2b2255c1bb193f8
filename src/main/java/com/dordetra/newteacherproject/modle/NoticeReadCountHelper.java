/*
 * Stores NoticeReadCount rows and fetches one by id. Both calls catch and log failures and return
 * -1 or null instead. deleteAll is an instance method and does not catch.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.NoticeReadCountDao;

public class NoticeReadCountHelper {

    private static NoticeReadCountDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getNoticeReadCountDao();
    }

    //插入一条记录
    public static Long insertOrReplace(NoticeReadCount readCount) {
        Long id = -1L;
        try {
            id = getDao().insertOrReplace(readCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 根据noticeid 查对应的记录
     */
    public static NoticeReadCount getReadCountByNoticeId(String id) {
        NoticeReadCount readCount = null;
        try {
            // More than one row with this id makes unique() throw, which also ends as a null
            // return.
            readCount = getDao().queryBuilder().where(NoticeReadCountDao.Properties.Id.eq(id))
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readCount;
    }

    public void deleteAll() {
        getDao().deleteAll();
    }
}
