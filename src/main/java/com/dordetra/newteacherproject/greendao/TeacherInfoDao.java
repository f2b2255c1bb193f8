/*
 * Maps TeacherInfo objects to rows of a SQLite table with six text columns, keyed by the
 * caller-supplied string id, for greenDAO's AbstractDao to drive. The static createTable and
 * dropTable methods run the DDL. On write, the two bindValues overloads copy the getters into
 * statement parameters. On read, readKey and both readEntity overloads pull the same columns back
 * by position from a cursor. Column order is shared by Properties, the CREATE TABLE text, the bind
 * indices and the cursor offsets, so adding or moving a field means changing all four together.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.TeacherInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEACHER_INFO".
*/
public class TeacherInfoDao extends AbstractDao<TeacherInfo, String> {

    /**
     * Teacher rows are keyed by the teacher id.
     */
    public static final String TABLENAME = "TEACHER_INFO";

    /**
     * Properties of entity TeacherInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the table's column order. Because mph comes before the primary key, id
         * has ordinal 1, which is why readKey reads offset + 1 rather than offset.
         */
        public final static Property Mph = new Property(0, String.class, "mph", false, "MPH");
        public final static Property Id = new Property(1, String.class, "id", true, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Sex = new Property(4, String.class, "sex", false, "SEX");
        public final static Property Logo = new Property(5, String.class, "logo", false, "LOGO");
    }

    public TeacherInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant ties the DAO to a DaoSession, while the single-argument form takes only
     * the table config.
     */
    public TeacherInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table leaves it
        // untouched; with false, execSQL fails when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is the only NOT NULL column, so every other field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEACHER_INFO\" (" + //
                "\"MPH\" TEXT," + // 0: mph
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"PHONE\" TEXT," + // 3: phone
                "\"SEX\" TEXT," + // 4: sex
                "\"LOGO\" TEXT);"); // 5: logo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEACHER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeacherInfo entity) {
        // Clearing first makes every skipped null field bind as NULL on a reused statement.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so ordinal n binds at n + 1: mph (ordinal 0) binds at
        // 1 and logo (ordinal 5) at 6.
        String mph = entity.getMph();
        if (mph != null) {
            stmt.bindString(1, mph);
        }
 
        // A null id leaves parameter 2 unbound and therefore NULL, which the NOT NULL primary key
        // refuses on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(5, sex);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(6, logo);
        }
    }

    /**
     * This mirrors the DatabaseStatement overload, so both must bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TeacherInfo entity) {
        stmt.clearBindings();
 
        String mph = entity.getMph();
        if (mph != null) {
            stmt.bindString(1, mph);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(5, sex);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(6, logo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // With offset 0 this reads the second column (ID). A NULL cell gives a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public TeacherInfo readEntity(Cursor cursor, int offset) {
        // Each cell is tested with isNull before getString, so NULL becomes a null field. The
        // arguments must follow the constructor order mph, id, name, phone, sex, logo.
        TeacherInfo entity = new TeacherInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mph
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // logo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TeacherInfo entity, int offset) {
        // Fills an existing instance in place instead of building a new one, and its offsets must
        // stay in step with the other readEntity.
        entity.setMph(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TeacherInfo entity, long rowId) {
        // The key is the entity's own id. rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(TeacherInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeacherInfo entity) {
        // True once the id is set; an empty string still counts as a key here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows values to be written back into an existing instance through the
        // setter-based readEntity.
        return true;
    }
    
}
