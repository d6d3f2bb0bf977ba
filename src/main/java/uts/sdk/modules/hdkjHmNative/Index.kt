package uts.sdk.modules.hdkjHmNative

import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import io.dcloud.uts.wrapUTSPromise
import kotlinx.coroutines.Deferred

val hideNavigationBar: () -> Unit = {

}

val showNavigationBar: () -> Unit = {

}

val enterFullScreen: () -> Unit = {

}

val exitFullScreen: () -> Unit = {

}

val onMotion: () -> Unit = {

}

val offMotion: () -> Unit = {

}

fun checkPermission(): UTSPromise<Unit> {
    return wrapUTSPromise {

    }
}

fun getAppIdentifier(): UTSPromise<Unit> {
    return wrapUTSPromise {

    }
}

fun callPermissionPop(): UTSPromise<Unit> {
    return wrapUTSPromise {

    }
}

fun requestMutiPermission(): UTSPromise<Unit> {
    return wrapUTSPromise {

    }
}

/**
 * The ByJs functions only forward to the matching lambda properties above, so behaviour changes
 * belong in those properties.
 */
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

/**
 * The promise is returned as a Deferred so coroutine callers can await it. getAppIdentifierByJs,
 * callPermissionPopByJs and requestMutiPermissionByJs follow the same pattern.
 */
suspend fun checkPermissionByJs(): Deferred<Unit> {
    return checkPermission().toDeferred()
}

suspend fun getAppIdentifierByJs(): Deferred<Unit> {
    return getAppIdentifier().toDeferred()
}

suspend fun callPermissionPopByJs(): Deferred<Unit> {
    return callPermissionPop().toDeferred()
}

suspend fun requestMutiPermissionByJs(): Deferred<Unit> {
    return requestMutiPermission().toDeferred()
}
