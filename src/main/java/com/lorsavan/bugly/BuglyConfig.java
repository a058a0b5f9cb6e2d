/*
 * Holds two string settings, bound by the ydk config annotations to the keys bugly.appId and env,
 * and exposes them through getters and a debug string.
 */
package com.lorsavan.bugly;

import ydk.annotations.YdkConfigNode;
import ydk.annotations.YdkConfigValue;

@YdkConfigNode
public class BuglyConfig {

    @YdkConfigValue(name = "bugly.appId")
    private String appId;

    @YdkConfigValue(name = "env")
    private String env;

    public String getAppId() {
        return appId;
    }

    public String getEnv() {
        return env;
    }

    @Override
    public String toString() {
        return "BuglyConfig{" +
                "appId='" + appId + '\'' +
                ", env='" + env + '\'' +
                '}';
    }
}
