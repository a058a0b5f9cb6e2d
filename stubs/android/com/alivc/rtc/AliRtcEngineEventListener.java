// Stand-in for the Aliyun RTC SDK's engine event listener (RTC SDK, not served): callbacks to override.
package com.alivc.rtc;

public abstract class AliRtcEngineEventListener {

    /** 0 when the channel was joined. */
    public void onJoinChannelResult(int result) {
    }

    public void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onOccurError(int error) {
    }

    public void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
    }
}
