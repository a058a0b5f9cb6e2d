// Stand-in for the Aliyun RTC SDK's engine (an RTC service, camera and renderer: not rebuilt). It keeps the engine's
// state and calls its listener and notify the way the SDK does: the join result, the first packet sent on publish,
// a remote user coming online and their tracks becoming available when another engine of this process is in the same
// channel, going offline when it leaves, bye (3) when the same user joins the channel again elsewhere, and media
// extension messages. getInstance gives a new engine on each call, so that two parties can meet in one process.
package com.alivc.rtc;

import android.content.Context;

import org.webrtc.sdk.SophonSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliRtcEngine {

    public enum AliRtcVideoProfile { AliRTCSDK_Video_Profile_360_640P_30 }

    public enum AliRtcRenderMode { AliRtcRenderModeAuto }

    public enum AliRtcVideoTrack { AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth }

    public enum AliRtcAudioTrack { AliRtcAudioTrackNo, AliRtcAudioTrackMic }

    public enum AliRtcNetworkQuality { Network_Excellent, Network_Good, Network_Poor, Network_Bad, Network_VeryBad, Network_Disconnected }

    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode;
    }

    public static class AliRtcBeautyConfig {
        public float smoothnessLevel;
        public float whiteningLevel;
    }

    /** Engines in each channel of this process. */
    private static final Map<String, List<AliRtcEngine>> CHANNELS = new HashMap<>();

    private AliRtcEngineEventListener listener;
    private AliRtcEngineNotify notify;
    private AliRtcVideoProfile videoProfile;
    private boolean autoPublish;
    private boolean autoSubscribe = true;
    private boolean audioPublish = true;
    private boolean cameraPublish = true;
    private boolean published;
    private boolean previewing;
    private boolean frontCamera = true;
    private boolean beauty;
    private String channel;
    private String userId;
    private String displayName;
    private AliVideoCanvas localCanvas;
    private final Map<String, AliVideoCanvas[]> remoteCanvases = new HashMap<>();

    private AliRtcEngine() {
    }

    public static AliRtcEngine getInstance(Context context) {
        return new AliRtcEngine();
    }

    /**
     * In this stub this gives a fixed text, where the SDK gives its own version string.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    /**
     * In this stub only the profile is stored and the track is ignored, and nothing is encoded;
     * the SDK applies the profile to that video track.
     */
    public void setVideoProfile(AliRtcVideoProfile profile, AliRtcVideoTrack track) {
        videoProfile = profile;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        this.listener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        this.notify = notify;
    }

    public void setAutoPublishSubscribe(boolean autoPublish, boolean autoSubscribe) {
        this.autoPublish = autoPublish;
        this.autoSubscribe = autoSubscribe;
    }

    public void joinChannel(AliRtcAuthInfo authInfo, String displayName) {
        if (isInCall() || empty(authInfo.conferenceId) || empty(authInfo.userId)) {
            if (listener != null) {
                listener.onJoinChannelResult(-1);
            }
            return;
        }
        for (AliRtcEngine other : members(authInfo.conferenceId)) {
            if (other.userId.equals(authInfo.userId)) {
                other.leaveChannel();
                if (other.notify != null) {
                    other.notify.onBye(3);
                }
            }
        }
        List<AliRtcEngine> others = members(authInfo.conferenceId);
        synchronized (CHANNELS) {
            channel = authInfo.conferenceId;
            userId = authInfo.userId;
            this.displayName = displayName;
            CHANNELS.computeIfAbsent(channel, c -> new ArrayList<>()).add(this);
        }
        if (listener != null) {
            listener.onJoinChannelResult(0);
        }
        for (AliRtcEngine other : others) {
            other.remoteOnline(this);
            remoteOnline(other);
        }
        if (autoPublish) {
            publish();
        }
    }

    public boolean isInCall() {
        return channel != null;
    }

    public void configLocalAudioPublish(boolean enable) {
        audioPublish = enable;
    }

    public void configLocalCameraPublish(boolean enable) {
        cameraPublish = enable;
    }

    public int publish() {
        if (!isInCall()) {
            return -1;
        }
        published = true;
        if (notify != null) {
            notify.onFirstPacketSent(userId, "camera", videoTrack().name(), 0);
        }
        for (AliRtcEngine other : members(channel)) {
            if (other != this) {
                other.trackAvailable(this);
            }
        }
        return 0;
    }

    /**
     * In this stub this only sets a flag; the SDK opens the camera and renders the local preview.
     */
    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void leaveChannel() {
        if (!isInCall()) {
            return;
        }
        String left = channel;
        synchronized (CHANNELS) {
            CHANNELS.get(left).remove(this);
            channel = null;
        }
        published = false;
        remoteCanvases.clear();
        for (AliRtcEngine other : members(left)) {
            other.remoteCanvases.remove(userId);
            if (other.notify != null) {
                other.notify.onRemoteUserOffLineNotify(userId);
            }
        }
    }

    public void destroy() {
        leaveChannel();
        listener = null;
        notify = null;
    }

    /**
     * This stub keeps the canvas but never draws on it and ignores the track; the SDK renders
     * local video into the canvas's view.
     */
    public void setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
        localCanvas = canvas;
    }

    public void setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        AliVideoCanvas[] canvases = remoteCanvases.computeIfAbsent(uid, u -> new AliVideoCanvas[2]);
        canvases[track == AliRtcVideoTrack.AliRtcVideoTrackScreen ? 1 : 0] = canvas;
    }

    /**
     * This stub keeps only the on/off flag and ignores the levels in config; the SDK applies them
     * to the camera image.
     */
    public void setBeautyEffect(boolean enable, AliRtcBeautyConfig config) {
        beauty = enable;
    }

    /** 0: switched between the front and the back camera. */
    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    /** The user of that id in this engine's channel, or null. */
    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        for (AliRtcEngine other : isInCall() ? members(channel) : new ArrayList<AliRtcEngine>()) {
            if (other != this && other.userId.equals(uid)) {
                AliVideoCanvas[] canvases = remoteCanvases.get(uid);
                return new AliRtcRemoteUserInfo(uid, other.displayName, canvases == null ? null : canvases[0], canvases == null ? null : canvases[1]);
            }
        }
        return null;
    }

    /** Sends the message to the others in the channel; 0 when sent. */
    public int sendMediaExtensionMsg(byte[] message, int repeatCount) {
        if (!isInCall()) {
            return -1;
        }
        for (AliRtcEngine other : members(channel)) {
            if (other != this && other.notify != null) {
                other.notify.onMediaExtensionMsgReceived(userId, message.clone());
            }
        }
        return 0;
    }

    private void remoteOnline(AliRtcEngine remote) {
        if (notify != null) {
            notify.onRemoteUserOnLineNotify(remote.userId);
        }
        if (remote.published) {
            trackAvailable(remote);
        }
    }

    private void trackAvailable(AliRtcEngine remote) {
        if (autoSubscribe && notify != null) {
            notify.onRemoteTrackAvailableNotify(remote.userId, remote.audioPublish ? AliRtcAudioTrack.AliRtcAudioTrackMic
                    : AliRtcAudioTrack.AliRtcAudioTrackNo, remote.videoTrack());
        }
    }

    private AliRtcVideoTrack videoTrack() {
        return cameraPublish ? AliRtcVideoTrack.AliRtcVideoTrackCamera : AliRtcVideoTrack.AliRtcVideoTrackNo;
    }

    private static List<AliRtcEngine> members(String channel) {
        synchronized (CHANNELS) {
            List<AliRtcEngine> members = CHANNELS.get(channel);
            return members == null ? new ArrayList<>() : new ArrayList<>(members);
        }
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
