/*
 * Asks the user to accept the terms and posts the answer as a fragment result under the request
 * key given to newInstance; the result bundle holds one boolean, read with getResult. Agreement is
 * also stored in default preferences, which isTermsAlreadyAgreed reads, while declining stores
 * nothing, so the question can come up again.
 */
package com.solvolio.commonlogos

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.*
import com.solvolio.utility.android.defaultPreferences

class ChinaAgreeTermsDialog : DialogFragment() {
    companion object {
        private const val AGREED_KEY = "ChinaTermsAgreed"
        private const val REQUEST_KEY = "requestKey"

        fun newInstance(requestKey: String) = ChinaAgreeTermsDialog().apply { arguments = bundleOf(REQUEST_KEY to requestKey) }

        fun isTermsAlreadyAgreed() = defaultPreferences.getBoolean(AGREED_KEY, false)

        fun getResult(bundle: Bundle) = bundle.getBoolean(AGREED_KEY)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable, so back presses and outside taps do not close it without an answer.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.china_terms)
            .setPositiveButton(R.string.agree) { _, _ ->
                defaultPreferences.edit().putBoolean(AGREED_KEY, true).commit()
                // The preference is committed synchronously first, so a result listener already
                // sees isTermsAlreadyAgreed as true.
                setResult(true)
            }
            .setNegativeButton(R.string.decline) { _, _ -> setResult(false) }
            .create()
    }

    private fun setResult(agreed: Boolean) = setFragmentResult(requireArguments().getString(REQUEST_KEY)!!, bundleOf(AGREED_KEY to agreed))
}
