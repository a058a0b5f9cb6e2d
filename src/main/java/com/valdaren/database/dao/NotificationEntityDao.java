/*
 * Maps NotificationEntity objects to rows of the NOTIFICATION_ENTITY table for greenDAO.
 * Properties lists eight columns with ordinals 0 to 7. Those ordinals match the column order in
 * createTable and the cursor offsets read by readEntity, and plus one they are the parameter
 * indexes in bindValues, so all four must change together. The auto-increment _id column is the
 * key: an entity inserted without one gets the new row id written back by updateKeyAfterInsert,
 * and getKey and hasKey read it for updates and deletes.
 */
package com.valdaren.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valdaren.database.entity.notification.NotificationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NOTIFICATION_ENTITY".
*/
public class NotificationEntityDao extends AbstractDao<NotificationEntity, Long> {

    public static final String TABLENAME = "NOTIFICATION_ENTITY";

    /**
     * Properties of entity NotificationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Localid is flagged as primary key, and it maps to the _id column rather than to a
         * name derived from the field.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "_id");
        public final static Property IsRead = new Property(1, Integer.class, "isRead", false, "IS_READ");
        public final static Property MessageDate = new Property(2, String.class, "messageDate", false, "MESSAGE_DATE");
        public final static Property DateStamp = new Property(3, Long.class, "dateStamp", false, "DATE_STAMP");
        public final static Property Resource = new Property(4, String.class, "resource", false, "RESOURCE");
        public final static Property ResourceType = new Property(5, String.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property MessageId = new Property(6, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property MessageType = new Property(7, String.class, "messageType", false, "MESSAGE_TYPE");
    }


    public NotificationEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NotificationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"IS_READ\" INTEGER," + // 1: isRead
                "\"MESSAGE_DATE\" TEXT," + // 2: messageDate
                "\"DATE_STAMP\" INTEGER," + // 3: dateStamp
                "\"RESOURCE\" TEXT," + // 4: resource
                "\"RESOURCE_TYPE\" TEXT," + // 5: resourceType
                "\"MESSAGE_ID\" TEXT," + // 6: messageId
                "\"MESSAGE_TYPE\" TEXT);"); // 7: messageType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop succeeds even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationEntity entity) {
        // Statements are reused, so old bindings are cleared first. Any field skipped below
        // because it is null then stays unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            // A null localid leaves parameter 1 unbound, so on insert the AUTOINCREMENT column
            // assigns the next row id.
            stmt.bindLong(1, localid);
        }
 
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(2, isRead);
        }
 
        String messageDate = entity.getMessageDate();
        if (messageDate != null) {
            stmt.bindString(3, messageDate);
        }
 
        Long dateStamp = entity.getDateStamp();
        if (dateStamp != null) {
            stmt.bindLong(4, dateStamp);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(5, resource);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(6, resourceType);
        }
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(7, messageId);
        }
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(8, messageType);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, but for the platform SQLiteStatement. The two
     * methods must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationEntity entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(2, isRead);
        }
 
        String messageDate = entity.getMessageDate();
        if (messageDate != null) {
            stmt.bindString(3, messageDate);
        }
 
        Long dateStamp = entity.getDateStamp();
        if (dateStamp != null) {
            stmt.bindLong(4, dateStamp);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(5, resource);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(6, resourceType);
        }
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(7, messageId);
        }
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(8, messageType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice starting at offset. Offset is above 0 when
        // this entity's columns follow other columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NotificationEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; with offset 0, messageType comes from
        // column 7. A NULL column becomes a null field rather than 0 or an empty string, and the
        // boxed types keep that difference.
        NotificationEntity entity = new NotificationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // isRead
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // messageDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // dateStamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resource
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // resourceType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // messageId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // messageType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NotificationEntity entity, int offset) {
        // Same reads as above, but into an existing object, so every mapped field is overwritten.
        // resourceParsed is not a column and is left untouched.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsRead(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMessageDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateStamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setResource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResourceType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessageId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessageType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NotificationEntity entity, long rowId) {
        // Stores the row id SQLite gave the new row in the entity, so a later update or delete can
        // find the row. For example, rowId 42 becomes localid 42.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NotificationEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NotificationEntity entity) {
        // Unlike getKey, this reads from the entity directly, so it needs a non-null argument.
        return entity.getLocalid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this table's entities.
        return true;
    }
    
}
