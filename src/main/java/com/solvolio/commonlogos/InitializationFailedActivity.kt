/*
 * Shows, as the whole screen, the string whose resource id the launching intent carries under
 * error.
 */
package com.solvolio.commonlogos

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class InitializationFailedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMessageContent(getString(intent.getIntExtra("error", 0)))
    }
}
