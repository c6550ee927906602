/*
 * Asks once whether signals may be sent, stores the answer under SignalsAllowed, then continues
 * startup to LogosBasicUnlockedActivity or MainActivity and closes itself.
 */
package com.solvolio.commonlogos

import android.content.*
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solvolio.commonlogos.app.MainActivity
import com.solvolio.commonlogos.licensing.LogosBasicUnlockedActivity
import com.solvolio.utility.android.defaultPreferences

class RequestSignalsPermissionActivity : AppCompatActivity() {
    companion object {
        private const val KEY = "SignalsAllowed"

        @JvmStatic
        fun shouldShowAtStartup() = !defaultPreferences.contains(KEY)

        @JvmStatic
        fun newIntent(context: Context) = Intent(context, RequestSignalsPermissionActivity::class.java)

        /**
         * False until the user allows; TrackerUtility logs events only when this is true.
         */
        fun isSignalsAllowed() = defaultPreferences.getBoolean(KEY, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMessageContent(getString(R.string.signals_question), R.string.allow to { answer(true) }, R.string.do_not_allow to { answer(false) })
    }

    private fun answer(allowed: Boolean) {
        // commit writes synchronously, so the next screen already sees the answer.
        defaultPreferences.edit().putBoolean(KEY, allowed).commit()
        startActivity(if (LogosBasicUnlockedActivity.shouldShow()) LogosBasicUnlockedActivity.newIntent(this, true) else MainActivity.newIntent(this))
        finish()
    }
}
