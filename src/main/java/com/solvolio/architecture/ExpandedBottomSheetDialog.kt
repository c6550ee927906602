package com.solvolio.architecture

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

open class ExpandedBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    init {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
