package com.solvolio.commonlogos

import android.net.Uri
import android.view.*
import android.widget.ScrollView
import androidx.viewpager.widget.ViewPager
import com.solvolio.commonlogos.app.MainActivity
import com.solvolio.commonlogos.databinding.WorkspaceBinding
import com.solvolio.commonlogos.library.resources.view.AudioLibraryFragment
import com.solvolio.digitallibrary.DownloadState
import com.solvolio.workspace.model.WorkspaceManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class WorkspaceTest : AppTestBase() {
    @Test
    fun bindingNamesAMissingView() {
        val binding = WorkspaceBinding.inflate(LayoutInflater.from(app), null, false)
        assertSame(binding.root, binding.workspaceLayout)
        (binding.homeWorkspaceButton.parent as ViewGroup).removeView(binding.homeWorkspaceButton)
        val error = assertThrows(NullPointerException::class.java) { WorkspaceBinding.bind(binding.root) }
        assertEquals("Missing required view with ID: com.solvolio.commonlogos:id/homeWorkspaceButton", error.message)
    }

    @Test
    fun pagesShowPanelsNewestSelected() {
        fillCatalog()
        ResourceDownloadManager.startDownloadingResource("ESV")
        waitFor { catalog.getResourceFile("ESV").exists() && allResources.first { it.resourceId == "ESV" }.downloadState.isLocal }
        listOf("logos://layout/Devotions", "logos://search/Bible", "logos://resource/ESV").forEach { WorkspaceManager.openPanel(Uri.parse(it)) }
        val pager = start(MainActivity::class.java).findViewById<ViewPager>(R.id.workspaceViewPager)
        assertEquals(2, pager.currentItem)
        assertEquals(listOf("English Standard Version\n\n" + catalog.getResourceFile("ESV").readText(), "ESV Audio Bible"), texts(pager))
        val page = pager.getChildAt(0) as ScrollView
        page.layout(0, 0, 100, 100)
        page.getChildAt(0).layout(0, 0, 100, 300)
        page.scrollTo(0, 100)
        assertEquals(50, preferences.getInt("ReadingProgress/ESV/2016-01-01", 0))
        pager.currentItem = 0
        assertTrue(texts(pager).contains("logos://layout/Devotions"))
    }

    @Test
    fun homeListsAddCardActionsAndLibraryOpensOverTheWorkspace() {
        catalog.runUpgrades({}, 1)
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.homeWorkspaceButton).performClick()
        val actions = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("Layouts", "Reading plans", "Prayer lists"), actions.items.map { it.toString() })
        actions.clickOnItem(2)
        waitFor { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title == "Prayer lists" }
        main.findViewById<View>(R.id.libraryWorkspaceButton).performClick()
        waitFor { main.supportFragmentManager.fragments.any { it is AudioLibraryFragment } }
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.supportFragmentManager.fragments.none { it is AudioLibraryFragment } }
        assertFalse(main.isFinishing)
    }
}
