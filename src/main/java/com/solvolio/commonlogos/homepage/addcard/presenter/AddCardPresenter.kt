/*
 * Builds the homepage's add-card menu entries, opens the selection dialog for the chosen group and
 * applies the rows picked in it. Each available group kind becomes an action whose callback calls
 * showDialog, which picks the dialog fragment for that kind. A coroutine launched in this
 * presenter's scope then prepares that fragment's data and shows it, passing the presenter along.
 * add runs each selected row's action in the same scope, then posts a confirmation toast on the
 * main dispatcher.
 */
package com.solvolio.commonlogos.homepage.addcard.presenter

import android.content.Context
import android.widget.Toast
import com.solvolio.architecture.CoroutineScopeBase
import com.solvolio.commonlogos.R
import com.solvolio.commonlogos.homepage.addcard.model.AddCardGroupKind
import com.solvolio.commonlogos.homepage.addcard.model.IAddCardRow
import com.solvolio.commonlogos.homepage.addcard.view.DevotionalDialogFragment
import com.solvolio.commonlogos.homepage.addcard.view.DialogFragmentBase
import com.solvolio.commonlogos.homepage.addcard.view.LayoutsDialogFragment
import com.solvolio.commonlogos.homepage.addcard.view.LectionaryDialogFragment
import com.solvolio.commonlogos.homepage.addcard.view.PrayerListDialogFragment
import com.solvolio.commonlogos.homepage.addcard.view.ReadingPlanDialogFragment
import com.solvolio.commonlogos.homepage.domain.HomepageAction
import com.solvolio.utility.android.ApplicationUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AddCardPresenter(val context: Context) : CoroutineScopeBase() {

    fun getTopAddCardActions(): List<HomepageAction> {
        // Menu order follows enum declaration order, and kinds whose available flag is false are
        // left out.
        return AddCardGroupKind.values()
            .filter { it.available }
            .map { groupKind ->
                HomepageAction(groupKind.title) {
                    showDialog(groupKind)
                }
            }
    }

    fun showDialog(kind: AddCardGroupKind): Job {
        // The when is used as a value, so it must cover every enum constant; adding a kind won't
        // compile until it gets a dialog here.
        val dialogFragment = when (kind) {
            AddCardGroupKind.LAYOUT -> LayoutsDialogFragment.newInstance()
            AddCardGroupKind.READING_PLAN -> ReadingPlanDialogFragment.newInstance()
            AddCardGroupKind.DEVOTIONAL -> DevotionalDialogFragment.newInstance()
            AddCardGroupKind.LECTIONARY -> LectionaryDialogFragment.newInstance()
            AddCardGroupKind.PRAYER_LIST -> PrayerListDialogFragment.newInstance()
        }
        // The launched job is returned so callers can wait on or cancel preparing and showing the
        // dialog.
        return showDialogFragment(dialogFragment)
    }

    private fun showDialogFragment(dialogFragment: DialogFragmentBase) =
        launch(getDefaultErrorHandler()) {
            // Data is prepared before showing in the same coroutine; if prepareData throws, the
            // dialog is never shown.
            dialogFragment.prepareData()
            dialogFragment.showDialog(this@AddCardPresenter)
        }

    fun add(toAdd: List<IAddCardRow>) {
        launch(getDefaultErrorHandler()) {
            // Actions run one after another in list order; an exception stops the remaining ones
            // and skips the toast.
            toAdd.forEach { it.action() }
            launch(Dispatchers.Main) {
                // An empty list still launches this block but shows no toast.
                if (toAdd.isNotEmpty()) {
                    Toast.makeText(
                        ApplicationUtility.getApplicationContext(),
                        R.string.homepage_add_card_added_mesage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
