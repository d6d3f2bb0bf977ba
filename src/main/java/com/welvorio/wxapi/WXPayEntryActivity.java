/*
 * Receives WeChat's answer to a payment request: onCreate hands the launching intent to the WeChat
 * SDK with this activity as the event handler and then finishes, and onResp settles the shared
 * WeChat.promise by resolving it with the answer's errCode, e.g. -2.
 */
package com.welvorio.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvorio.WeChat;

/** The WeChat SDK's fixed class name for the answer to a payment, which settles WeChat.pay. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // When no payment is waiting, the answer is dropped.
        if (WeChat.promise != null) {
            WeChat.promise.resolve(resp.errCode);
        }
    }
}
