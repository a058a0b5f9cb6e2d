package com.lorsavan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valdaren.lorsavan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6191;
  public static final String VERSION_NAME = "1.0.1";
  public static final String build_environment = "prod";
  public static final String YDK_CONFIG = "{\"desc\":\"自动生成的配置文件，不要编辑本文件！！！\",\"name\":\"lovelorn\",\"displayName\":\"寻芳觅缘\",\"output\":\"android/app/src/main/assets\",\"appVersion\":\"1.0.1\",\"apiVersion\":\"v1.0\",\"deviceInfo\":{\"appId\":\"1.0.0\",\"devType\":\"14\"},\"share\":{\"sinaAppKey\":\"YOUR_SINA_APP_KEY\",\"sinaAppSecret\":\"YOUR_SINA_APP_SECRET\",\"sinaRedirectUrl\":\"https://www.app.example/\",\"wechatAppId\":\"YOUR_WECHAT_APP_ID\",\"wechatMiniProgramId\":\"YOUR_WECHAT_MINI_PROGRAM_ID\",\"miniProgramType\":0,\"qqAppId\":\"YOUR_QQ_APP_ID\",\"qqAppKey\":\"YOUR_QQ_APP_KEY\",\"mobAppKey\":\"YOUR_MOB_APP_KEY\",\"mobAppSecret\":\"YOUR_MOB_APP_SECRET\"},\"oss\":{\"accessKeyId\":\"YOUR_OSS_ACCESS_KEY_ID\",\"secretAccessKey\":\"YOUR_OSS_SECRET_ACCESS_KEY\",\"bucketName\":\"app-resources\",\"cdn\":\"https://cdn.app.example/\"},\"showFunctionMonitorView\":false,\"zhugeAppKey\":\"YOUR_ZHUGE_APP_KEY\",\"jpushAppKey\":\"YOUR_JPUSH_APP_KEY\",\"nimKey\":\"YOUR_NIM_KEY\",\"map\":{\"appKey\":\"YOUR_MAP_APP_KEY\"},\"umeng\":{\"appKey\":\"YOUR_UMENG_APP_KEY\"},\"track\":{\"appKey\":\"YOUR_MAP_APP_KEY\"},\"updateInfo\":{\"cleanCache\":true,\"logOut\":true},\"unifiedPlatform\":false,\"universalLink\":\"https://m.app.example/\",\"cusService\":{\"cooperationId\":\"1\",\"authType\":\"app\"},\"httpBaseUrl\":\"https://api.app.example/gateway\",\"webBaseUrl\":\"https://web.app.example\",\"apsForProduction\":true,\"build\":\"prod\",\"bugly\":{\"appId\":\"YOUR_BUGLY_APP_ID\"},\"mqtt\":{\"addr\":\"emqx.app.example:1883\"},\"env\":\"prod\"}";
}
