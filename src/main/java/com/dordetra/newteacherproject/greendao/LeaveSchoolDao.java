/*
 * Maps LeaveSchool objects to rows of the LEAVE_SCHOOL table for greenDAO: a text primary key ID,
 * a nullable NAME and two NOT NULL integer counts. The AbstractDao base calls bindValues to write
 * an entity into a statement, and readKey and readEntity to build or refill one from a cursor row.
 * The Properties ordinals, the CREATE TABLE text, the 1-based bind indices and the 0-based cursor
 * offsets share one column order, so adding or moving a column means changing all four. Unlike the
 * other DAOs here, this one keeps its DaoSession and hands it to each entity it attaches.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.LeaveSchool;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LEAVE_SCHOOL".
*/
public class LeaveSchoolDao extends AbstractDao<LeaveSchool, String> {

    /**
     * Rows are keyed by the class id; the class's in/out records are served by InOutSchoolDao.
     */
    public static final String TABLENAME = "LEAVE_SCHOOL";

    /**
     * Properties of entity LeaveSchool.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true primary-key flag tie this property to bind index 1 and cursor
         * offset 0.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The two counts are primitive int, so their columns are NOT NULL and both are bound on
         * every write with no null check.
         */
        public final static Property In_count = new Property(2, int.class, "in_count", false, "IN_COUNT");
        public final static Property Out_count = new Property(3, int.class, "out_count", false, "OUT_COUNT");
    }

    /**
     * Only the two-argument constructor sets this; after the one-argument constructor it stays
     * null, and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    public LeaveSchoolDao(DaoConfig config) {
        super(config);
    }
    
    public LeaveSchoolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LEAVE_SCHOOL\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IN_COUNT\" INTEGER NOT NULL ," + // 2: in_count
                "\"OUT_COUNT\" INTEGER NOT NULL );"); // 3: out_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEAVE_SCHOOL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LeaveSchool entity) {
        // Clearing first makes every skipped null field bind as NULL on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves index 1 unbound, and the ID column is NOT NULL, so SQLite rejects the
        // row; callers must set the id before inserting.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getIn_count());
        stmt.bindLong(4, entity.getOut_count());
    }

    /**
     * This mirrors the DatabaseStatement overload, so both must bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LeaveSchool entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getIn_count());
        stmt.bindLong(4, entity.getOut_count());
    }

    @Override
    protected final void attachEntity(LeaveSchool entity) {
        super.attachEntity(entity);
        // This runs after the base class's attach step, so each attached entity carries this DAO's
        // session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of this table, and offset moves it when the table's columns do not
        // start the cursor row; for example, offset 4 reads the ID from cursor column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LeaveSchool readEntity(Cursor cursor, int offset) {
        // The arguments follow column order 0 to 3, so the LeaveSchool constructor must take id,
        // name, in_count and out_count in that order.
        LeaveSchool entity = new LeaveSchool( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // in_count
            cursor.getInt(offset + 3) // out_count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LeaveSchool entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIn_count(cursor.getInt(offset + 2));
        entity.setOut_count(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LeaveSchool entity, long rowId) {
        // The key is the entity's own id. rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(LeaveSchool entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LeaveSchool entity) {
        // Unlike getKey, this dereferences the entity at once, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
