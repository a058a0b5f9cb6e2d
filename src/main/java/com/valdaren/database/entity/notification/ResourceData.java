/*
 * Read-only holder for the user and text of one notification: nothing here assigns the fields, so
 * only reflective parsing fills them, and a key missing from the JSON leaves its field null.
 */
package com.valdaren.database.entity.notification;

/**
 * The JSON content of a notification (NotificationEntity.resource), parsed by Gson. Not stored.
 */
public class ResourceData {
    private String userId;
    private String userNickName;
    private String userImg;
    private String kid;
    private String title;
    private String content;

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getKid() {
        return kid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
