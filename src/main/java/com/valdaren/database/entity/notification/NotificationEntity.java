/*
 * Holds one notification as a plain data object. Eight boxed fields are stored by
 * NotificationEntityDao as table columns, and resourceParsed is kept only in memory. The full
 * constructor takes the fields in column order and is what readEntity uses to build objects from
 * rows. The empty constructor lets callers fill in fields through setters. Any field may be null,
 * which stands for a NULL column.
 */
package com.valdaren.database.entity.notification;

/**
 * Greendao 实体表
 */
public class NotificationEntity {
    /**
     * 本地表id，自增长
     */
    Long localid;
    /**
     * 是否已读
     */
    private Integer isRead;
    /**
     * 消息时间
     */
    private String messageDate;
    /**
     * 用于排序的时间戳
     */
    private Long dateStamp;
    /**
     * 消息内容
     */
    private String resource;
    /**
     * 是消息，还是资源（红包到账，活动结束...）
     */
    private String resourceType;
    /**
     * 消息id
     */
    private String messageId;
    /**
     * 消息分类
     */
    private String messageType;

    /**
     * Argument order must match the column ordinals because readEntity passes cursor values by
     * position. Swapping two String parameters would silently swap the stored values.
     */
    public NotificationEntity(Long localid, Integer isRead, String messageDate,
                              Long dateStamp, String resource, String resourceType,
                              String messageId, String messageType) {
        this.localid = localid;
        this.isRead = isRead;
        this.messageDate = messageDate;
        this.dateStamp = dateStamp;
        this.resource = resource;
        this.resourceType = resourceType;
        this.messageId = messageId;
        this.messageType = messageType;
    }

    /**
     * Leaves every field null, including localid, so inserting it as is lets the database assign
     * the id.
     */
    public NotificationEntity() {
    }

    /**
     * 不存入数据库
     */
    private ResourceData resourceParsed;

    /**
     * Set by callers after loading. It is not a mapped column, so a newly constructed entity
     * returns null here until it is set.
     */
    public ResourceData getResourceParsed() {
        return resourceParsed;
    }

    public void setResourceParsed(ResourceData resourceParsed) {
        this.resourceParsed = resourceParsed;
    }

    public Long getLocalid() {
        return localid;
    }

    /**
     * The DAO calls this after an insert to record the row id. Setting it to an existing id makes
     * insertOrReplace overwrite that row.
     */
    public void setLocalid(Long localid) {
        this.localid = localid;
    }

    public Integer getIsRead() {
        return isRead;
    }

    /**
     * NotificationServer sets 1 to mark a message read; any other value is stored exactly as
     * given.
     */
    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Long getDateStamp() {
        return dateStamp;
    }

    public void setDateStamp(Long dateStamp) {
        this.dateStamp = dateStamp;
    }
}
