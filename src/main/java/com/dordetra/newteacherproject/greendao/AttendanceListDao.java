/*
 * Maps attendance entries to and from the ATTENDANCE_LIST SQLite table for greenDAO, which calls
 * these methods while inserting, updating and loading. Each field has one position shared by its
 * Property ordinal, its cursor offset in readEntity and readKey, and its bind index, which is the
 * ordinal plus one. The text id in the second column is the primary key, so key reads look past
 * the first column. String fields may be NULL, while startTime, endTime and index are primitives
 * kept in NOT NULL columns.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.AttendanceList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ATTENDANCE_LIST".
*/
public class AttendanceListDao extends AbstractDao<AttendanceList, String> {

    /**
     * Punch rows are keyed by the server's record id, so reloading a month overwrites them.
     */
    public static final String TABLENAME = "ATTENDANCE_LIST";

    /**
     * Properties of entity AttendanceList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It must match the CREATE TABLE order and the
         * offsets in readEntity, so adding a field means shifting all three together.
         */
        public final static Property Time = new Property(0, String.class, "time", false, "TIME");
        /**
         * The true flag marks the primary key, which is why getKey and hasKey use id even though
         * it is not the first column.
         */
        public final static Property Id = new Property(1, String.class, "id", true, "ID");
        public final static Property Teacherid = new Property(2, String.class, "teacherid", false, "TEACHERID");
        public final static Property Longitude = new Property(3, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(4, String.class, "latitude", false, "LATITUDE");
        public final static Property Regdate = new Property(5, String.class, "regdate", false, "REGDATE");
        /**
         * A primitive long, so the column is NOT NULL and the value is bound and read with no null
         * check.
         */
        public final static Property StartTime = new Property(6, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, long.class, "endTime", false, "END_TIME");
        public final static Property Address = new Property(8, String.class, "address", false, "ADDRESS");
        /**
         * An int field, read back with getInt at offset plus nine.
         */
        public final static Property Index = new Property(9, int.class, "index", false, "INDEX");
    }

    public AttendanceListDao(DaoConfig config) {
        super(config);
    }
    
    public AttendanceListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the positions readEntity reads by offset, so reordering it
        // without changing the offsets would put values in the wrong fields. The names are quoted,
        // which lets INDEX, an SQL keyword, serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTENDANCE_LIST\" (" + //
                "\"TIME\" TEXT," + // 0: time
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: id
                "\"TEACHERID\" TEXT," + // 2: teacherid
                "\"LONGITUDE\" TEXT," + // 3: longitude
                "\"LATITUDE\" TEXT," + // 4: latitude
                "\"REGDATE\" TEXT," + // 5: regdate
                "\"START_TIME\" INTEGER NOT NULL ," + // 6: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 7: endTime
                "\"ADDRESS\" TEXT," + // 8: address
                "\"INDEX\" INTEGER NOT NULL );"); // 9: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTENDANCE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttendanceList entity) {
        // Clearing first makes every skipped null field bind as NULL on a reused statement.
        stmt.clearBindings();
 
        // Bind indices are one-based, so time at ordinal 0 binds at 1 and regdate at ordinal 5
        // binds at 6.
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(1, time);
        }
 
        // A null id stays unbound and goes in as NULL, which the NOT NULL primary key then rejects
        // when the row is written.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String teacherid = entity.getTeacherid();
        if (teacherid != null) {
            stmt.bindString(3, teacherid);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(4, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(5, latitude);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(6, regdate);
        }
        // The two times and index are primitives, so they are always bound and can never write
        // NULL.
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
        // index has ordinal 9, so it binds at 10, the last placeholder.
        stmt.bindLong(10, entity.getIndex());
    }

    /**
     * This mirrors the DatabaseStatement overload, so both must bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AttendanceList entity) {
        // As in the other overload, clearing keeps values from an earlier row out of positions
        // this entity leaves null.
        stmt.clearBindings();
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(1, time);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String teacherid = entity.getTeacherid();
        if (teacherid != null) {
            stmt.bindString(3, teacherid);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(4, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(5, latitude);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(6, regdate);
        }
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
        stmt.bindLong(10, entity.getIndex());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // id is the second column, so with offset 0 the key comes from cursor column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public AttendanceList readEntity(Cursor cursor, int offset) {
        // offset shifts every read. With offset 3, for example, time comes from column 3 and index
        // from column 12.
        AttendanceList entity = new AttendanceList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // teacherid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // regdate
            cursor.getLong(offset + 6), // startTime
            cursor.getLong(offset + 7), // endTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address
            cursor.getInt(offset + 9) // index
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AttendanceList entity, int offset) {
        // Refills an existing object with the same offsets as the constructor form. A NULL string
        // column sets the field to null rather than keeping the old value.
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTeacherid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegdate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // These reads skip isNull because the columns are declared NOT NULL.
        entity.setStartTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIndex(cursor.getInt(offset + 9));
     }
    
    /**
     * With a text primary key the SQLite row id does not identify the entity, so greenDAO is
     * handed the id the entity already carries.
     */
    @Override
    protected final String updateKeyAfterInsert(AttendanceList entity, long rowId) {
        // The key is the entity's own id. rowId is not used.
        return entity.getId();
    }
    
    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public String getKey(AttendanceList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AttendanceList entity) {
        // Unlike getKey, this reads the id directly, so the entity must not be null. An entity
        // with a null id counts as keyless.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
