/*
 * Exposes a pay method to JavaScript under the name WeChat. It keeps the caller's promise in a
 * static field, turns the order JSON into a payment request and sends that request to the WeChat
 * app through the open SDK.
 */
package com.welvorio;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.welvorio.model.OrderResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChat extends ReactContextBaseJavaModule {

    private static ReactApplicationContext reactContext;
    /**
     * Static, so every instance shares one pending promise, and each pay call overwrites the one
     * before it.
     */
    public static Promise promise;

    public WeChat(ReactApplicationContext reactContext) {
        super(reactContext);
        WeChat.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "WeChat";
    }

    @ReactMethod
    public void pay(String orderJson, Promise promise) {
        // This must run before requestWechat, because that method rejects through this field
        // rather than through a parameter.
        this.promise = promise;
        this.requestWechat(orderJson);
    }

    // Parses the order JSON and hands a payment request to the WeChat app
    public void requestWechat(String orderJson) {
        Gson gson = new Gson();
        // Gson returns null for null or empty input: the promise is then rejected and nothing goes to WeChat.
        OrderResponse order = gson.fromJson(orderJson, OrderResponse.class);
        if (order == null) {
            promise.reject("E_EMPTY_ORDER", "The order is empty");
            return;
        }
        // weixin
        IWXAPI api = WXAPIFactory.createWXAPI(this.getReactApplicationContext(), null);
        // The app id is registered from each order, so it is not fixed in this class.
        api.registerApp(order.getAppId());
        PayReq request = new PayReq();
        request.appId = order.getAppId();
        request.partnerId = order.getPartnerId();
        request.prepayId = order.getPrepayId();
        request.packageValue = order.getPackageValue();
        request.nonceStr = order.getNonceStr();
        request.timeStamp = order.getTimeStamp();
        request.sign = order.getSign();

        // This method never settles the promise after sending; the promise stays in the static
        // field.
        api.sendReq(request);
    }
}
