/*
 * Shows the sign-in introduction with one button that opens SignInActivity and finishes this
 * screen, so back does not return to it.
 */
package com.solvolio.commonlogos

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class IntroSignInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMessageContent(getString(R.string.sign_in_intro), R.string.sign_in to {
            startActivity(Intent(this, SignInActivity::class.java))
            finish()
        })
    }
}
