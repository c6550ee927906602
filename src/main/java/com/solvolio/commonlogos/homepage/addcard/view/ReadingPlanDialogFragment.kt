/*
 * Supplies the reading-plan version of the add-card dialog by overriding the base dialog's hooks
 * for data preparation, title, list contents and neutral button. Preparation also caches plan
 * templates. The top list comes from a group object held for the fragment's lifetime, and the
 * bottom list is null. The neutral button opens the new-plan flow as a second dialog and dismisses
 * this one when that flow posts a result under the shared request key.
 */
package com.solvolio.commonlogos.homepage.addcard.view

import androidx.fragment.app.setFragmentResultListener
import com.solvolio.commonlogos.R
import com.solvolio.commonlogos.homepage.addcard.model.AddCardListInfo
import com.solvolio.commonlogos.homepage.addcard.model.ReadingPlanAddCardGroup
import com.solvolio.commonlogos.homepage.domain.HomepageAction
import com.solvolio.commonlogos.homepage.domain.factory.client.ReadingPlanClient
import com.solvolio.commonlogos.readingplan.view.newplan.NewReadingPlanFragment

class ReadingPlanDialogFragment : DialogFragmentBase() {
    companion object {
        fun newInstance(): DialogFragmentBase {
            return ReadingPlanDialogFragment()
        }

        private const val REQUEST_KEY = "RequestCode"
    }

    /**
     * Created once per fragment instance and returned by every top-list request.
     */
    private val listData = ReadingPlanAddCardGroup()

    override fun prepareData() {
        // Base preparation runs first, then templates are cached; the presenter calls this inside
        // a coroutine before the dialog is shown.
        super.prepareData()
        ReadingPlanClient().cachePlanTemplates()
    }

    override fun getDialogTitle(): String {
        return getString(R.string.homepage_add_card_reading_plan_title)
    }

    override fun getTopAddCardListInfo(): AddCardListInfo {
        return listData.getTopListInfo()
    }

    override fun getNeutralButtonAction(): HomepageAction {
        return HomepageAction(getString(R.string.reading_plan_start_a_new_plan)) {
            // The same REQUEST_KEY is given to the new-plan fragment and to the listener below, so
            // a result it sets under that key reaches this dialog.
            val newPlanStartFragment = NewReadingPlanFragment.newInstance(REQUEST_KEY, "Dashboard")
            newPlanStartFragment.show(parentFragmentManager, "NewReadingPlanCreator")

            // Close this dialog once the new plan flow reports a result
            newPlanStartFragment.setFragmentResultListener(REQUEST_KEY) { _, _ ->
                dismiss()
            }
        }
    }

    override fun getBottomAddCardListInfo(): AddCardListInfo? {
        return null
    }
}
