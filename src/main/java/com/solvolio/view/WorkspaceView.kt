package com.solvolio.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class WorkspaceView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
