package cn.jiguang.plugins.push.models;

/**
 * The category of a notification, by the messageType string that the back end sends.
 */
public enum MessageTypeEnum {
    FATELOVE_LIKE("fatelove_like"),//喜欢
    FATELOVE_MEETING("fatelove_meeting"),//聚合（预约见面）
    FATELOVE_SYSTEM("fatelove_system"),//系统
    UN_KNOWN("un_know");//未知

    public String type;

    MessageTypeEnum(String type) {
        this.type = type;
    }

    /**
     * Exact match on type; a null or unlisted value yields UN_KNOWN.
     */
    public static MessageTypeEnum ofValue(String value) {
        for (MessageTypeEnum messageType : MessageTypeEnum.values()) {
            if (messageType.type.equals(value))
                return messageType;
        }
        return UN_KNOWN;
    }
}
