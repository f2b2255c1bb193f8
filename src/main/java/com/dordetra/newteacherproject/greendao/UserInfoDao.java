/*
 * Maps UserInfo objects to a SQLite table of nine text columns keyed by the string id, under
 * greenDAO's AbstractDao. Static createTable and dropTable issue the DDL. The two bindValues
 * overloads turn an entity into statement parameters, and readKey plus the two readEntity
 * overloads turn a cursor row back into an entity. All four places (Properties, the CREATE TABLE
 * text, the bind indices and the cursor offsets) share one column order, so a new field must be
 * added to each at the same position. Unlike TeacherInfoDao, the key is the first column here.
 */
package com.dordetra.newteacherproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordetra.newteacherproject.modle.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * User rows are keyed by the user id; UserInfoHelper finds the signed-in user by phone.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id has ordinal 0, so readKey reads offset + 0 and bindValues binds it at parameter 1.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(3, String.class, "sex", false, "SEX");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Schoolid = new Property(6, String.class, "schoolid", false, "SCHOOLID");
        public final static Property Sign = new Property(7, String.class, "sign", false, "SIGN");
        public final static Property Token = new Property(8, String.class, "token", false, "TOKEN");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant ties the DAO to a DaoSession, while the single-argument form takes only
     * the table config.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing database leaves the table as it is;
        // with false, execSQL fails if USER_INFO already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID carries NOT NULL; the other eight columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"NAME\" TEXT," + // 2: name
                "\"SEX\" TEXT," + // 3: sex
                "\"LOGO\" TEXT," + // 4: logo
                "\"TYPE\" TEXT," + // 5: type
                "\"SCHOOLID\" TEXT," + // 6: schoolid
                "\"SIGN\" TEXT," + // 7: sign
                "\"TOKEN\" TEXT);"); // 8: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing first makes every skipped null field bind as NULL on a reused statement.
        stmt.clearBindings();
 
        // Parameters are 1-based, so a field binds at its ordinal plus one: id at 1, phone at 2,
        // and so on.
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(4, sex);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String schoolid = entity.getSchoolid();
        if (schoolid != null) {
            stmt.bindString(7, schoolid);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(8, sign);
        }
 
        // Token is the last column, ordinal 8, so it binds at 9. Any new column would bind at 10
        // and need matching offsets in both readEntity methods.
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(9, token);
        }
    }

    /**
     * This mirrors the DatabaseStatement overload, so both must bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(4, sex);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String schoolid = entity.getSchoolid();
        if (schoolid != null) {
            stmt.bindString(7, schoolid);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(8, sign);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(9, token);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row, so with offset 0 this reads ID. A NULL cell
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Each cell is tested with isNull before getString, so NULL becomes a null field.
        // Arguments follow the constructor order id, phone, name, sex, logo, type, schoolid, sign,
        // token.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // schoolid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sign
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // token
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of an existing instance, including id, from the row at the given
        // offset. Offsets must match the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSchoolid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSign(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToken(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The key is the entity's own id. rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(UserInfo entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // True whenever id is non-null, even if it is an empty string.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows values to be written back into an existing instance through the
        // setter-based readEntity.
        return true;
    }
    
}
