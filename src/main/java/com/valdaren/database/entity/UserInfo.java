/*
 * Holds the stored user as plain fields with getters and setters that UserInfoDao uses to bind and
 * read the USER_INFO columns.
 */
package com.valdaren.database.entity;

/**
 * The logged-in user (table USER_INFO, one row). Filled by Gson from the React Native "user" map.
 */
public class UserInfo {
    /**
     * This is the local row key assigned by SQLite, separate from userId.
     */
    private Long id;
    private String userId;
    private String userName;
    private String userNickName;
    private String userImg;
    /**
     * An Integer rather than an int, so a missing gender is stored as NULL instead of 0.
     */
    private Integer userGenders;

    /**
     * Parameters follow the column ordinals 0 to 5 of UserInfoDao.Properties.
     */
    public UserInfo(Long id, String userId, String userName, String userNickName, String userImg,
                    Integer userGenders) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.userNickName = userNickName;
        this.userImg = userImg;
        this.userGenders = userGenders;
    }

    /**
     * UserInfoDao.readEntity creates instances through this constructor and then fills them.
     */
    public UserInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public Integer getUserGenders() {
        return userGenders;
    }

    public void setUserGenders(Integer userGenders) {
        this.userGenders = userGenders;
    }
}
