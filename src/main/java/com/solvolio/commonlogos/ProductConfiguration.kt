/*
 * Reads product flags from boolean resources once at construction, and maps each app feature to
 * its display info, with only AUDIO here.
 */
package com.solvolio.commonlogos

import android.content.Context
import com.solvolio.commonlogos.app.*

class ProductConfiguration(context: Context) {
    var isChinaApp = context.resources.getBoolean(R.bool.china_app)

    @get:JvmName("showNewSignInIntro")
    var showNewSignInIntro = context.resources.getBoolean(R.bool.show_new_sign_in_intro)

    val appFeatureInfoMap = mapOf(AppFeature.AUDIO to AppFeatureInfo(context.getString(R.string.audio_title)))
}
