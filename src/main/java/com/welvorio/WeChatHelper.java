/*
 * Exposes isInstalled to JavaScript under the name WeChatHelper. It resolves the promise with a
 * boolean: true when the WeChat SDK reports its app as installed, and otherwise whether any
 * installed package has the given name.
 */
package com.welvorio;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WeChatHelper extends ReactContextBaseJavaModule {

    /**
     * Each constructor reassigns this static field, so it holds the context of the most recently
     * built instance.
     */
    private static ReactApplicationContext reactContext;
    public static Promise promise;

    public WeChatHelper(ReactApplicationContext reactContext) {
        super(reactContext);
        WeChatHelper.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "WeChatHelper";
    }

    @ReactMethod
    public void isInstalled(String packageName, Promise promise) {
        this.promise = promise;
        //微信相关
        final IWXAPI weixinApi = WXAPIFactory.createWXAPI(reactContext, "YOUR_WECHAT_APP_ID");
        // Starting at true means that when the SDK reports an install, the package scan is skipped
        // and packageName is ignored.
        boolean result = true;
        if (!weixinApi.isWXAppInstalled()) {
            // Fall back to looking for the given package among installed packages
            result = false;
            PackageManager pm = reactContext.getPackageManager();
            // Flag 0 asks for basic package info, which is enough to compare package names.
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            if (packageInfoList != null) {
                // A match needs a package named exactly packageName; a null list leaves the
                // result false.
                for (int i = 0; i < packageInfoList.size(); i++) {
                    // The loop keeps going after a match, but result only moves from false to
                    // true, so extra matches change nothing.
                    if (packageInfoList.get(i).packageName.equals(packageName)) {
                        result = true;
                    }
                }
            }
        }
        // This resolves the parameter, which shadows the static field set above.
        promise.resolve(result);
    }
}
