// Stand-in for the ydk SDK's share module (private SDK, not served): shares to WeChat ("weChat": a chat, "weChatMoment":
// Moments) through the WeChat open SDK, with the app id of config key share.wechatAppId. The answer that WeChat sends to
// the app's wxapi entry activity ends the Observable: a map on success, an error "cancel" when the user cancelled.
// No QQ SDK is served: "qq" and "qZone" fail.
package ydk.share;

import android.content.Context;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import ydk.annotations.YdkConfigNode;
import ydk.annotations.YdkConfigValue;
import ydk.core.YdkConfigManager;

public class YdkShare {

    private static final Map<String, ObservableEmitter<HashMap<?, ?>>> PENDING = new ConcurrentHashMap<>();

    public Observable<HashMap<?, ?>> share(Context context, String platform, ShareModel model) {
        return Observable.create(emitter -> {
            int scene;
            if ("weChat".equals(platform)) {
                scene = SendMessageToWX.Req.WXSceneSession;
            } else if ("weChatMoment".equals(platform)) {
                scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                emitter.onError(new UnsupportedOperationException("no share SDK for " + platform));
                return;
            }
            WXMediaMessage message = new WXMediaMessage();
            if ("image".equals(model.getType())) {
                WXImageObject image = new WXImageObject();
                image.setImagePath(Uri.parse(model.getImgUrl()).getPath());
                message.mediaObject = image;
            } else {
                message.mediaObject = new WXWebpageObject(model.getUrl());
                message.title = model.getTitle();
                message.description = model.getContent();
            }
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            request.transaction = "share" + System.nanoTime();
            request.message = message;
            request.scene = scene;
            IWXAPI api = weChat(context);
            PENDING.put(request.transaction, emitter);
            if (!api.sendReq(request)) {
                PENDING.remove(request.transaction);
                emitter.onError(new IllegalStateException("WeChat did not take the share request"));
            }
        });
    }

    public static IWXAPI weChat(Context context) {
        String appId = YdkConfigManager.getConfig(ShareConfig.class).wechatAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

    /** WeChat's answer to a share request, from the wxapi entry activity. */
    public static void onResp(BaseResp response) {
        ObservableEmitter<HashMap<?, ?>> emitter = response.transaction == null ? null : PENDING.remove(response.transaction);
        if (emitter == null) {
            return;
        }
        if (response.errCode == BaseResp.ErrCode.ERR_OK) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("errCode", response.errCode);
            emitter.onNext(result);
            emitter.onComplete();
        } else if (response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            emitter.onError(new Exception("cancel"));
        } else {
            emitter.onError(new Exception(response.errStr != null ? response.errStr : "share failed: " + response.errCode));
        }
    }

    @YdkConfigNode
    static class ShareConfig {
        @YdkConfigValue(name = "share.wechatAppId")
        String wechatAppId;
    }
}
