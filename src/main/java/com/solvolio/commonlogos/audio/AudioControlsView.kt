/*
 * A FrameLayout with no added behaviour, inflatable from XML.
 */
package com.solvolio.commonlogos.audio

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AudioControlsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
