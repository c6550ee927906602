/*
 * A bottom sheet dialog whose sheet opens fully expanded instead of at peek height.
 */
package com.solvolio.architecture

import android.content.Context
import com.google.android.material.bottomsheet.*

open class ExpandedBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    init {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
