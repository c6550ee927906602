/*
 * Horizontal progress bar that shows the reading progress stored in preferences for one resource
 * version.
 */
package com.solvolio.commonlogos.library.resources.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.solvolio.utility.android.defaultPreferences

class ReadingProgressIndicator(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    companion object {
        /**
         * A null version still produces a distinct key, for example ReadingProgress/abc/null.
         */
        fun getPreferenceKey(resourceId: String, version: String?) = "ReadingProgress/$resourceId/$version"
    }

    fun setResource(resourceId: String, version: String?) {
        // Shows zero when no progress has been saved.
        progress = defaultPreferences.getInt(getPreferenceKey(resourceId, version), 0)
    }
}
