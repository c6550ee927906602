/*
 * Routes system back presses to onBack only while the observed owner is resumed: the
 * always-enabled callback is added to the activity's dispatcher on each resume and removed on each
 * pause, and a null activity registers nothing.
 */
package com.solvolio.architecture

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.*

class BackButtonLifecycleObserver(private val activity: FragmentActivity?, onBack: () -> Unit) : DefaultLifecycleObserver {
    private val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBack()
    }

    override fun onResume(owner: LifecycleOwner) { activity?.onBackPressedDispatcher?.addCallback(callback) }

    override fun onPause(owner: LifecycleOwner) = callback.remove()
}
