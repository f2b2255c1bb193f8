/*
 * Maps InfoGroup objects to and from rows of the INFO_GROUP SQLite table for greenDAO, keyed by
 * the string GROUPID column. Properties gives each field a fixed column ordinal, createTable and
 * dropTable manage the schema, the two bindValues overloads copy an entity into the seven
 * statement parameters, and readKey and both readEntity methods read a cursor row back starting at
 * a caller-supplied offset. All of these must keep one column order: groupid, for example, is
 * ordinal 3, bind index 4 (parameters are 1-based) and cursor column offset + 3.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.InfoGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "INFO_GROUP".
*/
public class InfoGroupDao extends AbstractDao<InfoGroup, String> {

    /**
     * Table name used in the CREATE and DROP statements below; it must match the quoted name
     * there.
     */
    public static final String TABLENAME = "INFO_GROUP";

    /**
     * Properties of entity InfoGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal used as the cursor offset in
         * readEntity, so the ordinals 0 to 6 must follow the CREATE TABLE column order.
         */
        public final static Property Mph = new Property(0, String.class, "mph", false, "MPH");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        /**
         * The only property flagged as primary key, matching GROUPID TEXT PRIMARY KEY NOT NULL and
         * the String key type of this DAO.
         */
        public final static Property Groupid = new Property(3, String.class, "groupid", true, "GROUPID");
        public final static Property Groupname = new Property(4, String.class, "groupname", false, "GROUPNAME");
        public final static Property Grouplogo = new Property(5, String.class, "grouplogo", false, "GROUPLOGO");
        public final static Property Regdate = new Property(6, String.class, "regdate", false, "REGDATE");
    }


    public InfoGroupDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant lets the base class reach other DAOs of the same session; the plain
     * constructor above works without one.
     */
    public InfoGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an already existing table is not an error; without it
        // SQLite rejects a second CREATE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order because readEntity and readKey read them by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"INFO_GROUP\" (" + //
                "\"MPH\" TEXT," + // 0: mph
                "\"ID\" TEXT," + // 1: id
                "\"TYPE\" TEXT," + // 2: type
                "\"GROUPID\" TEXT PRIMARY KEY NOT NULL ," + // 3: groupid
                "\"GROUPNAME\" TEXT," + // 4: groupname
                "\"GROUPLOGO\" TEXT," + // 5: grouplogo
                "\"REGDATE\" TEXT);"); // 6: regdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFO_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InfoGroup entity) {
        // The statement may be reused, so old bindings are cleared first; a null field then stays
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String mph = entity.getMph();
        if (mph != null) {
            stmt.bindString(1, mph);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        // A null groupid leaves parameter 4 NULL, which the NOT NULL primary key constraint
        // rejects on insert.
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(4, groupid);
        }
 
        String groupname = entity.getGroupname();
        if (groupname != null) {
            stmt.bindString(5, groupname);
        }
 
        String grouplogo = entity.getGrouplogo();
        if (grouplogo != null) {
            stmt.bindString(6, grouplogo);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(7, regdate);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload with identical indexes; both must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InfoGroup entity) {
        stmt.clearBindings();
 
        String mph = entity.getMph();
        if (mph != null) {
            stmt.bindString(1, mph);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(4, groupid);
        }
 
        String groupname = entity.getGroupname();
        if (groupname != null) {
            stmt.bindString(5, groupname);
        }
 
        String grouplogo = entity.getGrouplogo();
        if (grouplogo != null) {
            stmt.bindString(6, grouplogo);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(7, regdate);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column; with offset 0 this is cursor column 3, GROUPID.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public InfoGroup readEntity(Cursor cursor, int offset) {
        // Arguments follow the InfoGroup constructor order; a non-zero offset reads an entity
        // whose columns start later in a joined row, e.g. offset 7 reads columns 7 to 13.
        InfoGroup entity = new InfoGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mph
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // grouplogo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // regdate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InfoGroup entity, int offset) {
        // Refreshes an existing instance in place from the same column positions used when
        // constructing one.
        entity.setMph(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGrouplogo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegdate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InfoGroup entity, long rowId) {
        // The key is the string groupid the caller already set, so the SQLite rowId is ignored and
        // the key returned unchanged.
        return entity.getGroupid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InfoGroup entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getGroupid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InfoGroup entity) {
        // Expects a non-null entity; true means the entity carries a groupid and can be addressed
        // by key.
        return entity.getGroupid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update rows of existing InfoGroup entities.
        return true;
    }
    
}
