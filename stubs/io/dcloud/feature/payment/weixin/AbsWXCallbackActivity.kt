// Stand-in for the uni-app (DCloud) runtime's WeChat callback activity.
package io.dcloud.feature.payment.weixin

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.*
import com.tencent.mm.opensdk.openapi.*

open class AbsWXCallbackActivity : Activity(), IWXAPIEventHandler {
    var handled: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) { handled = req }

    override fun onResp(resp: BaseResp) { handled = resp }
}
