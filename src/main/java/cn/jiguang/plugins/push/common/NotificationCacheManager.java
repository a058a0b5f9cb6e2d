/*
 * Keeps notifications that arrive over MQTT in the local database, tracks their unread state
 * there, and tells NotificationSignalObservable's observers of each change. getInstance builds the
 * single instance on first use, and the constructor registers onMqttMsg with the MQTT service, so
 * nothing is stored until getInstance has been called once. Incoming items are saved through the
 * notification server and then signalled as received. The mark-as-read methods write through the
 * same server and then signal an unread change, while the counts query the DAO directly. The
 * server and the DAO are fetched from DAOManager on every call rather than held.
 */
package cn.jiguang.plugins.push.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdaren.database.DAOManager;
import com.valdaren.database.dao.NotificationEntityDao;
import com.valdaren.database.entity.notification.NotificationEntity;
import com.valdaren.database.server.NotificationServer;
import com.valdaren.mqtt.MqttEngine;

import java.util.List;

import cn.jiguang.plugins.push.models.MessageTypeEnum;
import cn.jiguang.plugins.push.models.NotificationItem;

/**
 * The notification cache over the database. The back end pushes each notification over MQTT
 * ({"cmd":50001,"event":NotificationItem}); it is stored unread and signalled to the
 * NotificationSignalObservable's observers.
 */
public class NotificationCacheManager {

    private static final int CMD_NOTIFICATION = 50001;

    private static NotificationCacheManager instance;

    private final Gson gson = new Gson();

    /**
     * Synchronized so that two first callers on different threads cannot build two instances, each
     * registering its own MQTT observer.
     */
    public static synchronized NotificationCacheManager getInstance() {
        if (instance == null) {
            instance = new NotificationCacheManager();
        }
        return instance;
    }

    private NotificationCacheManager() {
        MqttEngine.getMQttService().attachMqttMessageObserve("notification_cache", this::onMqttMsg);
    }

    /**
     * Messages with another cmd are skipped. A message that is not a JSON object, or has no
     * numeric cmd, throws out of the loop, and the rest of that batch is not handled.
     */
    private void onMqttMsg(List<String> msgList) {
        for (String msg : msgList) {
            JsonObject jsonObj = JsonParser.parseString(msg).getAsJsonObject();
            if (jsonObj.get("cmd").getAsInt() != CMD_NOTIFICATION) {
                continue;
            }
            NotificationItem item = gson.fromJson(jsonObj.get("event"), NotificationItem.class);
            // The id is null so the database assigns one, and read is stored as 1 or 0.
            // messageDate comes from the payload, while the receive time is the device clock.
            // Saving before signalling means an observer that recounts unread already sees the new
            // row.
            getServer().saveNotification(new NotificationEntity(null, item.isRead() ? 1 : 0, item.getMessageDate(),
                    System.currentTimeMillis(), item.getResource(), item.getResourceType().type,
                    item.getMessageId(), item.getMessageType().type));
            NotificationSignalObservable.getInstance().notifyReceiveNotification(item);
        }
    }

    public void markAsRead(String messageId) {
        getServer().markAsRead(messageId);
        // Signalled after the write so that observers recounting unread see the change.
        NotificationSignalObservable.getInstance().notifyUnreadChange();
    }

    public void markAsReadByType(String messageType) {
        getServer().markAsReadByType(messageType);
        NotificationSignalObservable.getInstance().notifyUnreadChange();
    }

    /**
     * Marks read the meeting notifications whose resource names this reservation as its kid.
     */
    public void markAsReadByReservationId(String reservationId) {
        // Scans every stored row, read or not. Each meeting resource must parse as a JSON object,
        // and its kid is compared as a string. The unread signal goes out once after the scan,
        // even when nothing matched.
        for (NotificationEntity entity : getServer().getAll()) {
            if (MessageTypeEnum.FATELOVE_MEETING.type.equals(entity.getMessageType())) {
                JsonElement kid = JsonParser.parseString(entity.getResource()).getAsJsonObject().get("kid");
                if (kid != null && reservationId.equals(kid.getAsString())) {
                    getServer().markAsRead(entity.getMessageId());
                }
            }
        }
        NotificationSignalObservable.getInstance().notifyUnreadChange();
    }

    public int getUnreadCountByType(String messageType) {
        // Counts rows with IsRead 0 and an exact messageType match, narrowing the long count to
        // int.
        return (int) getDao().queryBuilder()
                .where(NotificationEntityDao.Properties.IsRead.eq(0), NotificationEntityDao.Properties.MessageType.eq(messageType))
                .count();
    }

    public int getUnreadCount() {
        return (int) getDao().queryBuilder().where(NotificationEntityDao.Properties.IsRead.eq(0)).count();
    }

    private NotificationServer getServer() {
        return DAOManager.getInstance().getNotificationServer();
    }

    private NotificationEntityDao getDao() {
        return DAOManager.getInstance().getDaoSession().getNotificationEntityDao();
    }
}
