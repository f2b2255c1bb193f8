/*
 * Static access to stored class records, each call fetching the DAO from the GreenDaoManager
 * session. Failures are caught and logged, so callers get -1, an empty list or null instead of an
 * exception. Records are listed per account through Mph and fetched singly by Id.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.ClassInfoDao;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoHelper {

    private static ClassInfoDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getClassInfoDao();
    }

    //插入一条记录
    public static Long insertOrReplace(ClassInfo classInfo) {
        // Stays -1 when the write throws, so callers can tell a failed insert from a real row id.
        Long id = -1L;
        try {
            id = getDao().insertOrReplace(classInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    //插入多条记录
    public static void insertOrReplaceClassInfoList(List<ClassInfo> classInfos) {
        try {
            getDao().insertOrReplaceInTx(classInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询所有班级
    public  static List<ClassInfo> getAllClassesByPhone(String phone) {
        List<ClassInfo> classInfos = new ArrayList<>();
        try {
            classInfos.clear();
            classInfos.addAll(getDao().queryBuilder().where(ClassInfoDao.Properties.Mph.eq(phone))
                    .list());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return classInfos;
    }

    //根据id 查询班级信息
    public static ClassInfo getClassByClassId(String classid) {
        ClassInfo classInfo = null;
        try {
            // unique() yields null when no row matches and throws when more than one does. That
            // throw is caught here, so both cases return null.
            classInfo = getDao().queryBuilder().where(ClassInfoDao.Properties.Id.eq(classid))
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return classInfo;
    }

    /**
     * This is an instance method with no try, unlike the static calls above, so it needs a helper
     * object and its failures reach the caller.
     */
    public void deleteAll() {
        getDao().deleteAll();
    }
}
