package com.dordetra.newteacherproject.modle;

import com.dordetra.newteacherproject.greendao.DaoSession;
import com.dordetra.newteacherproject.greendao.InOutSchoolDao;

import java.util.List;

/**
 * 班级到离校情况：某班在校和离校人数、名单，以及该班的进出校记录
 */
public class LeaveSchool {
    private String id;        // 班级id
    private String name;      // 班级名称
    private int in_count;     // 在校人数
    private int out_count;    // 离校人数
    /**
     * Students now in school and now out of school, as sent by the server; not stored.
     */
    private List<InoutCurrent> inschool;
    private List<InoutCurrent> outschool;
    /**
     * In/out records of the class. Filled by Gson from the server, or, for a class loaded from
     * the database, read on first use from the records stored under this class id.
     */
    private List<InOutSchool> log;

    /**
     * Set by LeaveSchoolDao when the row is loaded, so log can be read from the database. Not
     * part of the JSON.
     */
    private transient DaoSession daoSession;

    public LeaveSchool(String id, String name, int in_count, int out_count) {
        this.id = id;
        this.name = name;
        this.in_count = in_count;
        this.out_count = out_count;
    }

    public LeaveSchool() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIn_count() {
        return in_count;
    }

    public void setIn_count(int in_count) {
        this.in_count = in_count;
    }

    public int getOut_count() {
        return out_count;
    }

    public void setOut_count(int out_count) {
        this.out_count = out_count;
    }

    public List<InoutCurrent> getInschool() {
        return inschool;
    }

    public List<InoutCurrent> getOutschool() {
        return outschool;
    }

    /**
     * The class's in/out records. When none were given and the row came from the database, they
     * are read once from the stored records with this class id and then kept. A class built from
     * JSON without records gives null.
     */
    public List<InOutSchool> getLog() {
        if (log == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            InOutSchoolDao targetDao = daoSession.getInOutSchoolDao();
            List<InOutSchool> logNew = targetDao._queryLeaveSchool_Log(id);
            synchronized (this) {
                if (log == null) {
                    log = logNew;
                }
            }
        }
        return log;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
