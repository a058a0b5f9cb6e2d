/*
 * Wraps the notification table with save, mark-as-read, delete and paged query operations, each
 * going straight through the DAO of the session given at construction. Notifications are matched
 * by messageId or messageType rather than by the local row id. Read state is the isRead column set
 * to 1. The two paging queries use the same offset formula but sort on different columns.
 */
package com.valdaren.database.server;

import com.valdaren.database.dao.DaoSession;
import com.valdaren.database.dao.NotificationEntityDao;
import com.valdaren.database.entity.notification.NotificationEntity;

import java.util.List;

public class NotificationServer {
    private DaoSession daoSession;

    public NotificationServer(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * 保存通知消息
     */
    public void saveNotifications(List<NotificationEntity> notificationEntityList){
        // A null or empty list returns without touching the database. insertInTx writes the whole
        // batch in one transaction.
        if(notificationEntityList == null || notificationEntityList.isEmpty())return;
        daoSession.getNotificationEntityDao().insertInTx(notificationEntityList);
    }
    /**
     * 保存通知消息
     */
    public void saveNotification(NotificationEntity notificationEntity){
        if(notificationEntity == null)return;
        // insertOrReplace overwrites the row with the same localid. An entity without a localid is
        // inserted as a new row.
        daoSession.getNotificationEntityDao().insertOrReplace(notificationEntity);
    }

    /**
     * 标志已读
     * @param messageId
     */
    public NotificationEntity markAsRead(String messageId){
        // unique expects at most one row with this messageId. If more than one row matches,
        // greenDAO throws.
        NotificationEntity notificationEntity = daoSession.getNotificationEntityDao()
                .queryBuilder()
                .where(NotificationEntityDao.Properties.MessageId.eq(messageId))
                .build()
                .unique();
        if(notificationEntity!=null){
            // 1 marks the row as read.
            notificationEntity.setIsRead(1);
            daoSession.getNotificationEntityDao().update(notificationEntity);
            daoSession.getNotificationEntityDao().updateInTx();
        }
        return notificationEntity;
    }

    /**
     * 按照消息类型，批量标志消息已读
     * @param messageType
     */
    public void markAsReadByType(String messageType){
        // Loads every row of the given type, read or not, before updating.
        List<NotificationEntity> notificationEntitys = daoSession.getNotificationEntityDao()
                .queryBuilder()
                .where(NotificationEntityDao.Properties.MessageType.eq(messageType))
                .build()
                .list();
        if(notificationEntitys!=null){
            for (NotificationEntity notificationEntity : notificationEntitys){
                notificationEntity.setIsRead(1);
            }
            // All matching rows are written back in one transaction.
            daoSession.getNotificationEntityDao().updateInTx(notificationEntitys);
        }
    }
    /**
     * 删除消息
     * @param messageId
     */
    public void delete(String messageId){
        // The delete runs as SQL without loading any rows. Entities already held in the session
        // cache stay there.
        daoSession.getNotificationEntityDao()
                .queryBuilder()
                .where(NotificationEntityDao.Properties.MessageId.eq(messageId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
    /**
     * 删除所有消息
     */
    public void deleteAll(){
        // Removes every row in the table, whether read or not.
        daoSession.getNotificationEntityDao().deleteAll();
    }

    /**
     * 分页加载消息
     *
     * @param page
     * @return
     */
    public List<NotificationEntity> getNotifications(int pageSize, int page) {
        // page starts at 1. For example, pageSize = 20 and page = 3 gives
        // offset 40, which is rows 41 to 60, newest localid first.
        return daoSession
                .getNotificationEntityDao()
                .queryBuilder()
                .orderDesc(NotificationEntityDao.Properties.Localid)
                .offset((page-1)*pageSize)
                .limit(pageSize)
                .list();
    }

    /**
     * 分页加载消息
     *
     * @param page
     * @return
     */
    public List<NotificationEntity> getNotificationsByTypes(int pageSize, int page, Object... types) {
        // Same paging as getNotifications: for example, pageSize 10 and page 2 skip 10 rows. Here
        // the rows are filtered to the given types and ordered by highest dateStamp first instead
        // of by localid.
        return daoSession
                .getNotificationEntityDao()
                .queryBuilder()
                .where(NotificationEntityDao.Properties.MessageType.in(types))
                .orderDesc(NotificationEntityDao.Properties.DateStamp)
                .offset((page-1)*pageSize)
                .limit(pageSize)
                .list();
    }

    /**
     * 查看当前本地所有数据
     * @return
     */
    public List<NotificationEntity> getAll(){
        // Loads the whole table with no ordering or paging.
        return daoSession.getNotificationEntityDao().loadAll();
    }
}
