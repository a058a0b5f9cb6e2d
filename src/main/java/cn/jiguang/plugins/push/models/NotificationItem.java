/*
 * Holds one push notification record whose message type and resource type are stored as raw
 * strings and turned into enums only when read. Setters keep whatever string they receive, and the
 * two enum getters resolve it again on every call, so callers never see the raw codes.
 */
package cn.jiguang.plugins.push.models;

public class NotificationItem {

    private String messageDate;

    private String messageId;

    private String messageType;

    /**
     * Kept as a plain int; nothing here checks its range or meaning.
     */
    private int persistenceType;

    private String resourceType;

    private String resource;

    private boolean isRead;

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    /**
     * Resolves the stored string through MessageTypeEnum.ofValue on each call; the raw string has
     * no getter.
     */
    public MessageTypeEnum getMessageType() {
      return MessageTypeEnum.ofValue(messageType);
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getPersistenceType() {
        return persistenceType;
    }

    public void setPersistenceType(int persistenceType) {
        this.persistenceType = persistenceType;
    }

    /**
     * Converts on each call, so a null or unrecognised code such as "Verify" reads back as
     * UN_KNOWN instead of failing.
     */
    public ResourceType getResourceType() {

        return ResourceType.ofValue(resourceType);
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public enum ResourceType {
        PUSH_LIKE("like", "喜欢"),//喜欢
        PUSH_ACCESS("access", "访问"),//访问
        PUSH_USER_AUDIT("user_audit", "用户资料"),//用户资料
        PUSH_USER_REPORT("user_report", "用户举报"),//用户举报
        WAIT_RECIVED("waitRecived", "预约提醒"),//预约提醒
        WAIT_MEET("waitMeet", "视频见面即将开始"),//视频见面即将开始
        VERIFY("verify", "审核"),//审核
        VERIFY_PHOTO("verify_photo", "审核照片"),//审核照片
        UN_KNOWN("un_know", "未知");//未知

        /**
         * type is the code that ofValue matches against; dest is a display label that the lookup
         * never uses.
         */
        public String type;
        public String dest;

        ResourceType(String type, String dest) {

            this.type = type;
            this.dest = dest;
        }

        /**
         * Linear scan calling equals on each constant's code, so a null argument cannot throw. For
         * example, "verify_photo" returns VERIFY_PHOTO, while "Verify" matches no code (the
         * comparison is case-sensitive) and falls through.
         */
        public static ResourceType ofValue(String value) {

            for (ResourceType re : ResourceType.values()) {
                if (re.type.equals(value))
                    return re;
            }
            return UN_KNOWN;
        }

    }

}
