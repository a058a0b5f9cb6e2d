/*
 * Maps UserInfo objects to USER_INFO rows for greenDAO's AbstractDao. Each column's ordinal in
 * Properties is both its cursor index (offset plus ordinal) and, plus one, its bind index. All
 * five data columns are nullable, so every field is bound and read with a null check. The local
 * _id key is separate from the userId text column and is set from SQLite's row id after an insert.
 */
package com.valdaren.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valdaren.database.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * DaoConfig reads TABLENAME and Properties when DaoMaster registers this DAO, so their names
     * must not change.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" primary key, and the true flag marks it as the key. It is
         * separate from userId at ordinal 1, which is an ordinary text column with no uniqueness
         * rule.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property UserNickName = new Property(3, String.class, "userNickName", false, "USER_NICK_NAME");
        public final static Property UserImg = new Property(4, String.class, "userImg", false, "USER_IMG");
        /**
         * userGenders is an Integer stored in an INTEGER column: bindValues widens it with
         * bindLong and readEntity reads it back with getInt.
         */
        public final static Property UserGenders = new Property(5, Integer.class, "userGenders", false, "USER_GENDERS");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept; with false, CREATE fails if the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"USER_NICK_NAME\" TEXT," + // 3: userNickName
                "\"USER_IMG\" TEXT," + // 4: userImg
                "\"USER_GENDERS\" INTEGER);"); // 5: userGenders
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // The statement is reused, and null fields below are skipped rather than bound, so
        // clearing is what makes them go in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id the key parameter stays NULL and SQLite assigns the AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String userNickName = entity.getUserNickName();
        if (userNickName != null) {
            stmt.bindString(4, userNickName);
        }
        String userImg = entity.getUserImg();
        if (userImg != null) {
            stmt.bindString(5, userImg);
        }
        Integer userGenders = entity.getUserGenders();
        if (userGenders != null) {
            // For example, userGenders 2 has ordinal 5 and so is bound as the long 2 at index 6.
            stmt.bindLong(6, userGenders);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at the given offset, which lets the columns follow another table's in a
        // joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds an empty object and fills it through the other overload, so both read paths share
        // one column mapping.
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 0 userNickName comes from
        // index 3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The isNull check keeps a missing gender as null instead of reading it as 0.
        entity.setUserGenders(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The assigned row id is written back so the entity can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // greenDAO's save() uses this check to choose update for a keyed entity and insert
        // otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on this table.
        return true;
    }
}
