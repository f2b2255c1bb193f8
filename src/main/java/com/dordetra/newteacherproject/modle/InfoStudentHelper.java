/*
 * Static access to stored student records, written singly or in one transaction and read back by
 * class. Failures are caught and logged, so writes report -1 and reads return an empty list.
 * deleteAll alone lets its errors reach the caller.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.InfoStudentDao;

import java.util.ArrayList;
import java.util.List;

public class InfoStudentHelper {

    private static InfoStudentDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getInfoStudentDao();
    }

    //插入一条记录
    public static Long insertOrReplace(InfoStudent infoStudent) {
        Long id = -1L;
        try {
            // On success this is the row id of the stored student; otherwise it stays -1.
            id = getDao().insertOrReplace(infoStudent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    //插入多条记录
    public static void insertOrReplaceInfoStudentList(List<InfoStudent> infoStudents) {
        // insertOrReplaceInTx writes the whole list in one transaction, so a failure part way
        // leaves none of it stored.
        try {
            getDao().insertOrReplaceInTx(infoStudents);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询指定班级的所有 学生
    public static List<InfoStudent> getStudentsByClassId(String class_id) {
        // Gives the same rows as getAllStudentsByClassId.
        List<InfoStudent> infoStudents = new ArrayList<>();
        try {
            infoStudents = getDao().queryBuilder().where(InfoStudentDao.Properties.Classid.eq(class_id))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoStudents;
    }

    //查询指定班级的所有 学生
    public static List<InfoStudent> getAllStudentsByClassId(String classid) {
        List<InfoStudent> infoStudents = new ArrayList<>();
        try {
            infoStudents.clear();
            // Copies the result into the list made here, whereas getStudentsByClassId hands back
            // the query's own list.
            infoStudents.addAll(getDao().queryBuilder().where(InfoStudentDao.Properties.Classid.eq(classid))
                    .list());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoStudents;
    }

    public void deleteAll() {
        getDao().deleteAll();
    }
}
