/*
 * Maps parent entries to and from the INFO_PARENT SQLite table for greenDAO, which calls these
 * methods while inserting, updating and loading. The primary key is a separate text key column in
 * first position, not id, so the same id can appear in several rows as long as each row has a
 * different key. All ten columns are text and may hold NULL except the key. Each field keeps one
 * position: its Property ordinal and cursor offset, with a bind index one higher.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.InfoParent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INFO_PARENT".
*/
public class InfoParentDao extends AbstractDao<InfoParent, String> {

    /**
     * Parent rows are keyed by "studentid_parentid", so a parent of two students has two rows.
     */
    public static final String TABLENAME = "INFO_PARENT";

    /**
     * Properties of entity InfoParent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This field has ordinal 0 and the primary-key flag. readKey, getKey and hasKey all use
         * it, and its position is why readKey reads at offset plus zero.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        /**
         * id is an ordinary column here with no uniqueness, so a lookup by it can return more than
         * one row.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Sex = new Property(4, String.class, "sex", false, "SEX");
        public final static Property Logo = new Property(5, String.class, "logo", false, "LOGO");
        public final static Property Relationship = new Property(6, String.class, "relationship", false, "RELATIONSHIP");
        public final static Property Classid = new Property(7, String.class, "classid", false, "CLASSID");
        public final static Property Studentid = new Property(8, String.class, "studentid", false, "STUDENTID");
        /**
         * The last ordinal, 9, pairs with bind index 10 and the final column in CREATE TABLE. A
         * new field would take ordinal 10 and bind index 11.
         */
        public final static Property StudentName = new Property(9, String.class, "studentName", false, "STUDENT_NAME");
    }

    public InfoParentDao(DaoConfig config) {
        super(config);
    }
    
    public InfoParentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so creating the table on a database that already has it
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only KEY is NOT NULL. Every other column accepts NULL, which matches the null checks in
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"INFO_PARENT\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"ID\" TEXT," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"PHONE\" TEXT," + // 3: phone
                "\"SEX\" TEXT," + // 4: sex
                "\"LOGO\" TEXT," + // 5: logo
                "\"RELATIONSHIP\" TEXT," + // 6: relationship
                "\"CLASSID\" TEXT," + // 7: classid
                "\"STUDENTID\" TEXT," + // 8: studentid
                "\"STUDENT_NAME\" TEXT);"); // 9: studentName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFO_PARENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InfoParent entity) {
        // Clearing first makes every skipped null field bind as NULL on a reused statement.
        stmt.clearBindings();
 
        // A null key leaves position 1 unbound after clearBindings, so it goes in as NULL and the
        // NOT NULL primary key rejects the row.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        // Each later field follows the same pattern. A null value is skipped and stays NULL; any
        // other value binds at its ordinal plus one, so relationship at ordinal 6 binds at 7.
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
 
        String relationship = entity.getRelationship();
        if (relationship != null) {
            stmt.bindString(7, relationship);
        }
 
        String classid = entity.getClassid();
        if (classid != null) {
            stmt.bindString(8, classid);
        }
 
        String studentid = entity.getStudentid();
        if (studentid != null) {
            stmt.bindString(9, studentid);
        }
 
        // studentName is the tenth column, bound at index 10, which is the last placeholder.
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(10, studentName);
        }
    }

    /**
     * This mirrors the DatabaseStatement overload, so both must bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InfoParent entity) {
        // Clearing matters here too, because every field is optional. Without it, a null field
        // would keep the previous row's string.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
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
 
        String relationship = entity.getRelationship();
        if (relationship != null) {
            stmt.bindString(7, relationship);
        }
 
        String classid = entity.getClassid();
        if (classid != null) {
            stmt.bindString(8, classid);
        }
 
        String studentid = entity.getStudentid();
        if (studentid != null) {
            stmt.bindString(9, studentid);
        }
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(10, studentName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // key is the first column, so with offset 0 it is cursor column 0, and a NULL there reads
        // back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public InfoParent readEntity(Cursor cursor, int offset) {
        // Every column gets the isNull check because none is declared NOT NULL except the key.
        // With offset 2, key comes from column 2 and studentName from column 11.
        InfoParent entity = new InfoParent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // relationship
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // classid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // studentid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // studentName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InfoParent entity, int offset) {
        // This form writes into an existing object. A NULL column overwrites the field with null
        // instead of leaving the old value.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRelationship(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStudentid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStudentName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * The row id SQLite assigns is not the key, so greenDAO is given the key string the entity
     * already carries.
     */
    @Override
    protected final String updateKeyAfterInsert(InfoParent entity, long rowId) {
        // The key is the entity's own key. rowId is not used.
        return entity.getKey();
    }
    
    @Override
    public String getKey(InfoParent entity) {
        // A null entity yields a null key, not an exception.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InfoParent entity) {
        // Unlike getKey, this does not check the entity for null. An entity whose key is null
        // counts as having no key.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
