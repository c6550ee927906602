package com.solvolio.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class WorkspaceViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
