/*
 * Stores and reads the signed-in user's state. The auth token and user info go in greenDAO tables,
 * and the full member profile is a JSON string in the preference store under memberEntity. Login
 * goes through saveLoginInfo, which wipes old data, inserts the new rows and pushes the token to
 * TokenCache. initTokenIfNecessary repeats that push from the stored rows when the database is
 * opened. The getters take the first row loaded, so each table is treated as holding one user.
 */
package com.valdaren.database.server;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.valdaren.api.entity.MemberVO;
import com.valdaren.database.dao.DaoSession;
import com.valdaren.database.entity.AuthToken;
import com.valdaren.database.entity.UserInfo;
import com.valdaren.database.sp.DataSPUtils;
import com.valdaren.network.http.model.RefreshTokenVo;
import com.valdaren.network.http.token.HttpHeader;
import com.valdaren.network.http.token.TokenCache;

import java.util.List;
import java.util.Objects;

/**
 * 接口返回结果存储
 *
 */

public class LoginServ {
    /**
     * Session passed in by DAOManager at construction; it is stale after DAOManager.tearDown.
     */
    private DaoSession daoSession;

    public LoginServ(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * 获取登录信息
     *
     * @return
     */
    public AuthToken getLoginAuthInfo() {
        // Loads every token row and returns the first one. saveLoginInfo clears the table before
        // inserting, so only one row is expected.
        List<AuthToken> tokens = daoSession.getAuthTokenDao().loadAll();
        if (tokens != null && tokens.size() > 0) {
            return tokens.get(0);
        } else return null;
    }

    /**
     * 是否已经登录
     *
     * @return
     */
    public boolean isLogin() {
        // Login state is judged by the user info rows alone, not by the token table.
        List<UserInfo> userInfos = daoSession.getUserInfoDao().loadAll();
        return userInfos != null && userInfos.size() > 0;
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserInfo getLoginUserInfo() {
        List<UserInfo> userInfos = daoSession.getUserInfoDao().loadAll();
        if (userInfos != null && userInfos.size() > 0) {
            return userInfos.get(0);
        } else return null;
    }

    /**
     * 检查用户资料是否完善
     */
    public boolean completeMember() {
        MemberVO memberVO = getMember();
        // A null member, or a gender that is missing or 0 or less, counts as an incomplete profile.
        return memberVO != null && memberVO.getGender() != null && memberVO.getGender() > 0;
    }

    /**
     * 获取完整用户信息
     * 如果为null，则用户信息不完善
     */
    public MemberVO getMember() {
        // A parse failure is caught, logged and turned into null. Callers therefore cannot tell a
        // malformed string apart from a missing profile.
        String json = DataSPUtils.getInstance().getString("memberEntity");
        try {
            return new Gson().fromJson(json, MemberVO.class);
        } catch (Exception e) {
            Log.e("LoginServ", "getMember error --- " + e.getMessage());
        }
        return null;
    }

    /**
     * 保存完整用户信息
     */
    public void updateMember(String json) {
        DataSPUtils.getInstance().put("memberEntity", json);
    }

    /**
     * 清除用户登录数据
     */
    public void clearUserData() {
        // The preference entry is removed outside the transaction. The three table deletes below
        // share one transaction, so they succeed or fail together.
        DataSPUtils.getInstance().remove("memberEntity", true);
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                daoSession.getUserInfoDao().deleteAll();
                daoSession.getAuthTokenDao().deleteAll();
                daoSession.getUserRoleDao().deleteAll();
            }
        });
    }

    /**
     * 保存登录相关信息
     *
     * @param authToken
     * @param userInfo
     */
    public void saveLoginInfo(AuthToken authToken, UserInfo userInfo) {
        // Clearing first keeps each table at one row, which the first-row getters rely on.
        clearUserData();
        daoSession.getAuthTokenDao().insert(authToken);
        daoSession.getUserInfoDao().insert(userInfo);
        // The new token only takes effect once it reaches TokenCache here. userInfo must be
        // non-null at this point.
        refreshToken(authToken,userInfo.getUserId());
    }

    /**
     * 刷新token相关信息
     *
     * @param refreshTokenVo
     */
    public void refreshToken(RefreshTokenVo refreshTokenVo) {
        // When no token is stored, the refreshed values are dropped.
        AuthToken authToken = getLoginAuthInfo();
        if (authToken == null) return;
        authToken.setToken(refreshTokenVo.getToken());
        authToken.setRefreshToken(refreshTokenVo.getRefreshToken());
        authToken.setExpireAt(refreshTokenVo.getExpireAt());
        authToken.setFrozen(refreshTokenVo.isFrozen());
        authToken.setRefreshTokenFlag(refreshTokenVo.isRefreshTokenFlag());
        authToken.setRefreshExpireAt(refreshTokenVo.getRefreshExpireAt());
        // update writes by key, so the row loaded above is overwritten in place.
        daoSession.getAuthTokenDao().update(authToken);
    }

    /**
     * 如有必要，刷新token
     * 在用户登录成功后需要调用该方法使token生效
     */
    public void initTokenIfNecessary(){
        AuthToken authToken = getLoginAuthInfo();
        UserInfo userInfo = getLoginUserInfo();
        if (authToken == null) return;
        refreshToken(authToken,userInfo.getUserId());
    }


    /**
     * Builds the request header from the stored token pair and hands it to TokenCache.
     */
    private void refreshToken(AuthToken authToken,String userId){
        HttpHeader header = new HttpHeader(authToken.getToken(), authToken.getRefreshToken());
        // Objects.toString turns a null token userId into an empty string, and the passed userId
        // is then used instead. For example, a null token userId with userId "abc" gives the
        // header user "abc".
        String uid = Objects.toString(authToken.getUserId(), "");
        header.setUserId(TextUtils.isEmpty(uid) ? userId : uid);

        TokenCache.Companion.refreshToken(header);
    }
}
