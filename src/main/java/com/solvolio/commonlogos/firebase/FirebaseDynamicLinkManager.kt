package com.solvolio.commonlogos.firebase

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.*

/**
 * Stands in for Firebase Dynamic Links, which can't be had (the service is shut down): a dynamic
 * link is the intent's data with a `link` query parameter, whose value is the deep link.
 */
object FirebaseDynamicLinkManager {
    var deepLink: Uri? = null

    fun initialize(activity: Activity, intent: Intent, callback: (Boolean) -> Unit) {
        deepLink = intent.data?.getQueryParameter("link")?.let(Uri::parse)
        Handler(Looper.getMainLooper()).post { callback(deepLink?.getQueryParameter("email") != null) }
    }
}
