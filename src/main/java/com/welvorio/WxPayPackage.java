/*
 * Registers the WeChat and WeChatHelper native modules with React Native, building both on the
 * same context, and supplies no view managers.
 */
package com.welvorio;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WxPayPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Each call builds new module instances, and their constructors overwrite the modules'
        // static context fields.
        List<NativeModule> list = new ArrayList<>();
        list.add(new WeChat(reactContext));
        list.add(new WeChatHelper(reactContext));
        return list;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
