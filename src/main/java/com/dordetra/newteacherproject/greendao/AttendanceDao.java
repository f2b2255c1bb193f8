/*
 * Maps Attendance objects to the ATTENDANCE table through greenDAO. The key is the Date, stored as
 * epoch milliseconds in an INTEGER primary key, and it sits beside three non-null int columns. The
 * Properties ordinals, the createTable column order, the bind indices 1 to 4 and the cursor
 * offsets 0 to 3 must stay aligned, or values land in the wrong fields. The key is the entity's
 * own date rather than a value assigned by the database.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.Attendance;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ATTENDANCE".
*/
public class AttendanceDao extends AbstractDao<Attendance, Date> {

    public static final String TABLENAME = "ATTENDANCE";

    /**
     * Properties of entity Attendance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make the date the lookup key for load and delete by
         * key.
         */
        public final static Property Date = new Property(0, Date.class, "date", true, "DATE");
        public final static Property Type1 = new Property(1, int.class, "type1", false, "TYPE1");
        public final static Property Type2 = new Property(2, int.class, "type2", false, "TYPE2");
        public final static Property Type3 = new Property(3, int.class, "type3", false, "TYPE3");
    }


    public AttendanceDao(DaoConfig config) {
        super(config);
    }
    
    public AttendanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets the statement run on a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so the millisecond value becomes the
        // row id and two records at the same instant cannot both be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTENDANCE\" (" +
                "\"DATE\" INTEGER PRIMARY KEY ," + // 0: date
                "\"TYPE1\" INTEGER NOT NULL ," + // 1: type1
                "\"TYPE2\" INTEGER NOT NULL ," + // 2: type2
                "\"TYPE3\" INTEGER NOT NULL );"); // 3: type3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTENDANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Attendance entity) {
        // Clearing first leaves index 1 as NULL when the date is null, instead of keeping the
        // previous entity's value on a reused statement.
        stmt.clearBindings();
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(1, date.getTime());
        }
        // The int fields are always bound because primitives cannot be null, which matches the NOT
        // NULL columns.
        stmt.bindLong(2, entity.getType1());
        stmt.bindLong(3, entity.getType2());
        stmt.bindLong(4, entity.getType3());
    }

    /**
     * Same mapping as the DatabaseStatement overload; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Attendance entity) {
        stmt.clearBindings();
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(1, date.getTime());
        }
        stmt.bindLong(2, entity.getType1());
        stmt.bindLong(3, entity.getType2());
        stmt.bindLong(4, entity.getType3());
    }

    @Override
    public java.util.Date readKey(Cursor cursor, int offset) {
        // The offset lets a row start later in a wider cursor, such as one joined with other
        // tables; the date is read back from its millisecond value.
        return cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0));
    }    

    @Override
    public Attendance readEntity(Cursor cursor, int offset) {
        Attendance entity = new Attendance(
            cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)), // date
            cursor.getInt(offset + 1), // type1
            cursor.getInt(offset + 2), // type2
            cursor.getInt(offset + 3) // type3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Attendance entity, int offset) {
        // Refreshes an existing instance in place with the same column order as the constructor
        // path.
        entity.setDate(cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)));
        entity.setType1(cursor.getInt(offset + 1));
        entity.setType2(cursor.getInt(offset + 2));
        entity.setType3(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final java.util.Date updateKeyAfterInsert(Attendance entity, long rowId) {
        // The row id is ignored because the key is the date the caller already set.
        return entity.getDate();
    }
    
    @Override
    public java.util.Date getKey(Attendance entity) {
        // Null-safe, unlike hasKey, which dereferences the entity directly and so requires a
        // non-null argument.
        if(entity != null) {
            return entity.getDate();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Attendance entity) {
        return entity.getDate() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be rewritten through update calls.
        return true;
    }
    
}
