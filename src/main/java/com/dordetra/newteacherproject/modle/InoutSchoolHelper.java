/*
 * Stores a student's school in/out records and finds those for one day. Writes, updates and
 * deletes each catch and log their own failures. The daily lookup turns a millisecond time into
 * the date string held in Regdate and needs both the student and the date to match.
 */
package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.InOutSchoolDao;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class InoutSchoolHelper {

    private static InOutSchoolDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getInOutSchoolDao();
    }


    public static Long insertOrReplace(InOutSchool inOutSchool) {
        Long id = -1L;
        try {
            id = getDao().insertOrReplace(inOutSchool);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    //插入多条记录
    public static void insertOrReplace(List<InOutSchool> inOutSchools) {
        try {
            getDao().insertOrReplaceInTx(inOutSchools);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新一条记录
    public static void update(InOutSchool inOutSchool) {
        try {
            getDao().update(inOutSchool);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除一条记录
    public static void delete(InOutSchool inOutSchool) {
        try {
            getDao().delete(inOutSchool);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询当天的出入信息
    public  static List<InOutSchool> getAllByStudentIdMillis(String student_id,long millis) {
        List<InOutSchool> inOutSchools = new ArrayList<>();
        try {
            // The match below is exact string equality. Regdate must be stored in the same format
            // TimeUtils.getDateYYMMDD returns, or no rows come back.
            String time = TimeUtils.getDateYYMMDD(millis);
            inOutSchools=getDao().queryBuilder().where(InOutSchoolDao.Properties.Student_id.eq(student_id),InOutSchoolDao.Properties.Regdate.eq(time))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inOutSchools;
    }

    public void deleteAll() {
        getDao().deleteAll();
    }
}
