/*
 * Holds one DAO per entity table for a single unit of work over a shared database. The constructor
 * copies each DaoConfig from the map that DaoMaster built and gives the copy an identity scope of
 * the requested type. It builds the DAO on that copy, then registers the DAO under its entity
 * class so the base session can route entity calls to it. Because the configs are copied, each
 * session keeps its own entity cache and the originals in the map stay untouched, and clear
 * empties those caches. Callers reach the DAOs through the getters and should get the session from
 * DaoMaster.newSession, so the map holds every DAO class.
 */
package com.dordetra.newteacherproject.greendao;

import com.dordetra.newteacherproject.modle.Attendance;
import com.dordetra.newteacherproject.modle.AttendanceList;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.InOutSchool;
import com.dordetra.newteacherproject.modle.InfoGroup;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.LeaveSchool;
import com.dordetra.newteacherproject.modle.NoticeDuInfo;
import com.dordetra.newteacherproject.modle.NoticeReadCount;
import com.dordetra.newteacherproject.modle.Notification;
import com.dordetra.newteacherproject.modle.SearchLog;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.modle.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configs. They own the identity scopes that clear resets, so
     * they are kept after the DAOs are built.
     */
    private final DaoConfig attendanceDaoConfig;
    private final DaoConfig attendanceListDaoConfig;
    private final DaoConfig classInfoDaoConfig;
    private final DaoConfig infoGroupDaoConfig;
    private final DaoConfig infoParentDaoConfig;
    private final DaoConfig infoStudentDaoConfig;
    private final DaoConfig inOutSchoolDaoConfig;
    private final DaoConfig leaveSchoolDaoConfig;
    private final DaoConfig noticeDuInfoDaoConfig;
    private final DaoConfig noticeReadCountDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig searchLogDaoConfig;
    private final DaoConfig teacherInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    /**
     * Built once in the constructor and reused for the whole life of the session. The getters
     * return these same instances.
     */
    private final AttendanceDao attendanceDao;
    private final AttendanceListDao attendanceListDao;
    private final ClassInfoDao classInfoDao;
    private final InfoGroupDao infoGroupDao;
    private final InfoParentDao infoParentDao;
    private final InfoStudentDao infoStudentDao;
    private final InOutSchoolDao inOutSchoolDao;
    private final LeaveSchoolDao leaveSchoolDao;
    private final NoticeDuInfoDao noticeDuInfoDao;
    private final NoticeReadCountDao noticeReadCountDao;
    private final NotificationDao notificationDao;
    private final SearchLogDao searchLogDao;
    private final TeacherInfoDao teacherInfoDao;
    private final UserInfoDao userInfoDao;

    /**
     * daoConfigMap must hold an entry for each of the fourteen DAO classes. If one is missing, get
     * returns null and the clone call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db, which every DAO built below writes and reads through.
        super(db);

        // Cloning before initIdentityScope keeps the cache inside this session. Initialising the
        // shared config instead would let two sessions share one entity cache.
        attendanceDaoConfig = daoConfigMap.get(AttendanceDao.class).clone();
        // The type chosen by the caller decides the caching. DaoMaster.newSession() passes
        // IdentityScopeType.Session, so objects are reused by key within this session.
        attendanceDaoConfig.initIdentityScope(type);

        attendanceListDaoConfig = daoConfigMap.get(AttendanceListDao.class).clone();
        attendanceListDaoConfig.initIdentityScope(type);

        classInfoDaoConfig = daoConfigMap.get(ClassInfoDao.class).clone();
        classInfoDaoConfig.initIdentityScope(type);

        infoGroupDaoConfig = daoConfigMap.get(InfoGroupDao.class).clone();
        infoGroupDaoConfig.initIdentityScope(type);

        infoParentDaoConfig = daoConfigMap.get(InfoParentDao.class).clone();
        infoParentDaoConfig.initIdentityScope(type);

        infoStudentDaoConfig = daoConfigMap.get(InfoStudentDao.class).clone();
        infoStudentDaoConfig.initIdentityScope(type);

        inOutSchoolDaoConfig = daoConfigMap.get(InOutSchoolDao.class).clone();
        inOutSchoolDaoConfig.initIdentityScope(type);

        leaveSchoolDaoConfig = daoConfigMap.get(LeaveSchoolDao.class).clone();
        leaveSchoolDaoConfig.initIdentityScope(type);

        noticeDuInfoDaoConfig = daoConfigMap.get(NoticeDuInfoDao.class).clone();
        noticeDuInfoDaoConfig.initIdentityScope(type);

        noticeReadCountDaoConfig = daoConfigMap.get(NoticeReadCountDao.class).clone();
        noticeReadCountDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        searchLogDaoConfig = daoConfigMap.get(SearchLogDao.class).clone();
        searchLogDaoConfig.initIdentityScope(type);

        teacherInfoDaoConfig = daoConfigMap.get(TeacherInfoDao.class).clone();
        teacherInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has its identity scope, because the DAO works
        // from the config it is given. Passing this lets each DAO reach the session that owns it.
        attendanceDao = new AttendanceDao(attendanceDaoConfig, this);
        attendanceListDao = new AttendanceListDao(attendanceListDaoConfig, this);
        classInfoDao = new ClassInfoDao(classInfoDaoConfig, this);
        infoGroupDao = new InfoGroupDao(infoGroupDaoConfig, this);
        infoParentDao = new InfoParentDao(infoParentDaoConfig, this);
        infoStudentDao = new InfoStudentDao(infoStudentDaoConfig, this);
        inOutSchoolDao = new InOutSchoolDao(inOutSchoolDaoConfig, this);
        leaveSchoolDao = new LeaveSchoolDao(leaveSchoolDaoConfig, this);
        noticeDuInfoDao = new NoticeDuInfoDao(noticeDuInfoDaoConfig, this);
        noticeReadCountDao = new NoticeReadCountDao(noticeReadCountDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        searchLogDao = new SearchLogDao(searchLogDaoConfig, this);
        teacherInfoDao = new TeacherInfoDao(teacherInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps each entity class to its DAO, so base-session methods that take an entity or an
        // entity class find the right DAO without the caller naming it.
        registerDao(Attendance.class, attendanceDao);
        registerDao(AttendanceList.class, attendanceListDao);
        registerDao(ClassInfo.class, classInfoDao);
        registerDao(InfoGroup.class, infoGroupDao);
        registerDao(InfoParent.class, infoParentDao);
        registerDao(InfoStudent.class, infoStudentDao);
        registerDao(InOutSchool.class, inOutSchoolDao);
        registerDao(LeaveSchool.class, leaveSchoolDao);
        registerDao(NoticeDuInfo.class, noticeDuInfoDao);
        registerDao(NoticeReadCount.class, noticeReadCountDao);
        registerDao(Notification.class, notificationDao);
        registerDao(SearchLog.class, searchLogDao);
        registerDao(TeacherInfo.class, teacherInfoDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    /**
     * Empties the entity cache of every table, so the next load reads rows from the database
     * instead of returning objects kept from earlier queries. Objects that callers already hold
     * are not changed. This matters after the database has been written outside this session.
     */
    public void clear() {
        attendanceDaoConfig.clearIdentityScope();
        attendanceListDaoConfig.clearIdentityScope();
        classInfoDaoConfig.clearIdentityScope();
        infoGroupDaoConfig.clearIdentityScope();
        infoParentDaoConfig.clearIdentityScope();
        infoStudentDaoConfig.clearIdentityScope();
        inOutSchoolDaoConfig.clearIdentityScope();
        leaveSchoolDaoConfig.clearIdentityScope();
        noticeDuInfoDaoConfig.clearIdentityScope();
        noticeReadCountDaoConfig.clearIdentityScope();
        notificationDaoConfig.clearIdentityScope();
        searchLogDaoConfig.clearIdentityScope();
        teacherInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor. All of them share this session's
     * database and its per-table caches.
     */
    public AttendanceDao getAttendanceDao() {
        return attendanceDao;
    }

    public AttendanceListDao getAttendanceListDao() {
        return attendanceListDao;
    }

    public ClassInfoDao getClassInfoDao() {
        return classInfoDao;
    }

    public InfoGroupDao getInfoGroupDao() {
        return infoGroupDao;
    }

    public InfoParentDao getInfoParentDao() {
        return infoParentDao;
    }

    public InfoStudentDao getInfoStudentDao() {
        return infoStudentDao;
    }

    public InOutSchoolDao getInOutSchoolDao() {
        return inOutSchoolDao;
    }

    public LeaveSchoolDao getLeaveSchoolDao() {
        return leaveSchoolDao;
    }

    public NoticeDuInfoDao getNoticeDuInfoDao() {
        return noticeDuInfoDao;
    }

    public NoticeReadCountDao getNoticeReadCountDao() {
        return noticeReadCountDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public SearchLogDao getSearchLogDao() {
        return searchLogDao;
    }

    public TeacherInfoDao getTeacherInfoDao() {
        return teacherInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
