/*
 * Maps NoticeDuInfo objects to the NOTICE_DU_INFO table, whose three columns are all text: the
 * primary key ID and the nullable DU_ID and DU. The base DAO writes an entity through bindValues
 * and reads one back through readKey and readEntity. The column order ID, DU_ID, DU fixes bind
 * indices 1 to 3 and cursor offsets 0 to 2. The session goes only to the base class; unlike
 * LeaveSchoolDao, nothing here hands it to entities.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.NoticeDuInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTICE_DU_INFO".
*/
public class NoticeDuInfoDao extends AbstractDao<NoticeDuInfo, String> {

    /**
     * Read-status rows are keyed by the notice id.
     */
    public static final String TABLENAME = "NOTICE_DU_INFO";

    /**
     * Properties of entity NoticeDuInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to bind index 1 and cursor offset 0. The key is a String, so this table
         * has no autoincrement.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * The two other columns are nullable TEXT, so either can be absent from a stored row.
         */
        public final static Property Du_id = new Property(1, String.class, "du_id", false, "DU_ID");
        public final static Property Du = new Property(2, String.class, "du", false, "DU");
    }

    public NoticeDuInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session reaches only the base class; no field here keeps it.
     */
    public NoticeDuInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE_DU_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DU_ID\" TEXT," + // 1: du_id
                "\"DU\" TEXT);"); // 2: du
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE_DU_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoticeDuInfo entity) {
        // Clearing first makes every skipped null field bind as NULL on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves index 1 as NULL, which the NOT NULL primary key rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String du_id = entity.getDu_id();
        // Each bind index is the ordinal plus one; du_id, at ordinal 1, binds at 2.
        if (du_id != null) {
            stmt.bindString(2, du_id);
        }
 
        String du = entity.getDu();
        if (du != null) {
            stmt.bindString(3, du);
        }
    }

    /**
     * This mirrors the DatabaseStatement overload, so both must bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoticeDuInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String du_id = entity.getDu_id();
        if (du_id != null) {
            stmt.bindString(2, du_id);
        }
 
        String du = entity.getDu();
        if (du != null) {
            stmt.bindString(3, du);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // ID is the first column, so the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public NoticeDuInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL DU_ID or DU comes back as a null
        // field.
        NoticeDuInfo entity = new NoticeDuInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // du_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // du
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoticeDuInfo entity, int offset) {
        // This refills an existing entity in place from the same three offsets that the
        // constructing readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDu_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDu(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(NoticeDuInfo entity, long rowId) {
        // The key is the entity's own id. rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(NoticeDuInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoticeDuInfo entity) {
        // This needs a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // This lets the base class update existing rows by their ID.
        return true;
    }
    
}
