/*
 * Collects email and password, signs in synchronously on the button press, and on success marks
 * the app initialized and relaunches it from its launch intent.
 */
package com.solvolio.commonlogos

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.faithlife.account.OurAccountManager

class SignInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = EditText(this).apply { setHint(R.string.email) }
        val password = EditText(this).apply {
            setHint(R.string.password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val layout = setMessageContent(getString(R.string.sign_in_intro), R.string.sign_in to {
            // Each empty field gets a required-field error; sign-in is tried only when neither is
            // empty, and a false result leaves the screen as it is.
            val emptyFields = listOf(email, password).filter { it.text.isEmpty() }
            emptyFields.forEach { it.error = getString(R.string.field_required) }
            if (emptyFields.isEmpty() && OurAccountManager.getInstance().signIn(email.text.toString(), password.text.toString())) {
                LogosServices.getInitializationManager(this).initialize()
                startActivity(packageManager.getLaunchIntentForPackage(packageName))
                finish()
            }
        })
        // Inserting at 1 and 2 puts the fields between the message and the button.
        layout.addView(email, 1)
        layout.addView(password, 2)
    }
}
