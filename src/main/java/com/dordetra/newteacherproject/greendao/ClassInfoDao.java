/*
 * Maps ClassInfo objects to the CLASS_INFO table through greenDAO, using eight TEXT columns and a
 * SELECT flag stored as 0 or 1. The primary key is ID, the second column, so reads use offset + 1
 * and writes use bind index 2 for it. When built with a session, the DAO stores it and
 * attachEntity hands it to each entity it attaches. The Properties ordinals, createTable order,
 * bind indices and cursor offsets must move together when a column is added.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.ClassInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLASS_INFO".
*/
public class ClassInfoDao extends AbstractDao<ClassInfo, String> {

    public static final String TABLENAME = "CLASS_INFO";

    /**
     * Properties of entity ClassInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * MPH comes before the key column, which is why every ID access is shifted by one.
         */
        public final static Property Mph = new Property(0, String.class, "mph", false, "MPH");
        /**
         * Ordinal 1 with the primary-key flag marks id as the key used by load, update and delete.
         */
        public final static Property Id = new Property(1, String.class, "id", true, "ID");
        public final static Property Schoolid = new Property(2, String.class, "schoolid", false, "SCHOOLID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Headteacherid = new Property(4, String.class, "headteacherid", false, "HEADTEACHERID");
        public final static Property Regdate = new Property(5, String.class, "regdate", false, "REGDATE");
        public final static Property Updatedate = new Property(6, String.class, "updatedate", false, "UPDATEDATE");
        public final static Property Schoolname = new Property(7, String.class, "schoolname", false, "SCHOOLNAME");
        /**
         * The boolean is kept as an INTEGER; createTable quotes every column name, which lets
         * SELECT, an SQL keyword, serve as a column name there.
         */
        public final static Property Select = new Property(8, boolean.class, "select", false, "SELECT");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity passes
     * null to the entity.
     */
    private DaoSession daoSession;


    public ClassInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ClassInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not the rowid alias, and NOT NULL makes an insert fail when the id
        // is missing.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASS_INFO\" (" +
                "\"MPH\" TEXT," + // 0: mph
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: id
                "\"SCHOOLID\" TEXT," + // 2: schoolid
                "\"NAME\" TEXT," + // 3: name
                "\"HEADTEACHERID\" TEXT," + // 4: headteacherid
                "\"REGDATE\" TEXT," + // 5: regdate
                "\"UPDATEDATE\" TEXT," + // 6: updatedate
                "\"SCHOOLNAME\" TEXT," + // 7: schoolname
                "\"SELECT\" INTEGER NOT NULL );"); // 8: select
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassInfo entity) {
        // Clearing first means a null field is skipped and reads back as NULL rather than a
        // leftover value from the last entity.
        stmt.clearBindings();
 
        String mph = entity.getMph();
        if (mph != null) {
            stmt.bindString(1, mph);
        }
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves index 2 unbound, so the insert breaks the NOT NULL constraint on
            // ID.
            stmt.bindString(2, id);
        }
 
        String schoolid = entity.getSchoolid();
        if (schoolid != null) {
            stmt.bindString(3, schoolid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String headteacherid = entity.getHeadteacherid();
        if (headteacherid != null) {
            stmt.bindString(5, headteacherid);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(6, regdate);
        }
 
        String updatedate = entity.getUpdatedate();
        if (updatedate != null) {
            stmt.bindString(7, updatedate);
        }
 
        String schoolname = entity.getSchoolname();
        if (schoolname != null) {
            stmt.bindString(8, schoolname);
        }
        // The flag is written as a number, e.g. true stores 1 and false stores 0.
        stmt.bindLong(9, entity.getSelect() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassInfo entity) {
        // Mirrors the DatabaseStatement overload index for index; both must change together.
        stmt.clearBindings();
 
        String mph = entity.getMph();
        if (mph != null) {
            stmt.bindString(1, mph);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String schoolid = entity.getSchoolid();
        if (schoolid != null) {
            stmt.bindString(3, schoolid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String headteacherid = entity.getHeadteacherid();
        if (headteacherid != null) {
            stmt.bindString(5, headteacherid);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(6, regdate);
        }
 
        String updatedate = entity.getUpdatedate();
        if (updatedate != null) {
            stmt.bindString(7, updatedate);
        }
 
        String schoolname = entity.getSchoolname();
        if (schoolname != null) {
            stmt.bindString(8, schoolname);
        }
        stmt.bindLong(9, entity.getSelect() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(ClassInfo entity) {
        // The base bookkeeping runs first, then the entity receives the stored session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the second column, offset + 1, not the first.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public ClassInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the table's column order, mph first and id second.
        ClassInfo entity = new ClassInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mph
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // schoolid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headteacherid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // regdate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updatedate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // schoolname
            cursor.getShort(offset + 8) != 0 // select
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClassInfo entity, int offset) {
        // Refreshes an existing instance with the same null handling as the constructor path.
        entity.setMph(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSchoolid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadteacherid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegdate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSchoolname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero value reads as true, e.g. 1 gives true and 0 gives false.
        entity.setSelect(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(ClassInfo entity, long rowId) {
        // The row id is ignored because the text id is the key and is not the SQLite rowid.
        return entity.getId();
    }
    
    @Override
    public String getKey(ClassInfo entity) {
        // Returns null for a null entity, while hasKey below requires a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be rewritten through update calls.
        return true;
    }
    
}
