/*
 * Application entry point: sets the application context, then initializes CommonLogosServices
 * before any activity runs, and keeps a count of live activities.
 */
package com.solvolio.commonlogos

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.solvolio.utility.android.ApplicationUtility

class OurApp : Application() {
    /**
     * Activities created and not yet destroyed, excluding StartupActivity: MainActivity with
     * SignInActivity open gives 2. Lifecycle callbacks run on the main thread, and a recreation
     * lowers the count by one and then restores it.
     */
    var aliveActivityCount = 0

    override fun onCreate() {
        super.onCreate()
        ApplicationUtility.setApplicationContext(this)
        CommonLogosServices.initialize(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity !is StartupActivity) aliveActivityCount++
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity !is StartupActivity) aliveActivityCount--
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
