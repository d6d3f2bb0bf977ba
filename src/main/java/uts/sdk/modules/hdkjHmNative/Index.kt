/*
 * Exposes window, orientation and permission controls for the current uni activity to the script
 * layer. The lambdas change the decor view's visibility flags, the window flags or the requested
 * orientation directly, and the ByJs functions call them or turn the promise-returning functions
 * into Deferreds. Both permission checks share refusedPermissions. Every path dereferences
 * getUniActivity with !!, so calls need an attached activity.
 */
package uts.sdk.modules.hdkjHmNative

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import io.dcloud.uts.wrapUTSPromise
import kotlinx.coroutines.Deferred

/**
 * Both bits are set and cleared together; sticky immersive mode lets a swipe reveal the bar only
 * briefly before it hides again.
 */
private const val NAVIGATION_BAR_HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

val hideNavigationBar: () -> Unit = {
    val decorView = UTSAndroid.getUniActivity()!!.window.decorView
    decorView.systemUiVisibility = decorView.systemUiVisibility or NAVIGATION_BAR_HIDDEN
}

val showNavigationBar: () -> Unit = {
    val decorView = UTSAndroid.getUniActivity()!!.window.decorView
    decorView.systemUiVisibility = decorView.systemUiVisibility and NAVIGATION_BAR_HIDDEN.inv()
}

val enterFullScreen: () -> Unit = {
    UTSAndroid.getUniActivity()!!.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

val exitFullScreen: () -> Unit = {
    UTSAndroid.getUniActivity()!!.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

val onMotion: () -> Unit = {
    UTSAndroid.getUniActivity()!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
}

val offMotion: () -> Unit = {
    UTSAndroid.getUniActivity()!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
}

/** The permissions that the app declares and has not been granted. */
private fun refusedPermissions(): List<String> {
    val activity = UTSAndroid.getUniActivity()!!
    val info = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
    // orEmpty covers a manifest that declares no permissions, giving an empty list.
    return info.requestedPermissions.orEmpty().filter {
        activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
    }
}

fun checkPermission(): UTSPromise<Unit> {
    return wrapUTSPromise {
        // The first refused permission rejects the promise; with none refused it resolves with
        // Unit.
        refusedPermissions().firstOrNull()?.let { throw SecurityException("$it is not granted") }
    }
}

fun getAppIdentifier(): UTSPromise<String> {
    return wrapUTSPromise {
        UTSAndroid.getUniActivity()!!.packageName
    }
}

fun callPermissionPop(): UTSPromise<Unit> {
    return wrapUTSPromise {
        val activity = UTSAndroid.getUniActivity()!!
        // Opens this package's system settings page, where the user grants permissions by hand.
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)))
    }
}

fun requestMutiPermission(): UTSPromise<Unit> {
    return wrapUTSPromise {
        val refused = refusedPermissions()
        // The promise resolves once the dialog is requested, before the user answers.
        if (refused.isNotEmpty()) {
            UTSAndroid.getUniActivity()!!.requestPermissions(refused.toTypedArray(), 1)
        }
    }
}

fun hideNavigationBarByJs() {
    hideNavigationBar()
}

fun showNavigationBarByJs() {
    showNavigationBar()
}

fun enterFullScreenByJs() {
    enterFullScreen()
}

fun exitFullScreenByJs() {
    exitFullScreen()
}

fun onMotionByJs() {
    onMotion()
}

fun offMotionByJs() {
    offMotion()
}

suspend fun checkPermissionByJs(): Deferred<Unit> {
    return checkPermission().toDeferred()
}

suspend fun getAppIdentifierByJs(): Deferred<String> {
    return getAppIdentifier().toDeferred()
}

suspend fun callPermissionPopByJs(): Deferred<Unit> {
    return callPermissionPop().toDeferred()
}

suspend fun requestMutiPermissionByJs(): Deferred<Unit> {
    return requestMutiPermission().toDeferred()
}
