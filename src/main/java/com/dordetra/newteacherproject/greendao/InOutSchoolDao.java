/*
 * Maps InOutSchool objects to rows of a seven-column text table keyed by student_id, and back.
 * Properties lists each column with its ordinal. That ordinal is the cursor offset in readEntity
 * and one less than the statement bind index in bindValues, so all three must keep the same order.
 * The base DAO calls bindValues for inserts and updates, readEntity and readKey to turn query rows
 * into objects, and getKey and hasKey to look up or refresh cached entities. _queryLeaveSchool_Log
 * lists the rows that share a classId for a parent LeaveSchool, reusing one prepared query.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.InOutSchool;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "IN_OUT_SCHOOL".
*/
public class InOutSchoolDao extends AbstractDao<InOutSchool, String> {

    public static final String TABLENAME = "IN_OUT_SCHOOL";

    /**
     * Properties of entity InOutSchool.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the classId column. The fourth argument marks the key, and only Student_id
         * passes true.
         */
        public final static Property ClassId = new Property(0, String.class, "classId", false, "CLASS_ID");
        public final static Property Student_id = new Property(1, String.class, "student_id", true, "STUDENT_ID");
        public final static Property Student_name = new Property(2, String.class, "student_name", false, "STUDENT_NAME");
        public final static Property Comeout = new Property(3, String.class, "comeout", false, "COMEOUT");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property Regdate = new Property(5, String.class, "regdate", false, "REGDATE");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
    }

    /**
     * Built on the first relation lookup and shared by all later calls.
     */
    private Query<InOutSchool> leaveSchool_LogQuery;

    public InOutSchoolDao(DaoConfig config) {
        super(config);
    }
    
    public InOutSchoolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // "IN_OUT_SCHOOL".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only STUDENT_ID is NOT NULL and the key, so SQLite rejects an insert whose student_id is
        // null or repeats an existing one. Every other column accepts null.
        db.execSQL("CREATE TABLE " + constraint + "\"IN_OUT_SCHOOL\" (" + //
                "\"CLASS_ID\" TEXT," + // 0: classId
                "\"STUDENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: student_id
                "\"STUDENT_NAME\" TEXT," + // 2: student_name
                "\"COMEOUT\" TEXT," + // 3: comeout
                "\"LOGO\" TEXT," + // 4: logo
                "\"REGDATE\" TEXT," + // 5: regdate
                "\"TIME\" TEXT);"); // 6: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IN_OUT_SCHOOL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InOutSchool entity) {
        // The statement may be reused, so its bindings are cleared first. A null field is then
        // skipped and reaches SQLite as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes start at one: classId, property 0, binds at 1, and time, property 6, binds
        // at 7.
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(1, classId);
        }
 
        String student_id = entity.getStudent_id();
        if (student_id != null) {
            stmt.bindString(2, student_id);
        }
 
        String student_name = entity.getStudent_name();
        if (student_name != null) {
            stmt.bindString(3, student_name);
        }
 
        String comeout = entity.getComeout();
        if (comeout != null) {
            stmt.bindString(4, comeout);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(6, regdate);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InOutSchool entity) {
        // Binds the same values in the same way as the Database overload, but on a raw
        // SQLiteStatement. The two must stay in step, or a write would store different values
        // depending on the path it takes.
        stmt.clearBindings();
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(1, classId);
        }
 
        String student_id = entity.getStudent_id();
        if (student_id != null) {
            stmt.bindString(2, student_id);
        }
 
        String student_name = entity.getStudent_name();
        if (student_name != null) {
            stmt.bindString(3, student_name);
        }
 
        String comeout = entity.getComeout();
        if (comeout != null) {
            stmt.bindString(4, comeout);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(6, regdate);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the second column, so it is read at offset + 1. offset is the position of
        // this table's first column in the cursor.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public InOutSchool readEntity(Cursor cursor, int offset) {
        // All seven arguments are Strings, so they must follow the InOutSchool constructor's
        // parameter order. A swap would still compile but would mix up the fields.
        InOutSchool entity = new InOutSchool( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // classId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // student_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // student_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comeout
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // regdate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InOutSchool entity, int offset) {
        // Refreshes an object the caller already has, for example one held in the identity scope,
        // instead of building a new one.
        entity.setClassId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStudent_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStudent_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComeout(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegdate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InOutSchool entity, long rowId) {
        // The key is the student_id the caller supplied, not the SQLite row id. So rowId is
        // ignored and the entity is left unchanged.
        return entity.getStudent_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InOutSchool entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getStudent_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(InOutSchool entity) {
        return entity.getStudent_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO refresh and update existing entity objects from rows.
        return true;
    }
    
    /** Internal query to resolve the "leaveSchool_Log" to-many relationship of LeaveSchool. */
    public List<InOutSchool> _queryLeaveSchool_Log(String classId) {
        // The lock covers only the build, so two threads cannot create the query twice. After that
        // the built query is only read.
        synchronized (this) {
            if (leaveSchool_LogQuery == null) {
                QueryBuilder<InOutSchool> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0. The real classId is set on each call.
                queryBuilder.where(Properties.ClassId.eq(null));
                leaveSchool_LogQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy bound to this thread, so setting its parameter cannot
        // change a list another thread is running. For example, classId "7" lists every row whose
        // CLASS_ID is 7.
        Query<InOutSchool> query = leaveSchool_LogQuery.forCurrentThread();
        query.setParameter(0, classId);
        return query.list();
    }

}
