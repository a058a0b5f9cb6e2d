/*
 * Carries a renewed login. TokenController rejects it when token or refreshToken is null or empty;
 * otherwise it stores both in TokenCache and posts the whole object in EventBusRefreshToken. Only
 * the two token strings have setters; the expiry times and flags are read-only here.
 */
package com.valdaren.network.http.model;

/**
 * The result of a token renewal.
 */
public class RefreshTokenVo {
    private String token;
    private String refreshToken;
    private Long expireAt;
    private boolean frozen;
    private boolean refreshTokenFlag;
    private Long refreshExpireAt;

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

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isRefreshTokenFlag() {
        return refreshTokenFlag;
    }

    public Long getRefreshExpireAt() {
        return refreshExpireAt;
    }
}
