/*
 * Keeps the search history, written by insert or insertOrReplace and read per search type for the
 * account whose phone is saved under SharePreTag.PHONE. deleteAllByType gets its rows from
 * getSearchLogByType, so it removes the same rows the history query returns. Each method catches
 * and logs its own failure.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.greendao.SearchLogDao;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchLogHelper {

    private static SearchLogDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getSearchLogDao();
    }


    public static Long insertOrReplace(SearchLog searchLog) {
        Long id = -1L;
        try {
            id = getDao().insertOrReplace(searchLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Unlike insertOrReplace, a key clash makes insert throw, which ends here as -1.
     */
    public static Long insert(SearchLog searchLog) {
        Long id = -1L;
        try {
            id = getDao().insert(searchLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    //更新一条记录
    public static void update(SearchLog searchLog) {
        try {
            getDao().update(searchLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除所有的记录
    public static void deleteAll() {
        try {
            getDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //删除一条记录
    public static void deleteSearchLog(SearchLog searchLog) {
        try {
            getDao().delete(searchLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type  搜索类型:1.班级 2.群聊 3.学生 4.家长 5.老师 6.通知
     */
    //查询当前用户 type 下的搜索记录，按时间倒序
    public static List<SearchLog> getSearchLogByType(int type) {
        List<SearchLog> searchLogs = new ArrayList<>();
        try {
            // The phone is read on every call, so switching accounts changes the result with no
            // reset here.
            String phone= SharedPreferencesUtils.getString(SharePreTag.PHONE);
            // Newest first by Time, e.g. entries with Time 5, 9 and 7 come back as 9, 7, 5.
            searchLogs = getDao().queryBuilder().where(SearchLogDao.Properties.Mph.eq(phone),SearchLogDao.Properties.Type.eq(type)).orderDesc(SearchLogDao.Properties.Time).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchLogs;
    }

    /**
     * type  搜索类型:1.班级 2.群聊 3.学生 4.家长 5.老师 6.通知
     */
    //删除 type 下所有记录
    public static void deleteAllByType(int type) {
        List<SearchLog> searchLogs = new ArrayList<>();
        try {
            searchLogs =getSearchLogByType(type);
            if(searchLogs.size()>0){
                for (SearchLog searchLog: searchLogs ) {
                    // Each row is deleted by its own call, and deleteSearchLog catches per row.
                    // One failed delete is logged and the loop goes on with the rest.
                    deleteSearchLog(searchLog);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询是否有 重复的内容
    public static List<SearchLog> getSearchLogByContent(String content) {
        List<SearchLog> searchLogs = new ArrayList<>();
        try {
            // Exact match on content across all accounts and types, unlike getSearchLogByType. An
            // empty list means no saved entry has this text.
            searchLogs = getDao().queryBuilder().where(SearchLogDao.Properties.Content.eq(content)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchLogs;
    }
}
