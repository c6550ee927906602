package com.solvolio.commonlogos

import android.app.AlertDialog
import com.solvolio.commonlogos.app.MainActivity
import com.solvolio.commonlogos.homepage.addcard.model.AddCardGroupKind
import com.solvolio.commonlogos.homepage.addcard.presenter.AddCardPresenter
import com.solvolio.workspace.model.WorkspaceManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AddCardTest : AppTestBase() {
    private fun presenter() = AddCardPresenter(start(MainActivity::class.java))

    private fun show(presenter: AddCardPresenter, kind: AddCardGroupKind): AlertDialog {
        presenter.showDialog(kind)
        waitFor { dialog()?.isShowing == true && shadowOf(dialog()).title == kind.title }
        return dialog()
    }

    private fun rows(dialog: AlertDialog) = shadowOf(dialog).items.map { it.toString() }

    @Test
    fun eachDialogListsItsRows() {
        fillCatalog()
        val presenter = presenter()
        assertEquals(5, presenter.getTopAddCardActions().size)
        assertEquals(listOf(listOf("Bible study", "Sermon preparation", "Devotions"), listOf(), listOf("Morning and Evening"),
            listOf("Revised Common Lectionary"), listOf("Family", "Church", "Missionaries")),
            AddCardGroupKind.values().map { rows(show(presenter, it).apply { dismiss() }) })
    }

    @Test
    fun addOpensTheCheckedCards() {
        val presenter = presenter()
        show(presenter, AddCardGroupKind.PRAYER_LIST).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val dialog = show(presenter, AddCardGroupKind.PRAYER_LIST)
        shadowOf(dialog).clickOnItem(2)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.shownToastCount() == 1 }
        assertEquals("logos://prayerlist/Missionaries", WorkspaceManager.panels.single().toString())
    }

    @Test
    fun newPlanClosesTheReadingPlanDialog() {
        val presenter = presenter()
        val plans = show(presenter, AddCardGroupKind.READING_PLAN)
        plans.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        waitFor { dialog() != plans }
        assertEquals(listOf("Bible in a Year", "New Testament in 90 Days", "Psalms and Proverbs"), rows(dialog()))
        shadowOf(dialog()).clickOnItem(1)
        waitFor { !plans.isShowing }
        assertEquals(listOf("New Testament in 90 Days"), rows(show(presenter, AddCardGroupKind.READING_PLAN)))
    }
}
