// Stand-in for the Aliyun RTC SDK's remote user (RTC SDK, not served): who the user is and the views set for them.
package com.alivc.rtc;

public class AliRtcRemoteUserInfo {

    private final String userID;
    private final String displayName;
    private final AliRtcEngine.AliVideoCanvas cameraCanvas;
    private final AliRtcEngine.AliVideoCanvas screenCanvas;

    AliRtcRemoteUserInfo(String userID, String displayName, AliRtcEngine.AliVideoCanvas cameraCanvas, AliRtcEngine.AliVideoCanvas screenCanvas) {
        this.userID = userID;
        this.displayName = displayName;
        this.cameraCanvas = cameraCanvas;
        this.screenCanvas = screenCanvas;
    }

    public String getUserID() {
        return userID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AliRtcEngine.AliVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }

    public AliRtcEngine.AliVideoCanvas getScreenCanvas() {
        return screenCanvas;
    }
}
