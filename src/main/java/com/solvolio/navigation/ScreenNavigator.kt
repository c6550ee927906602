/*
 * Shows fragments over an activity's content view with a back-stack entry each, and goes back by
 * popping one or, once none is left, finishing the activity.
 */
package com.solvolio.navigation

import android.content.Context
import androidx.fragment.app.*

class ScreenNavigator(private val activity: FragmentActivity) {
    companion object {
        /**
         * Gives null when the context is missing or is not a FragmentActivity, so callers must
         * handle no navigator.
         */
        fun get(context: Context?) = (context as? FragmentActivity)?.let { ScreenNavigator(it) }
    }

    private val fragmentManager get() = activity.supportFragmentManager

    fun show(fragment: Fragment) {
        fragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
    }

    fun goBack() { if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack() else activity.finish() }
}
