/*
 * Static access to stored parent records, looked up by Id, class, student or a fragment of the
 * name. Each static method catches its own failures, so callers see -1, null or an empty list
 * rather than an exception. Only deleteAll lets errors through.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.InfoParentDao;

import java.util.ArrayList;
import java.util.List;

public class InfoParentHelper {

    private static InfoParentDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getInfoParentDao();
    }

    //插入一条记录
    public static Long insertOrReplace(InfoParent infoParent) {
        Long id = -1L;
        try {
            id = getDao().insertOrReplace(infoParent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static InfoParent getParentByParentid(String parent_id) {
        InfoParent infoParent = null;
        try {
           // Takes the first match. With no match, get(0) throws IndexOutOfBoundsException, which
           // the catch turns into a null return.
           infoParent = getDao().queryBuilder().where(InfoParentDao.Properties.Id.eq(parent_id)).list().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoParent;
    }

    //插入多条记录
    public static void insertOrReplaceInfoParentList(List<InfoParent> infoParents) {
        try {
            getDao().insertOrReplaceInTx(infoParents);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询所有班级的 家长
    public static List<InfoParent> getAllParentByClassid(String classid) {
        List<InfoParent> infoParents = new ArrayList<>();
        try {
            // The empty list is only a fallback; on success it is replaced by the list the query
            // returns.
            infoParents = getDao().queryBuilder().where(InfoParentDao.Properties.Classid.eq(classid))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoParents;
    }

    //查询指定学生的 家长
    public static List<InfoParent> getAllParentByStudentId(String student_id) {
        List<InfoParent> infoParents = new ArrayList<>();
        try {
            infoParents = getDao().queryBuilder().where(InfoParentDao.Properties.Studentid.eq(student_id))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoParents;
    }

    //根据关键字查询所有班级的 家长
    public static List<InfoParent> getAllParentByContent(String content) {
        List<InfoParent> infoParents = new ArrayList<>();
        try {
            // Matches the name anywhere, so content "ab" finds "ab", "xab" and "abc". A % or _
            // inside content acts as a wildcard, and a null content becomes the pattern "%null%".
            infoParents = getDao().queryBuilder().where(InfoParentDao.Properties.Name.like("%" + content + "%") )
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoParents;
    }

    public void deleteAll() {
        getDao().deleteAll();
    }
}
