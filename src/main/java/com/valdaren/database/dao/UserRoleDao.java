/*
 * Maps UserRole objects to USER_ROLE rows for greenDAO's AbstractDao: a local _id key plus two
 * nullable text columns. Column ordinals in Properties fix the cursor index (offset plus ordinal)
 * and the bind index (ordinal plus one). On insert a null id lets SQLite choose the key, which
 * updateKeyAfterInsert copies back into the entity.
 */
package com.valdaren.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valdaren.database.entity.UserRole;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ROLE".
 */
public class UserRoleDao extends AbstractDao<UserRole, Long> {

    /**
     * DaoConfig reads TABLENAME and Properties when DaoMaster registers this DAO, so these names
     * are part of the mapping.
     */
    public static final String TABLENAME = "USER_ROLE";

    /**
     * Properties of entity UserRole.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" primary key, and roleId at ordinal 1 is an ordinary, non-unique
         * text column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RoleId = new Property(1, String.class, "roleId", false, "ROLE_ID");
        public final static Property RoleName = new Property(2, String.class, "roleName", false, "ROLE_NAME");
    }

    public UserRoleDao(DaoConfig config) {
        super(config);
    }

    public UserRoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left in place; with false, CREATE fails if
        // the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ROLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROLE_ID\" TEXT," + // 1: roleId
                "\"ROLE_NAME\" TEXT);"); // 2: roleName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ROLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRole entity) {
        // Because unbound parameters are skipped for null fields, clearing first stops one
        // entity's values leaking into the next insert.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves the key NULL, so SQLite assigns the AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(2, roleId);
        }
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(3, roleName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRole entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, at the offset where this table's columns start in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserRole readEntity(Cursor cursor, int offset) {
        // Unlike the two other DAOs shown, this read uses the all-argument constructor, so the
        // argument order must stay id, roleId, roleName to match UserRole's constructor.
        return new UserRole( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roleId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // roleName
        );
    }

    @Override
    public void readEntity(Cursor cursor, UserRole entity, int offset) {
        // This overload refills an existing object, which greenDAO uses when refreshing an entity
        // in place; it must read the same indexes as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserRole entity, long rowId) {
        // The row id SQLite assigned becomes the entity's key, so later updates by key find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserRole entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserRole entity) {
        // save() uses this to choose update for a keyed entity and insert otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on this table.
        return true;
    }
}
