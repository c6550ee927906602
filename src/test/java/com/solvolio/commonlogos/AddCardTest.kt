package com.solvolio.commonlogos

import android.app.AlertDialog
import com.solvolio.commonlogos.app.MainActivity
import com.solvolio.commonlogos.homepage.addcard.model.AddCardGroupKind
import com.solvolio.commonlogos.homepage.addcard.presenter.AddCardPresenter
import com.solvolio.workspace.model.WorkspaceManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

class AddCardTest : AppTestBase() {
    private fun presenter() = AddCardPresenter(start(MainActivity::class.java))

    private fun show(presenter: AddCardPresenter, kind: AddCardGroupKind): AlertDialog {
        presenter.showDialog(kind)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title == kind.title } == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun devotionalsAndLectionariesNeedTheirResources() {
        catalog.runUpgrades({}, 1)
        assertEquals(listOf("Layouts", "Reading plans", "Prayer lists"), presenter().getTopAddCardActions().map { it.title })
        fillCatalog()
        assertEquals(AddCardGroupKind.values().map { it.title }, presenter().getTopAddCardActions().map { it.title })
    }

    @Test
    fun eachDialogListsItsRows() {
        fillCatalog()
        val presenter = presenter()
        assertEquals(listOf(listOf("Bible study", "Sermon preparation", "Devotions"), listOf(), listOf("Morning and Evening"),
            listOf("Revised Common Lectionary"), listOf("Family", "Church", "Missionaries")),
            AddCardGroupKind.values().map { kind -> shadowOf(show(presenter, kind)).items.map { it.toString() }.also { ShadowAlertDialog.getLatestAlertDialog().dismiss() } })
    }

    @Test
    fun addOpensTheCheckedCards() {
        val presenter = presenter()
        show(presenter, AddCardGroupKind.PRAYER_LIST).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val dialog = show(presenter, AddCardGroupKind.PRAYER_LIST)
        shadowOf(dialog).clickOnItem(0)
        shadowOf(dialog).clickOnItem(2)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Card added" }
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(listOf("logos://prayerlist/Family", "logos://prayerlist/Missionaries"), WorkspaceManager.panels.map { it.toString() })
    }

    @Test
    fun newPlanStartsAndClosesTheReadingPlanDialog() {
        val presenter = presenter()
        val plans = show(presenter, AddCardGroupKind.READING_PLAN)
        plans.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        waitFor { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title == "Start a new plan" }
        assertTrue(plans.isShowing)
        val templates = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("Bible in a Year", "New Testament in 90 Days", "Psalms and Proverbs"), shadowOf(templates).items.map { it.toString() })
        shadowOf(templates).clickOnItem(1)
        waitFor { !plans.isShowing }
        assertEquals(listOf("New Testament in 90 Days"), shadowOf(show(presenter, AddCardGroupKind.READING_PLAN)).items.map { it.toString() })
    }
}
