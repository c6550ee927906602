/*
 * Carries out the pending navigation, if any, which from here also brings MainActivity forward,
 * then finishes at once.
 */
package com.solvolio.commonlogos

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class TaskActivationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonLogosServices.getAppModel().performRequestedNavigation(this)
        finish()
    }
}
