// Stand-in for the Aliyun RTC SDK's join credentials (RTC SDK, not served).
package com.alivc.rtc;

public class AliRtcAuthInfo {
    public String appid;
    public String nonce;
    public String token;
    public String conferenceId;
    public String userId;
    public long timestamp;
    public String[] gslb;
}
