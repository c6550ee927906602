package com.solvolio.commonlogos

import android.content.*
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import com.solvolio.commonlogos.app.MainActivity
import com.solvolio.commonlogos.licensing.LogosBasicUnlockedActivity
import com.solvolio.utility.android.ApplicationUtility

class RequestSignalsPermissionActivity : AppCompatActivity() {
    companion object {
        private const val KEY = "SignalsAllowed"

        private val preferences get() = PreferenceManager.getDefaultSharedPreferences(ApplicationUtility.getApplicationContext())

        @JvmStatic
        fun shouldShowAtStartup() = !preferences.contains(KEY)

        @JvmStatic
        fun newIntent(context: Context) = Intent(context, RequestSignalsPermissionActivity::class.java)

        fun isSignalsAllowed() = preferences.getBoolean(KEY, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMessageContent(getString(R.string.signals_question), R.string.allow to { answer(true) }, R.string.do_not_allow to { answer(false) })
    }

    private fun answer(allowed: Boolean) {
        preferences.edit().putBoolean(KEY, allowed).commit()
        startActivity(if (LogosBasicUnlockedActivity.shouldShow()) LogosBasicUnlockedActivity.newIntent(this, true) else MainActivity.newIntent(this))
        finish()
    }
}
