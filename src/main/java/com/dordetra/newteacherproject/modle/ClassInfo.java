package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.DaoSession;
import com.dordetra.newteacherproject.greendao.InfoStudentDao;

import java.io.Serializable;
import java.util.List;

/**
 * 班级实体：登录和通讯录接口返回的班级，按登录手机号(mph)保存
 */
public class ClassInfo implements Serializable {
    /**
     * Phone of the signed-in user the class was saved for; not sent by the server.
     */
    private String mph;
    private String id;            // 班级id
    private String schoolid;      // 学校id
    private String name;          // 班级名称
    private String headteacherid; // 班主任id
    private String regdate;
    private String updatedate;
    private String schoolname;    // 学校名称
    /**
     * Whether the class is ticked in a choose list.
     */
    private boolean select;
    /**
     * Students of the class. Filled by Gson from the server, or, for a class loaded from the
     * database, read on first use from the students stored under this class id.
     */
    private List<InfoStudent> student_arr;

    /**
     * Set by ClassInfoDao when the class is loaded, so student_arr can be read from the database.
     * Not part of the JSON.
     */
    private transient DaoSession daoSession;

    public ClassInfo(String mph, String id, String schoolid, String name, String headteacherid, String regdate, String updatedate, String schoolname, boolean select) {
        this.mph = mph;
        this.id = id;
        this.schoolid = schoolid;
        this.name = name;
        this.headteacherid = headteacherid;
        this.regdate = regdate;
        this.updatedate = updatedate;
        this.schoolname = schoolname;
        this.select = select;
    }

    public ClassInfo() {
    }

    public String getMph() {
        return mph;
    }

    public void setMph(String mph) {
        this.mph = mph;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadteacherid() {
        return headteacherid;
    }

    public void setHeadteacherid(String headteacherid) {
        this.headteacherid = headteacherid;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The class's students. When none were given and the class came from the database, they are
     * read once from the stored students with this class id and then kept. A class built from JSON
     * without students gives null.
     */
    public List<InfoStudent> getStudent_arr() {
        if (student_arr == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            InfoStudentDao targetDao = daoSession.getInfoStudentDao();
            List<InfoStudent> student_arrNew = targetDao._queryClassInfo_Student_arr(id);
            synchronized (this) {
                if (student_arr == null) {
                    student_arr = student_arrNew;
                }
            }
        }
        return student_arr;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
