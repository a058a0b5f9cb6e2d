package com.valdaren.network;

import ydk.annotations.YdkConfigNode;
import ydk.annotations.YdkConfigValue;

/**
 * The back end's addresses from the YDK config: the HTTP gateway, the API version that replaces
 * "[api_version]" in the paths, and the web pages' base.
 */
@YdkConfigNode
public class NetworkConfig {

    @YdkConfigValue(name = "httpBaseUrl")
    private String httpBaseUrl;

    @YdkConfigValue(name = "apiVersion")
    private String apiVersion;

    @YdkConfigValue(name = "webBaseUrl")
    private String webBaseUrl;

    public String getHttpBaseUrl() {
        return httpBaseUrl;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getWebBaseUrl() {
        return webBaseUrl;
    }
}
