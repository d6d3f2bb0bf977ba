/*
 * Declares an activity that adds no members, so all of its behavior comes from the inherited base
 * class.
 */
package com.welvorio.wxapi;

public class WXEntryActivity extends io.dcloud.feature.payment.weixin.AbsWXCallbackActivity{

}
