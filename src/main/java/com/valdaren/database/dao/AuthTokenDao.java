/*
 * Maps AuthToken objects to rows of the AUTH_TOKEN table for greenDAO's AbstractDao, which calls
 * these methods on every insert, update and load. Each column's ordinal in Properties ties three
 * places together: its position in createTable, its 1-based bind index in bindValues (ordinal plus
 * one) and its cursor index in readEntity (offset plus ordinal). The key is the nullable id. On
 * insert a null id lets SQLite pick the row id, and updateKeyAfterInsert then copies that id back
 * into the entity.
 */
package com.valdaren.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valdaren.database.entity.AuthToken;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AUTH_TOKEN".
 */
public class AuthTokenDao extends AbstractDao<AuthToken, Long> {

    /**
     * When DaoMaster registers this DAO, greenDAO's DaoConfig reads TABLENAME and the Properties
     * class to learn the table and its columns, so both names must stay as they are.
     */
    public static final String TABLENAME = "AUTH_TOKEN";

    /**
     * Properties of entity AuthToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" column, and the true flag makes it the primary key that greenDAO
         * uses to update and delete by key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property RefreshToken = new Property(2, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property ExpireAt = new Property(3, Long.class, "expireAt", false, "EXPIRE_AT");
        /**
         * Frozen and RefreshTokenFlag are primitive booleans, so their columns are NOT NULL and
         * hold 1 or 0.
         */
        public final static Property Frozen = new Property(4, boolean.class, "frozen", false, "FROZEN");
        public final static Property RefreshTokenFlag = new Property(5, boolean.class, "refreshTokenFlag", false, "REFRESH_TOKEN_FLAG");
        public final static Property RefreshExpireAt = new Property(6, Long.class, "refreshExpireAt", false, "REFRESH_EXPIRE_AT");
        public final static Property UserId = new Property(7, Long.class, "userId", false, "USER_ID");
    }

    public AuthTokenDao(DaoConfig config) {
        super(config);
    }

    public AuthTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves an existing table alone; with false, CREATE
        // fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTH_TOKEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"REFRESH_TOKEN\" TEXT," + // 2: refreshToken
                "\"EXPIRE_AT\" INTEGER," + // 3: expireAt
                "\"FROZEN\" INTEGER NOT NULL ," + // 4: frozen
                "\"REFRESH_TOKEN_FLAG\" INTEGER NOT NULL ," + // 5: refreshTokenFlag
                "\"REFRESH_EXPIRE_AT\" INTEGER," + // 6: refreshExpireAt
                "\"USER_ID\" INTEGER);"); // 7: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTH_TOKEN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AuthToken entity) {
        // The statement is reused between entities, and a null field is simply not bound; only
        // after clearing does such a parameter go in as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the AUTOINCREMENT key. For example,
        // the first token row inserted with id null gets row id 1, which updateKeyAfterInsert
        // stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(3, refreshToken);
        }
        Long expireAt = entity.getExpireAt();
        if (expireAt != null) {
            stmt.bindLong(4, expireAt);
        }
        // Booleans are bound as 1 or 0 to match the NOT NULL INTEGER columns, and readEntity turns
        // any non-zero value back into true.
        stmt.bindLong(5, entity.getFrozen() ? 1L : 0L);
        stmt.bindLong(6, entity.getRefreshTokenFlag() ? 1L : 0L);
        Long refreshExpireAt = entity.getRefreshExpireAt();
        if (refreshExpireAt != null) {
            stmt.bindLong(7, refreshExpireAt);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AuthToken entity) {
        // The platform SQLiteStatement is wrapped so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read. The offset allows a query to place this table's columns
        // after another table's.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AuthToken readEntity(Cursor cursor, int offset) {
        AuthToken entity = new AuthToken();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AuthToken entity, int offset) {
        // Each column sits at offset plus its ordinal, so with offset 0 the token is at 1 and
        // userId at 7. The isNull checks turn a NULL into null rather than 0 or an empty value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRefreshToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpireAt(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // No isNull check is needed here because the column is NOT NULL, and getShort(...) != 0
        // reads a stored 1 as true.
        entity.setFrozen(cursor.getShort(offset + 4) != 0);
        entity.setRefreshTokenFlag(cursor.getShort(offset + 5) != 0);
        entity.setRefreshExpireAt(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(AuthToken entity, long rowId) {
        // After an insert this receives the row id SQLite assigned, so the in-memory entity
        // carries the same key as its row and later updates by key find it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AuthToken entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AuthToken entity) {
        // greenDAO's save() uses this to decide between update (key present) and insert (no key).
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on this table.
        return true;
    }
}
