/*
 * Maps student entries to and from the INFO_STUDENT SQLite table for greenDAO, and answers the
 * lookup of all students with a given classid for ClassInfo's student list. The id in the first
 * column is the primary key, and the other four text columns may hold NULL. The classid query is
 * built once under a lock and then used through a per-thread copy, so callers on different threads
 * can each set their own classid.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.InfoStudent;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "INFO_STUDENT".
*/
public class InfoStudentDao extends AbstractDao<InfoStudent, String> {

    /**
     * Student rows are keyed by the student id.
     */
    public static final String TABLENAME = "INFO_STUDENT";

    /**
     * Properties of entity InfoStudent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This field has ordinal 0 and the primary-key flag, which is why readKey reads at offset
         * plus zero and bind index 1 holds the id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Birth = new Property(3, String.class, "birth", false, "BIRTH");
        /**
         * _queryClassInfo_Student_arr filters on this field. It is a plain column with no
         * constraint, so any number of students can share one value.
         */
        public final static Property Classid = new Property(4, String.class, "classid", false, "CLASSID");
    }

    /**
     * Built on first use and reused for every classid; guarded by the lock in
     * _queryClassInfo_Student_arr.
     */
    private Query<InfoStudent> classInfo_Student_arrQuery;

    public InfoStudentDao(DaoConfig config) {
        super(config);
    }
    
    public InfoStudentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so the call does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL. The column order here must match the cursor offsets in both
        // readEntity forms.
        db.execSQL("CREATE TABLE " + constraint + "\"INFO_STUDENT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LOGO\" TEXT," + // 2: logo
                "\"BIRTH\" TEXT," + // 3: birth
                "\"CLASSID\" TEXT);"); // 4: classid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFO_STUDENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InfoStudent entity) {
        // Clearing first makes every skipped null field bind as NULL on a reused statement.
        stmt.clearBindings();
 
        // Bind indices run from 1, one above each ordinal: id at 1 through classid at 5.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(4, birth);
        }
 
        // A null classid binds as NULL, and such a row is never matched by an equality query on
        // classid.
        String classid = entity.getClassid();
        if (classid != null) {
            stmt.bindString(5, classid);
        }
    }

    /**
     * This mirrors the DatabaseStatement overload, so both must bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InfoStudent entity) {
        // Same steps as the DatabaseStatement form. Clearing keeps a null field from inheriting
        // the previous row's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(4, birth);
        }
 
        String classid = entity.getClassid();
        if (classid != null) {
            stmt.bindString(5, classid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // With offset 0 the key is cursor column 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public InfoStudent readEntity(Cursor cursor, int offset) {
        // offset shifts all five reads. With offset 4, for example, id is column 4 and classid is
        // column 8.
        InfoStudent entity = new InfoStudent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birth
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // classid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InfoStudent entity, int offset) {
        // Overwrites every field of the given object, writing null wherever a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBirth(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * With a text key the SQLite row id does not identify the entity, so greenDAO is given the id
     * the entity already holds.
     */
    @Override
    protected final String updateKeyAfterInsert(InfoStudent entity, long rowId) {
        // The key is the entity's own id. rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(InfoStudent entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InfoStudent entity) {
        // Reads the id directly, so the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "student_arr" to-many relationship of ClassInfo. */
    public List<InfoStudent> _queryClassInfo_Student_arr(String classid) {
        // The lock keeps two first callers from each building a separate Query; after that, every
        // call shares the one stored in the field.
        synchronized (this) {
            if (classInfo_Student_arrQuery == null) {
                QueryBuilder<InfoStudent> queryBuilder = queryBuilder();
                // eq(null) only creates the parameter slot. The real classid is set on each call
                // through setParameter(0, ...).
                queryBuilder.where(Properties.Classid.eq(null));
                classInfo_Student_arrQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to the calling thread, so setting its parameter
        // does not change what another thread's call sees.
        Query<InfoStudent> query = classInfo_Student_arrQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause. For classid "c1", the query
        // matches rows whose CLASSID equals c1.
        query.setParameter(0, classid);
        // list() runs the query now and returns every match, or an empty list when nothing
        // matches.
        return query.list();
    }

}
