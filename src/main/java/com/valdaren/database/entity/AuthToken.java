/*
 * Holds one stored login token as plain fields, with a getter and setter for each that
 * AuthTokenDao uses to bind and read columns. The eight-argument constructor takes the values in
 * the table's column order.
 */
package com.valdaren.database.entity;

/**
 * The stored login token (table AUTH_TOKEN, one row). Filled by Gson from the React Native
 * "authInfo" map; id is the local key that update() matches.
 */
public class AuthToken {
    private Long id;
    private String token;
    private String refreshToken;
    private Long expireAt;
    /**
     * These are primitives, so a key missing from the map leaves them false under Gson, and the
     * DAO stores them as 1 or 0 in NOT NULL columns.
     */
    private boolean frozen;
    private boolean refreshTokenFlag;
    private Long refreshExpireAt;
    private Long userId;

    /**
     * Parameters follow the column ordinals 0 to 7 used in AuthTokenDao.Properties.
     */
    public AuthToken(Long id, String token, String refreshToken, Long expireAt, boolean frozen,
                     boolean refreshTokenFlag, Long refreshExpireAt, Long userId) {
        this.id = id;
        this.token = token;
        this.refreshToken = refreshToken;
        this.expireAt = expireAt;
        this.frozen = frozen;
        this.refreshTokenFlag = refreshTokenFlag;
        this.refreshExpireAt = refreshExpireAt;
        this.userId = userId;
    }

    /**
     * The no-argument constructor is what AuthTokenDao.readEntity and Gson create instances with.
     */
    public AuthToken() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(Long expireAt) {
        this.expireAt = expireAt;
    }

    /**
     * The DAO reads this through getFrozen, so renaming the accessor to an is-prefixed form would
     * break bindValues.
     */
    public boolean getFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public boolean getRefreshTokenFlag() {
        return refreshTokenFlag;
    }

    public void setRefreshTokenFlag(boolean refreshTokenFlag) {
        this.refreshTokenFlag = refreshTokenFlag;
    }

    public Long getRefreshExpireAt() {
        return refreshExpireAt;
    }

    public void setRefreshExpireAt(Long refreshExpireAt) {
        this.refreshExpireAt = refreshExpireAt;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
