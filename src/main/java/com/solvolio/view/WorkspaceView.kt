/*
 * Declares a ConstraintLayout and a ViewPager that add no behavior and only pass the context and
 * XML attributes to their parent constructors.
 */
package com.solvolio.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

class WorkspaceView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)

class WorkspaceViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
