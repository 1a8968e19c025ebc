/*
 * Tracks whether the app is in the foreground by counting activities that are started but not yet
 * stopped. It also keeps ActivityStackManager's stack in step with activity creation and
 * destruction. BaseApplication's initialized flag is set when the count reaches zero and cleared
 * at the next 0→1 start, so an activity implementing OnAppStatusListener hears about each switch
 * to the background and back.
 */
package com.ng.loan.a.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ng.loan.dompet.base.BaseApplication
import com.ng.loan.dompet.commonui.ActivityStackManager
import com.ng.loan.dompet.commonui.listener.OnAppStatusListener
import com.ng.loan.dompet.utils.LoggerUtils

class ActivityLifeCallback : Application.ActivityLifecycleCallbacks {

    /**
     * Example: A starts (1), B starts (2), A stops (1). The count never reaches zero, so no
     * background switch is reported.
     */
    private var startedCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Pushed on create and removed on destroy, so the stack holds activities that have not yet
        // been destroyed.
        ActivityStackManager.activityStack.push(activity)
    }
    override fun onActivityStarted(activity: Activity) {
        startedCount++
        LoggerUtils.debug("SCREEN_TRACKING", "onActivityStarted-----")
        // Only the 0→1 transition counts as returning to the front.
        if (startedCount == 1) {
            // onFront
            if (BaseApplication.Companion.initialized) {
                // Clearing the flag here means later starts do nothing until the app goes to the
                // background again.
                BaseApplication.Companion.initialized = false

                if (activity is OnAppStatusListener) {
                    activity.onStatusChanged()
                }

            }
        }
    }
    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        LoggerUtils.debug("SCREEN_TRACKING", "onActivityStopped --")
        // The check uses <= 0 rather than == 0, so a count below zero also counts as being in the
        // background.
        if (startedCount <= 0) {
            BaseApplication.Companion.initialized = true
            // Only the activity that just stopped is told, and only if it implements the listener.
            if (activity is OnAppStatusListener) {
                activity.onStatusChanged()
            }

        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStackManager.activityStack.remove(activity)
    }

}
