/*
 * Base for the add-card picker dialogs. A caller hands over a presenter through showDialog, which
 * switches to the main thread and shows the fragment in the presenter's activity. onCreateDialog
 * then merges the top list and the optional bottom list into one multi-choice list. On Add, it
 * passes the checked rows to the presenter.
 */
package com.solvolio.commonlogos.homepage.addcard.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.*
import com.solvolio.commonlogos.R
import com.solvolio.commonlogos.homepage.addcard.model.AddCardListInfo
import com.solvolio.commonlogos.homepage.addcard.presenter.AddCardPresenter
import com.solvolio.commonlogos.homepage.domain.HomepageAction
import kotlinx.coroutines.*

abstract class DialogFragmentBase : DialogFragment() {
    // Set only by showDialog, and the Add button reads it, so showDialog has to run before the
    // dialog is used.
    private lateinit var presenter: AddCardPresenter

    open fun prepareData() {}

    suspend fun showDialog(presenter: AddCardPresenter) = withContext(Dispatchers.Main) {
        this@DialogFragmentBase.presenter = presenter
        // The presenter's context has to be a FragmentActivity, or this cast throws.
        show((presenter.context as FragmentActivity).supportFragmentManager, null)
    }

    abstract fun getDialogTitle(): String

    abstract fun getTopAddCardListInfo(): AddCardListInfo

    open fun getNeutralButtonAction(): HomepageAction? = null

    open fun getBottomAddCardListInfo(): AddCardListInfo? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Top rows come before bottom rows, so the indexes in checked line up with this combined
        // list.
        val rows = listOfNotNull(getTopAddCardListInfo(), getBottomAddCardListInfo()).flatMap { it.rows }
        val checked = BooleanArray(rows.size)
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(getDialogTitle())
            .setMultiChoiceItems(rows.map { it.title }.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.add) { _, _ -> presenter.add(rows.filterIndexed { index, _ -> checked[index] }) }
            .setNegativeButton(R.string.cancel, null)
        // Without a neutral action, the dialog has only Add and Cancel.
        val neutralAction = getNeutralButtonAction() ?: return builder.create()
        val dialog = builder.setNeutralButton(neutralAction.title, null).create()
        // The click listener is set on the button itself after the dialog is shown. Pressing the
        // neutral button therefore runs the action without dismissing the dialog.
        dialog.setOnShowListener { dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener { neutralAction.action() } }
        return dialog
    }
}
