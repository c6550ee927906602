package com.solvolio.commonlogos.licensing

import android.content.*
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import com.solvolio.commonlogos.*
import com.solvolio.commonlogos.app.MainActivity
import com.solvolio.commonlogos.setMessageContent
import com.solvolio.utility.android.ApplicationUtility

class LogosBasicUnlockedActivity : AppCompatActivity() {
    companion object {
        private const val SHOWN_KEY = "BasicUnlockedShown"
        private const val CONTINUE_TO_MAIN = "continueToMain"

        private val preferences get() = PreferenceManager.getDefaultSharedPreferences(ApplicationUtility.getApplicationContext())

        @JvmStatic
        fun shouldShow() = !preferences.getBoolean(SHOWN_KEY, false)

        @JvmStatic
        fun newIntent(context: Context, continueToMain: Boolean) =
            Intent(context, LogosBasicUnlockedActivity::class.java).putExtra(CONTINUE_TO_MAIN, continueToMain)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMessageContent(getString(R.string.basic_unlocked), R.string.continue_label to {
            preferences.edit().putBoolean(SHOWN_KEY, true).commit()
            if (intent.getBooleanExtra(CONTINUE_TO_MAIN, false)) {
                startActivity(MainActivity.newIntent(this))
            }
            finish()
        })
    }
}
