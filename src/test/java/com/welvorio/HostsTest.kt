/*
 * Robolectric tests for the React Native WeChat modules and the UTS functions called from
 * JavaScript. Every Promise call is recorded in calls, so the assertions read the order of rejects
 * and resolves. installWeChat fakes an installed WeChat app, and weChatAnswers plays WeChat
 * sending a response back to an entry activity, whose onCreate hands that response to the SDK. The
 * shared activity is set as UTSAndroid.currentActivity, so the ByJs functions act on its window,
 * orientation and permission requests.
 */
package com.welvorio

import android.Manifest.permission.*
import android.app.Activity
import android.content.pm.*
import android.content.pm.ActivityInfo.*
import android.os.Bundle
import android.provider.Settings
import android.view.View.*
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import com.facebook.react.bridge.*
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.welvorio.wxapi.*
import io.dcloud.uts.UTSAndroid
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.hdkjHmNative.*

@RunWith(RobolectricTestRunner::class)
class HostsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val modules = WxPayPackage().createNativeModules(BridgeReactContext(app)).associateBy { it.name }
    private val calls = mutableListOf<String>()
    // A proxy Promise that records each call as the method name plus its argument list, so
    // resolve(-2) becomes "resolve[-2]".
    private val promise = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java))
        { _, m, args -> calls += m.name + args.toList() } as Promise
    private val activity = Robolectric.setupActivity(Activity::class.java).also { UTSAndroid.currentActivity = it }

    // Adds a com.tencent.mm package signed with the value the SDK keeps in its private
    // WX_APP_SIGNATURE field, which is read by reflection, so the SDK finds an installed WeChat
    // app.
    private fun installWeChat() = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
        packageName = "com.tencent.mm"
        signatures = arrayOf(Signature(signature.apply { isAccessible = true }.get(null) as String))
        applicationInfo = ApplicationInfo().apply {
            metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "P") }
        }
    })

    // Sends the response to this app's entry class the way WeChat would. It then builds and sets
    // up that activity from the started intent plus the token extra, so the activity's onCreate
    // handles the answer.
    private fun <T : Activity> weChatAnswers(entry: Class<T>, resp: BaseResp): T {
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = entry.name
            content = "weixin://"
            bundle = Bundle().also { resp.toBundle(it) }
        })
        return Robolectric.buildActivity(entry, shadowOf(app).nextStartedActivity
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")).setup().get()
    }

    @Test
    fun registersTheTwoModules() = assertEquals(setOf("WeChat", "WeChatHelper"), modules.keys)

    @Test
    fun payRejectsAnEmptyOrderElseHandsItToWeChatAndSettlesWithItsAnswer() {
        installWeChat()
        val weChat = modules["WeChat"] as WeChat
        // An empty order is rejected before any activity is started.
        weChat.pay("", promise)
        assertNull(shadowOf(app).nextStartedActivity)
        val fields = listOf("appId", "partnerId", "prepayId", "packageValue", "nonceStr", "timeStamp", "sign")
        // Each key's value is its own name, so the check below can show, for example, that
        // prepayId lands in the extra _wxapi_payreq_prepayid.
        weChat.pay(fields.joinToString(",", "{", "}") { "\"$it\":\"$it\"" }, promise)
        val request = shadowOf(app).nextStartedActivity
        assertEquals(fields, fields.map { request.getStringExtra("_wxapi_payreq_" + it.lowercase()) })
        assertTrue(weChatAnswers(WXPayEntryActivity::class.java, PayResp().apply { errCode = -2 }).isFinishing)
        // Only the first six characters of the rejection are compared, because its arguments are
        // not fixed by this test.
        assertEquals(listOf("reject", "resolve[-2]"), listOf(calls[0].take(6), calls[1]))
    }

    @Test
    fun isInstalledAsksTheSdkThenThePackages() {
        val helper = modules["WeChatHelper"] as WeChatHelper
        helper.isInstalled("com.tencent.mm", promise)
        helper.isInstalled(app.packageName, promise)
        installWeChat()
        // An absent package still gives true once WeChat is installed, which shows the SDK is
        // asked first. Before that, the app's own package gives true from the package manager.
        helper.isInstalled("other", promise)
        assertEquals(listOf("resolve[false]", "resolve[true]", "resolve[true]"), calls)
    }

    @Test
    fun wxEntryActivityHandsOnWeChatsIntentAndCloses() {
        val entry = weChatAnswers(WXEntryActivity::class.java, SendAuth.Resp().apply { code = "c" })
        assertEquals("c", (entry.handled as SendAuth.Resp).code)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun navigationBarFullScreenAndMotion() {
        val window = activity.window
        fun state() = listOf(window.decorView.systemUiVisibility, window.attributes.flags and FLAG_FULLSCREEN,
            activity.requestedOrientation)
        // This flag is set beforehand to show that the calls add and remove only their own flags.
        window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_LOW_PROFILE
        hideNavigationBarByJs()
        enterFullScreenByJs()
        onMotionByJs()
        assertEquals(listOf(SYSTEM_UI_FLAG_LOW_PROFILE or SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
            FLAG_FULLSCREEN, SCREEN_ORIENTATION_SENSOR), state())
        showNavigationBarByJs()
        exitFullScreenByJs()
        offMotionByJs()
        assertEquals(listOf(SYSTEM_UI_FLAG_LOW_PROFILE, 0, SCREEN_ORIENTATION_LOCKED), state())
    }

    @Test
    fun permissionsAndAppIdentifier() = runBlocking {
        // Both permissions are declared but only CAMERA is granted, so the check rejects with a
        // message naming RECORD_AUDIO, and the request asks for that permission alone.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions =
            arrayOf(CAMERA, RECORD_AUDIO)
        shadowOf(app).grantPermissions(CAMERA)
        val refused = assertThrows(SecurityException::class.java) { runBlocking { checkPermissionByJs().await() } }
        assertTrue(refused.message!!.contains(RECORD_AUDIO))
        requestMutiPermissionByJs().await()
        assertArrayEquals(arrayOf(RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        checkPermissionByJs().await()
        callPermissionPopByJs().await()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:" + app.packageName),
            listOf(settings.action, settings.dataString))
        assertEquals(app.packageName, getAppIdentifierByJs().await())
    }
}
