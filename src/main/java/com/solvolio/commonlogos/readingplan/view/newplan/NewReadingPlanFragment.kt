/*
 * Dialog listing the cached reading-plan templates. Picking one records it as started and returns
 * it to the caller as a fragment result, keyed by the request key passed to newInstance.
 */
package com.solvolio.commonlogos.readingplan.view.newplan

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.*
import com.solvolio.commonlogos.R
import com.solvolio.commonlogos.homepage.domain.factory.client.ReadingPlanClient

class NewReadingPlanFragment : DialogFragment() {
    companion object {
        private const val REQUEST_KEY = "requestKey"

        fun newInstance(requestKey: String, source: String) =
            NewReadingPlanFragment().apply { arguments = bundleOf(REQUEST_KEY to requestKey, "source" to source) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val client = ReadingPlanClient()
        // Uses only templates that are already cached, so the list is empty until
        // cachePlanTemplates has run in this process.
        val templates = client.cachedPlanTemplates
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.reading_plan_start_a_new_plan)
            .setItems(templates.toTypedArray()) { _, which ->
                client.startPlan(templates[which])
                // The result bundle carries the chosen template under the key plan.
                setFragmentResult(requireArguments().getString(REQUEST_KEY)!!, bundleOf("plan" to templates[which]))
            }
            .create()
    }
}
