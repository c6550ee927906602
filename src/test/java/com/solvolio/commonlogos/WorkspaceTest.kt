/*
 * Checks the main workspace: binding reports a missing view by ID, the pager shows opened panels
 * with the newest selected and saves reading progress on scroll, and the home and library buttons
 * open their dialog and fragment. AddCardTest checks the add-card dialogs and how checked items
 * become panels.
 */
package com.solvolio.commonlogos

import android.app.AlertDialog
import android.net.Uri
import android.view.*
import androidx.viewpager.widget.ViewPager
import com.solvolio.commonlogos.app.MainActivity
import com.solvolio.commonlogos.databinding.WorkspaceBinding
import com.solvolio.commonlogos.homepage.addcard.model.AddCardGroupKind
import com.solvolio.commonlogos.homepage.addcard.presenter.AddCardPresenter
import com.solvolio.workspace.model.WorkspaceManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WorkspaceTest : AppTestBase() {
    @Test
    fun bindingNamesAMissingView() {
        val binding = WorkspaceBinding.inflate(LayoutInflater.from(app), null, false)
        (binding.homeWorkspaceButton.parent as ViewGroup).removeView(binding.homeWorkspaceButton)
        // Removing the button makes bind fail on that required ID.
        val error = assertThrows(NullPointerException::class.java) { WorkspaceBinding.bind(binding.root) }
        assertEquals("Missing required view with ID: com.solvolio.commonlogos:id/homeWorkspaceButton", error.message)
    }

    @Test
    fun pagesShowPanelsNewestSelected() {
        fillCatalog()
        ResourceDownloadManager.startDownloadingResource("ESV")
        // Waits for the download, so ESV's text can show in its panel.
        waitFor { allResources[1].downloadState.isLocal }
        // Opened in this order, so ESV is the newest panel and the selected page.
        listOf("logos://layout/Devotions", "logos://search/Bible", "logos://resource/ESV").forEach { WorkspaceManager.openPanel(Uri.parse(it)) }
        val pager = start(MainActivity::class.java).findViewById<ViewPager>(R.id.workspaceViewPager)!!
        assertEquals(listOf("English Standard Version\n\n1. In the beginning, God created the heavens and the earth.\n", "ESV Audio Bible"),
            texts(pager))
        val page = pager.getChildAt(0) as ViewGroup
        page.layout(0, 0, 100, 100)
        page.getChildAt(0).layout(0, 0, 100, 300)
        page.scrollTo(0, 100)
        // A 100-pixel page over 300 pixels of content scrolls through 200; scrolling to 100 is
        // halfway, stored as 50.
        assertEquals(50, preferences.getInt("ReadingProgress/ESV/2016-01-01", 0))
        // Selecting the first page shows the Devotions panel.
        pager.currentItem = 0
        assertTrue("logos://layout/Devotions" in texts(pager))
    }

    @Test
    fun homeAndLibraryButtons() {
        catalog.runUpgrades({}, 1)
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.homeWorkspaceButton)!!.performClick()
        // The home dialog's third item leads to the prayer lists dialog.
        shadowOf(dialog()).clickOnItem(2)
        waitFor { shadowOf(dialog()).title == "Prayer lists" }
        main.findViewById<View>(R.id.libraryWorkspaceButton)!!.performClick()
        waitFor { main.supportFragmentManager.backStackEntryCount == 1 }
        main.onBackPressedDispatcher.onBackPressed()
        // The library fragment adds one back-stack entry, and back pops it.
        waitFor { main.supportFragmentManager.backStackEntryCount == 0 }
    }
}

class AddCardTest : AppTestBase() {
    /**
     * Each presenter gets a newly started MainActivity.
     */
    private fun presenter() = AddCardPresenter(start(MainActivity::class.java))

    private fun show(presenter: AddCardPresenter, kind: AddCardGroupKind): AlertDialog {
        presenter.showDialog(kind)
        // Waits for a showing dialog titled for the kind, as it may appear later.
        waitFor { dialog()?.isShowing == true && shadowOf(dialog()).title == kind.title }
        return dialog()
    }

    private fun rows(dialog: AlertDialog) = shadowOf(dialog).items.map { it.toString() }

    @Test
    fun eachDialogListsItsRows() {
        fillCatalog()
        val presenter = presenter()
        assertEquals(5, presenter.getTopAddCardActions().size)
        // Five top actions; in enum order the groups list 3, 0, 1, 1 and 3 rows, each dialog
        // dismissed before the next.
        assertEquals(listOf(3, 0, 1, 1, 3), AddCardGroupKind.values().map { rows(show(presenter, it).apply { dismiss() }).size })
    }

    @Test
    fun addOpensTheCheckedCards() {
        val presenter = presenter()
        // Confirming with nothing checked opens no panel, as single later shows.
        show(presenter, AddCardGroupKind.PRAYER_LIST).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val dialog = show(presenter, AddCardGroupKind.PRAYER_LIST)
        // Checks the third prayer list, so it alone becomes a panel, with one toast.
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
        shadowOf(dialog()).clickOnItem(1)
        // Picking the second item of the new-plan dialog closes the plans dialog, and that plan is
        // then listed.
        waitFor { !plans.isShowing }
        assertEquals(listOf("New Testament in 90 Days"), rows(show(presenter, AddCardGroupKind.READING_PLAN)))
    }
}
