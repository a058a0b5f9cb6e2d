// Stand-in for the ydk SDK's WeChat Pay entry activity (private SDK, not served; billing is not rebuilt): every payment
// answer is reported to React Native ("onWXPayResult") as not paid.
package ydk.payment;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import ydk.core.Ydk;

public class MYWXPayEntryActivity extends MYWXEntryActivity {

    @Override
    public void onResp(BaseResp response) {
        if (Ydk.getEventEmitter() != null) {
            Ydk.getEventEmitter().emit("onWXPayResult", false);
        }
    }
}
