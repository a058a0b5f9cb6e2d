// Stand-in for the Aliyun RTC SDK's engine notifications (RTC SDK, not served): callbacks to override.
package com.alivc.rtc;

public abstract class AliRtcEngineNotify {

    public void onRemoteUserOnLineNotify(String uid) {
    }

    public void onRemoteUserOffLineNotify(String uid) {
    }

    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onFirstPacketSent(String uid, String streamLabel, String trackLabel, int timeCost) {
    }

    public void onFirstFramereceived(String uid, String streamLabel, String trackLabel, int timeCost) {
    }

    public void onFirstPacketReceived(String uid, String streamLabel, String trackLabel, int timeCost) {
    }

    public void onFirstRemoteVideoFrameDrawn(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onMediaExtensionMsgReceived(String uid, byte[] message) {
    }

    /** 1: removed from the channel, 2: the channel closed, 3: the same user joined from elsewhere. */
    public void onBye(int code) {
    }
}
