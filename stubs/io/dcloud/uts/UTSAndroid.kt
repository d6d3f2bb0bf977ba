// Stand-in for the uni-app (DCloud) runtime's UTSAndroid.
package io.dcloud.uts

import android.app.Activity

object UTSAndroid {
    /** Set by the host. */
    var currentActivity: Activity? = null

    fun getUniActivity(): Activity? = currentActivity
}
