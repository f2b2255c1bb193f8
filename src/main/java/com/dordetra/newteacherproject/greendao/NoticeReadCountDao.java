/*
 * Maps NoticeReadCount objects to rows of the NOTICE_READ_COUNT table for greenDAO. createTable
 * and dropTable manage the schema. bindValues writes the columns id, read and notread in that
 * order, and readKey and readEntity read them back from a cursor position. The key is the entity's
 * own string id, which the caller supplies, so inserting leaves the entity unchanged.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.NoticeReadCount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTICE_READ_COUNT".
*/
public class NoticeReadCountDao extends AbstractDao<NoticeReadCount, String> {

    /**
     * Read-count rows are keyed by the notice id.
     */
    public static final String TABLENAME = "NOTICE_READ_COUNT";

    /**
     * Properties of entity NoticeReadCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 set the column order that the 1-based bind positions and 0-based
         * cursor offsets below follow.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Read = new Property(1, int.class, "read", false, "READ");
        public final static Property Notread = new Property(2, int.class, "notread", false, "NOTREAD");
    }

    public NoticeReadCountDao(DaoConfig config) {
        super(config);
    }
    
    public NoticeReadCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table is already there instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE_READ_COUNT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"READ\" INTEGER NOT NULL ," + // 1: read
                "\"NOTREAD\" INTEGER NOT NULL );"); // 2: notread
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE_READ_COUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoticeReadCount entity) {
        // Clearing first makes every skipped null field bind as NULL on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves position 1 as NULL after clearBindings, which the NOT NULL id column
        // rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
        // read and notread are plain ints and are always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getRead());
        stmt.bindLong(3, entity.getNotread());
    }

    /**
     * Same bindings as the DatabaseStatement overload; both must stay in step when a column
     * changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoticeReadCount entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getRead());
        stmt.bindLong(3, entity.getNotread());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin, e.g. offset 3 reads id from column 3, read
        // from 4 and notread from 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public NoticeReadCount readEntity(Cursor cursor, int offset) {
        NoticeReadCount entity = new NoticeReadCount( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // read
            cursor.getInt(offset + 2) // notread
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoticeReadCount entity, int offset) {
        // Fills an existing entity in place, with the same column order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRead(cursor.getInt(offset + 1));
        entity.setNotread(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(NoticeReadCount entity, long rowId) {
        // The key is the entity's own id. rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(NoticeReadCount entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoticeReadCount entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
