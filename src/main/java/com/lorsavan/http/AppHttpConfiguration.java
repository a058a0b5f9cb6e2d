/*
 * Customises the shared HTTP setup in two ways. It adds fixed tenant and app identifiers to the
 * public header map, and fills in a missing userid from the stored login user when a token is
 * present. It also renews an expired token. renewToken reads the cached header, posts the refresh
 * token and current token to the auth refresh endpoint synchronously, and repackages the reply as
 * a BaseModel<RefreshTokenVo>. Missing credentials or an empty HTTP body both end in
 * TokenIllegalStateException with code 101.
 */
package com.lorsavan.http;

import android.text.TextUtils;

import com.valdaren.api.entity.AuthTokenVO;
import com.valdaren.database.DAOManager;
import com.valdaren.database.entity.UserInfo;
import com.valdaren.network.NetworkConfig;
import com.valdaren.network.http.HttpClient;
import com.valdaren.network.http.config.DefHttpConfiguration;
import com.valdaren.network.http.model.BaseModel;
import com.valdaren.network.http.model.RefreshTokenVo;
import com.valdaren.network.http.token.HttpHeader;
import com.valdaren.network.http.token.TokenCache;
import com.valdaren.network.http.token.TokenIllegalStateException;

import java.util.Map;

import ydk.core.YdkConfigManager;

public class AppHttpConfiguration extends DefHttpConfiguration {

    @Override
    public Map<String, String> getPublicaHeader() {
        Map<String, String> header = super.getPublicaHeader();
        header.put("tenantId","lovelorn");
        header.put("appId","fatelove");
        String userId = header.get("userid");
        // The database is read only when a token is present and the base map has no userid, so an
        // existing userid is never overwritten and requests without a token get none.
        if (!TextUtils.isEmpty(header.get("token")) && TextUtils.isEmpty(userId)) {
            UserInfo userInfo = DAOManager.getInstance().getLoginServ().getLoginUserInfo();
            if (userInfo != null) {
                header.put("userid", userInfo.getUserId());
            }
        }
        return header;
    }

    @Override
    public BaseModel<RefreshTokenVo> renewToken() throws Exception {
        HttpHeader httpHeader = TokenCache.Companion.getHttpHeader();
        // Both the refresh token and the user id are required; if either is empty, the method
        // throws before any network call.
        if (TextUtils.isEmpty(httpHeader.getRefreshToken()) || TextUtils.isEmpty(httpHeader.getUserId())) {
            throw new TokenIllegalStateException("您的登录信息过期，请重新登录。", "101");
        }

        AuthServer authServer =
                HttpClient.INSTANCE.getClient().createService3(AuthServer.class);
        AuthTokenVO authTokenVO = new AuthTokenVO();
        authTokenVO.setRefreshToken(httpHeader.getRefreshToken());
        authTokenVO.setToken(httpHeader.getToken());

        NetworkConfig networkConfig = YdkConfigManager.getConfig(NetworkConfig.class);
        String apiVersion = networkConfig.getApiVersion();
        // An empty configured version falls back to v1.0, giving for example
        // <base>/fatelove/v1.0/pb/auth/action/refreshToken.
        apiVersion = TextUtils.isEmpty(apiVersion) ? "v1.0" : apiVersion;
        String url = new StringBuffer()
                .append(networkConfig.getHttpBaseUrl())
                .append("/fatelove/")
                .append(apiVersion)
                .append("/pb/auth/action/refreshToken")
                .toString();
        // execute() runs the call synchronously on the current thread, so renewToken blocks until
        // the reply arrives; a network exception propagates to the caller.
        retrofit2.Response<BaseModel<AuthTokenVO>> baseModelResponse= authServer.refreshToken(url, authTokenVO).execute();
        BaseModel<AuthTokenVO> baseModel = baseModelResponse.body();
        // An HTTP error has no body, and the token is not renewed.
        if (baseModel == null) {
            throw new TokenIllegalStateException("您的登录信息过期，请重新登录。", "101");
        }

        AuthTokenVO authToken = baseModel.getData();
        RefreshTokenVo refreshTokenVo = new RefreshTokenVo();
        // A refusal without data keeps its code and messages, with an empty token pair.
        if (authToken != null) {
            refreshTokenVo.setToken(authToken.getToken());
            refreshTokenVo.setRefreshToken(authToken.getRefreshToken());
        }
        // Status, code, both messages and server time are copied unchanged from the auth reply;
        // only the data payload is converted into RefreshTokenVo.
        return new BaseModel<>(baseModel.getStatus(), baseModel.getCode(),
                baseModel.getMsg(), baseModel.getErrorMsg(), refreshTokenVo, baseModel.getCurrentTime());
    }
}
