/*
 * Bridges login state between JavaScript, under the module name LoginModule, and the native login
 * store reached through DAOManager. login parses the auth and user maps with Gson, saves them, and
 * optionally stores member data and a new-registration flag. It then posts LoginChangeEvent
 * messages on EventBus unless the login is a silent refresh. setMember updates only member data
 * and posts member events. logout clears data through the static loginOut and then restarts
 * HomeActivity. getLogin and getHttpHeader read stored records back, converting them to bridge
 * maps by a Gson JSON round trip.
 */
package com.lorsavan.react.module;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorsavan.ui.HomeActivity;
import com.valdaren.api.entity.MemberVO;
import com.valdaren.database.DAOManager;
import com.valdaren.database.entity.AuthToken;
import com.valdaren.database.entity.UserInfo;
import com.valdaren.module_core.model.EventItem;
import com.valdaren.module_ui.LoginChangeEvent;
import com.valdaren.network.http.token.TokenCache;

import java.util.Map;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import ydk.core.Ydk;
import ydk.react.ArgumentsUtils;

public class LoginCallModule extends ReactContextBaseJavaModule {

    private final String NAME = "LoginModule";
    /**
     * Holds the last withRegister value received by login; the same value is also persisted in
     * SharedPreferences under get_guide_questionnaire.
     */
    public boolean withRegister = false;

    public LoginCallModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void login(ReadableMap options, Promise promise) {
        Log.e(NAME, "login 开始");

        try {
            Gson gson = new Gson();
            // Each map becomes a JSON string for Gson to bind. An absent key yields "", which
            // Gson.fromJson turns into null, so saveLoginInfo can receive null objects.
            String authInfoStr = options.hasKey("authInfo") ? new JSONObject(options.getMap("authInfo").toHashMap()).toString() : "";
            String userInfoStr = options.hasKey("user") ? new JSONObject(options.getMap("user").toHashMap()).toString() : "";

            // 新注册的标识
            if (options.hasKey("withRegister")) {
                withRegister = options.getBoolean("withRegister");
                SPUtils.getInstance().put("get_guide_questionnaire", withRegister);
            }

            AuthToken authToken = gson.fromJson(authInfoStr, AuthToken.class);
            UserInfo userInfo = gson.fromJson(userInfoStr, UserInfo.class);

            DAOManager.getInstance().getLoginServ().saveLoginInfo(authToken, userInfo);

            // 读取会员信息
            if (options.hasKey("member")) {
                // Member data is stored as a raw JSON string and is not parsed here.
                String member = new JSONObject(options.getMap("member").toHashMap()).toString();
                if (!TextUtils.isEmpty(member)) {
                    DAOManager.getInstance().getLoginServ().updateMember(member);
                }
            }

            //发送广播
            boolean isRefresh = false;
            if (options.hasKey("user")) {
                // refreshInfo inside the user map marks a silent login. If the key is missing or
                // is not a boolean, getBoolean throws, the error is printed, and the login counts
                // as a normal one.
                JSONObject user = new JSONObject(options.getMap("user").toHashMap());
                try {
                    isRefresh = user.getBoolean("refreshInfo"); // 静默登录
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!isRefresh) {
                // A normal login posts a plain event with code 1001 and a sticky one with code
                // 1004, so EventBus subscribers that register later still receive the sticky copy.
                EventBus.getDefault().post(new LoginChangeEvent("com.nutritionplan.login.change", 1001, userInfo));
                EventBus.getDefault().postSticky(new LoginChangeEvent("com.nutritionplan.login.sticky", 1004, userInfo));
            }

            promise.resolve(null);

            Log.e(NAME, "login 结束");
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    /**
     * rn 提交会员资料
     */
    @ReactMethod
    public void setMember(ReadableMap options, Promise promise) {
        Log.e(NAME, "setMember 开始");

        try {
            // The whole options map becomes the member JSON string. The promise resolves before
            // the member events are posted.
            String member = new JSONObject(options.toHashMap()).toString();
            DAOManager.getInstance().getLoginServ().updateMember(member);
            promise.resolve(true);

            //发送广播
            EventBus.getDefault().post(new LoginChangeEvent("com.nutritionplan.login.member.change", 1001, null));
            EventBus.getDefault().postSticky(new LoginChangeEvent("com.nutritionplan.login.member.sticky", 1004, null));
            Log.e(NAME, "setMember 结束");
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void logout() {
        Log.e(NAME, "logout 开始");

        // Data is cleared synchronously before the navigation is queued on the UI thread.
        loginOut();

        // 回到首页，退出登录页面
        UiThreadUtil.runOnUiThread(() -> {
            Intent intent = new Intent(Ydk.getApplicationContext(), HomeActivity.class);
            intent.putExtra("index", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Ydk.getApplicationContext().startActivity(intent);
        });

        Log.e(NAME, "logout 结束");
    }

    /**
     * Static, so it can run without a module instance. The EventItem is posted first, then user
     * data and tokens are cleared, and the change event with code 1003 is posted last.
     */
    public static void loginOut() {
        EventBus.getDefault().post(new EventItem(65544, 65545));
        DAOManager.getInstance().getLoginServ().clearUserData();
        TokenCache.Companion.clearToken();

        //发送广播
        EventBus.getDefault().post(new LoginChangeEvent("com.nutritionplan.login.change", 1003, null));
    }

    @ReactMethod
    public void getLogin(Promise promise) {
        try {
            // A null login user produces no authInfo or user keys and sets isLogin to false.
            // Member data is still returned if it is stored.
            UserInfo userInfo = DAOManager.getInstance().getLoginServ().getLoginUserInfo();
            WritableMap writableMap = Arguments.createMap();
            if (userInfo != null) {
                Gson gson = new Gson();
                String userInfoStr = gson.toJson(userInfo);
                // Objects are serialized to JSON and read back as Map<String, Object> so the
                // bridge can accept them; in these maps Gson reads JSON numbers as Double.
                Map<String, Object> mapUserInfo = gson.fromJson(userInfoStr, new TypeToken<Map<String, Object>>() {
                }.getType());
                ReadableMap authInfo = Arguments.makeNativeMap((Map<String, Object>) gson.fromJson(gson.toJson(DAOManager.getInstance().getLoginServ().getLoginAuthInfo()), new TypeToken<Map<String, Object>>() {
                }.getType()));
                writableMap.putMap("authInfo", authInfo);
                writableMap.putMap("user", Arguments.makeNativeMap(mapUserInfo));
            }

            // 会员信息
            MemberVO memberInfo = DAOManager.getInstance().getLoginServ().getMember();
            if (memberInfo != null) {
                writableMap.putMap("member", ArgumentsUtils.toWritableMap(memberInfo));
            }

            writableMap.putBoolean("isLogin", userInfo != null);
            promise.resolve(writableMap);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getHttpHeader(Promise promise) {
        try {
            TokenCache.Companion.getHttpHeader();
            Gson gson = new Gson();
            // Uses the same Gson round trip as getLogin, but returns only the stored auth record.
            ReadableMap authInfo = Arguments.makeNativeMap((Map<String, Object>) gson.fromJson(gson.toJson(DAOManager.getInstance().getLoginServ().getLoginAuthInfo()), new TypeToken<Map<String, Object>>() {
            }.getType()));
            promise.resolve(authInfo);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
}
