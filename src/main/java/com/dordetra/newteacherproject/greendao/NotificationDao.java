/*
 * Maps Notification objects to the 15-column NOTIFICATION table: fourteen text columns plus a
 * nullable integer MILLIS. The primary key ID is the second column, after MY_PHONE, so every key
 * access uses ordinal 1, bind index 2 and cursor offset + 1 rather than the first slot. The base
 * DAO writes entities through bindValues, reads them through readKey and the two readEntity
 * methods, and takes their identity from getKey, hasKey and updateKeyAfterInsert. The Properties
 * ordinals, the CREATE TABLE order, the bind indices and the cursor offsets must stay aligned.
 * Inserting a column shifts the numbers of every later column in all four places.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.Notification;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION".
*/
public class NotificationDao extends AbstractDao<Notification, String> {

    /**
     * Notice rows are keyed by the notice id. The id is column 1 because MY_PHONE comes first.
     */
    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * MyPhone takes ordinal 0 but is not the key; the false flag keeps it an ordinary nullable
         * column.
         */
        public final static Property MyPhone = new Property(0, String.class, "myPhone", false, "MY_PHONE");
        /**
         * The true flag makes ID the primary key even at ordinal 1, which is why readKey reads
         * offset + 1.
         */
        public final static Property Id = new Property(1, String.class, "id", true, "ID");
        /**
         * Schoolid through Regdate follow the CREATE TABLE column order, at ordinals 2 to 13.
         */
        public final static Property Schoolid = new Property(2, String.class, "schoolid", false, "SCHOOLID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Uid = new Property(4, String.class, "uid", false, "UID");
        public final static Property Uname = new Property(5, String.class, "uname", false, "UNAME");
        public final static Property Accepttype = new Property(6, String.class, "accepttype", false, "ACCEPTTYPE");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Pic_str = new Property(9, String.class, "pic_str", false, "PIC_STR");
        public final static Property Sound = new Property(10, String.class, "sound", false, "SOUND");
        /**
         * LocalPath, at ordinal 11, binds at index 12 and is read from offset + 11.
         */
        public final static Property LocalPath = new Property(11, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * Acceptcount is a String, so it is stored as TEXT and sorts as text; "10" orders before
         * "9".
         */
        public final static Property Acceptcount = new Property(12, String.class, "acceptcount", false, "ACCEPTCOUNT");
        public final static Property Regdate = new Property(13, String.class, "regdate", false, "REGDATE");
        /**
         * Millis is the only Long property, so unlike the String columns it maps to INTEGER, and
         * it may be null.
         */
        public final static Property Millis = new Property(14, Long.class, "millis", false, "MILLIS");
    }

    public NotificationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; nothing in this DAO stores it.
     */
    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run on an existing database without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except ID accepts NULL, which matches the null-skipping writes in
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" + //
                "\"MY_PHONE\" TEXT," + // 0: myPhone
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: id
                "\"SCHOOLID\" TEXT," + // 2: schoolid
                "\"TYPE\" TEXT," + // 3: type
                "\"UID\" TEXT," + // 4: uid
                "\"UNAME\" TEXT," + // 5: uname
                "\"ACCEPTTYPE\" TEXT," + // 6: accepttype
                "\"TITLE\" TEXT," + // 7: title
                "\"CONTENT\" TEXT," + // 8: content
                "\"PIC_STR\" TEXT," + // 9: pic_str
                "\"SOUND\" TEXT," + // 10: sound
                "\"LOCAL_PATH\" TEXT," + // 11: localPath
                "\"ACCEPTCOUNT\" TEXT," + // 12: acceptcount
                "\"REGDATE\" TEXT," + // 13: regdate
                "\"MILLIS\" INTEGER);"); // 14: millis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notification entity) {
        // Clearing first makes every skipped null field bind as NULL on a reused statement.
        stmt.clearBindings();
 
        String myPhone = entity.getMyPhone();
        if (myPhone != null) {
            // myPhone goes to index 1, one above its ordinal 0, and the pattern runs through to
            // millis at index 15.
            stmt.bindString(1, myPhone);
        }
 
        String id = entity.getId();
        // The key binds at index 2; a null id leaves ID as NULL, which the NOT NULL primary key
        // rejects.
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String schoolid = entity.getSchoolid();
        if (schoolid != null) {
            stmt.bindString(3, schoolid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
 
        String uname = entity.getUname();
        if (uname != null) {
            stmt.bindString(6, uname);
        }
 
        String accepttype = entity.getAccepttype();
        if (accepttype != null) {
            stmt.bindString(7, accepttype);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String pic_str = entity.getPic_str();
        if (pic_str != null) {
            stmt.bindString(10, pic_str);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(11, sound);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(12, localPath);
        }
 
        String acceptcount = entity.getAcceptcount();
        if (acceptcount != null) {
            stmt.bindString(13, acceptcount);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(14, regdate);
        }
 
        Long millis = entity.getMillis();
        // Only a set millis is unboxed for bindLong; a null Long stays NULL instead of throwing a
        // NullPointerException during unboxing.
        if (millis != null) {
            stmt.bindLong(15, millis);
        }
    }

    /**
     * This mirrors the DatabaseStatement overload, so both must bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Notification entity) {
        stmt.clearBindings();
 
        String myPhone = entity.getMyPhone();
        if (myPhone != null) {
            stmt.bindString(1, myPhone);
        }
 
        // As in the other overload, id lands at index 2 because MY_PHONE holds index 1.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String schoolid = entity.getSchoolid();
        if (schoolid != null) {
            stmt.bindString(3, schoolid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
 
        String uname = entity.getUname();
        if (uname != null) {
            stmt.bindString(6, uname);
        }
 
        String accepttype = entity.getAccepttype();
        if (accepttype != null) {
            stmt.bindString(7, accepttype);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String pic_str = entity.getPic_str();
        if (pic_str != null) {
            stmt.bindString(10, pic_str);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(11, sound);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(12, localPath);
        }
 
        String acceptcount = entity.getAcceptcount();
        if (acceptcount != null) {
            stmt.bindString(13, acceptcount);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(14, regdate);
        }
 
        Long millis = entity.getMillis();
        // The null check guards the unboxing of millis for bindLong.
        if (millis != null) {
            stmt.bindLong(15, millis);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is second in the row, so a row starting at offset 0 yields its ID from
        // cursor column 1, and one at offset 3 from column 4.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // The constructor arguments run in column order from myPhone to millis, so the
        // Notification constructor must accept them in exactly that order.
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // myPhone
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // schoolid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // accepttype
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pic_str
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sound
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localPath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // acceptcount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // regdate
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // millis
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        // This refills an existing entity field by field from the same offsets; each NULL column
        // becomes a null field.
        entity.setMyPhone(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSchoolid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccepttype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPic_str(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSound(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAcceptcount(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRegdate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // MILLIS is read with getLong and boxed, and a NULL stays null rather than becoming 0.
        entity.setMillis(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /**
     * The key comes from the entity rather than from SQLite's rowid, since ID is a text column.
     */
    @Override
    protected final String updateKeyAfterInsert(Notification entity, long rowId) {
        // The key is the entity's own id. rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(Notification entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Notification entity) {
        // This dereferences the entity directly, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // This lets the base class issue updates keyed by ID for this table.
        return true;
    }
    
}
