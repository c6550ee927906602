/*
 * A ConstraintLayout with no added behaviour, inflatable from XML through its two-argument
 * constructor.
 */
package com.solvolio.animation

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class AnimationConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
