/*
 * Shows a one-time message that the basic tier is unlocked. Pressing continue marks the message as
 * shown in preferences, optionally opens the main activity, and closes this screen.
 */
package com.solvolio.commonlogos.licensing

import android.content.*
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solvolio.commonlogos.*
import com.solvolio.commonlogos.app.MainActivity
import com.solvolio.utility.android.defaultPreferences

class LogosBasicUnlockedActivity : AppCompatActivity() {
    companion object {
        private const val SHOWN_KEY = "BasicUnlockedShown"
        private const val CONTINUE_TO_MAIN = "continueToMain"

        @JvmStatic
        fun shouldShow() = !defaultPreferences.getBoolean(SHOWN_KEY, false)

        @JvmStatic
        fun newIntent(context: Context, continueToMain: Boolean) =
            Intent(context, LogosBasicUnlockedActivity::class.java).putExtra(CONTINUE_TO_MAIN, continueToMain)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMessageContent(getString(R.string.basic_unlocked), R.string.continue_label to {
            // Saved synchronously before leaving, so shouldShow already returns false when the
            // next screen checks it.
            defaultPreferences.edit().putBoolean(SHOWN_KEY, true).commit()
            // The flag set through newIntent decides whether to go on to the main screen.
            if (intent.getBooleanExtra(CONTINUE_TO_MAIN, false)) {
                startActivity(MainActivity.newIntent(this))
            }
            finish()
        })
    }
}
