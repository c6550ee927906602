package com.solvolio.commonlogos

import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageButton
import com.solvolio.commonlogos.library.resources.view.ResourcesKebabMenu
import com.solvolio.digitallibrary.DownloadState
import com.solvolio.workspace.model.WorkspaceManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource

class LibraryTest : AppTestBase() {
    @Test
    fun audioLibraryListsTheAudioResources() {
        preferences.edit().putInt("ReadingProgress/ESVAUDIO/2016-02-01", 40).commit()
        val (library, list) = openLibrary()
        assertEquals("Audio", library.toolbar.title)
        assertEquals(listOf("Desktop Atlas", "Example Press", "Play", "More", "ESV Audio Bible", "Crossway; David Cochran Heath", "Play", "More",
            "Morning and Evening", "Charles H. Spurgeon", "Play", "More"), texts(list))
        val row = list.row("ESV Audio Bible")
        assertEquals(40, row.readingProgressIndicatorSmall.progress)
        assertEquals(View.GONE, row.readingProgressIndicatorCircle.visibility)
        waitFor { row.libraryInfoCover.drawable is BitmapDrawable }
        assertEquals(R.drawable.cover_placeholder, shadowOf(list.row("Desktop Atlas").libraryInfoCover.drawable).createdFromResId)
        library.toolbar.touchables.first { it is ImageButton }.performClick()
        waitFor { !library.isAdded }
    }

    @Test
    fun rowButtonsDownloadPlayAndOpen() {
        preferences.edit().putBoolean("SignalsAllowed", true).commit()
        val (_, list) = openLibrary().also { catalog.setDownloadState("MORNEVE", DownloadState.LOCAL) }
        waitFor { shadowOf(list.row("Morning and Evening").libraryInfoDownload.drawable).createdFromResId == R.drawable.ic_checkmark }
        assertEquals(R.drawable.ic_download, shadowOf(list.row("ESV Audio Bible").libraryInfoDownload.drawable).createdFromResId)
        assertEquals(View.GONE, list.row("Desktop Atlas").libraryInfoDownload.visibility)
        var player: MediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CommonLogosServices.getServiceUrl("resources/ESVAUDIO")), ShadowMediaPlayer.MediaInfo(1000, 0))
        list.row("ESV Audio Bible").libraryInfoAudio.performClick()
        waitFor { player?.isPlaying == true }
        list.row("ESV Audio Bible").root.performClick()
        assertEquals("logos://resource/ESVAUDIO", WorkspaceManager.panels.last().toString())
        assertTrue(ShadowLog.getLogsForTag("Tracker").any { it.msg == "Library | Open Resource | resourceId | ESVAUDIO" })
    }

    @Test
    fun selectionOpensTheKebabMenu() {
        val (library, list) = openLibrary()
        list.row("ESV Audio Bible").root.performLongClick()
        waitFor { list.row("ESV Audio Bible").itemCheckbox.isChecked }
        list.row("Morning and Evening").root.performClick()
        assertTrue(list.row("Morning and Evening").itemCheckbox.isChecked)
        library.toolbar.menu.performIdentifierAction(R.string.actions, 0)
        assertTrue((ShadowDialog.getLatestDialog() as ResourcesKebabMenu).run { isShowing && resourceIds == listOf("ESVAUDIO", "MORNEVE") })
    }

    @Test
    fun kebabMenuShowsTheActionsThatApply() {
        val (library, list) = openLibrary()
        library.showKebabMenu(listOf("ATLAS"))
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        com.faithlife.account.OurAccountManager.getInstance().signIn("me@example.com", "secret")
        library.selectionPresenter.isSelectMode = true
        library.showKebabMenu(listOf("ESVAUDIO", "MORNEVE"))
        val menu = ShadowDialog.getLatestDialog() as ResourcesKebabMenu
        assertEquals(listOf("Download", "Add to Read Later"), texts(menu.window!!.decorView))
        menu.window!!.decorView.click("Add to Read Later")
        assertEquals("2 added to Read Later", ShadowToast.getTextOfLatestToast())
        assertFalse(menu.isShowing || library.selectionPresenter.isSelectMode)
        library.showKebabMenu(listOf("MORNEVE"))
        (ShadowDialog.getLatestDialog() as ResourcesKebabMenu).window!!.decorView.click("Remove from Read Later")
        assertEquals(listOf(false, true), allResources.filter { it.resourceId in listOf("ESVAUDIO", "MORNEVE") }.map { it.isInReadLater }.reversed())
    }

    @Test
    fun cartOpensTheServiceCartPage() {
        val (library) = openLibrary()
        library.toolbar.menu.performIdentifierAction(R.string.cart, 0)
        assertEquals(CommonLogosServices.getServiceUrl("cart"), next(library.requireActivity()).dataString)
    }
}
