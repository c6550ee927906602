package com.solvolio.commonlogos

import android.util.Log

/**
 * Analytics can't be had here: an event is written to the log, tag Tracker, when signals are allowed.
 */
object TrackerUtility {
    fun sendEvent(category: String, action: String, label: String? = null, value: String? = null) {
        if (RequestSignalsPermissionActivity.isSignalsAllowed()) {
            Log.i("Tracker", listOfNotNull(category, action, label, value).joinToString(" | "))
        }
    }
}
