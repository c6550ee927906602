/*
 * Features the app can describe, each mapped to display info with an optional title.
 */
package com.solvolio.commonlogos.app

enum class AppFeature {
    AUDIO
}

data class AppFeatureInfo(val title: String?)
