package com.solvolio.commonlogos

import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageButton
import com.faithlife.account.OurAccountManager
import com.solvolio.commonlogos.library.resources.view.ResourcesKebabMenu
import com.solvolio.digitallibrary.DownloadState
import com.solvolio.workspace.model.WorkspaceManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource

class LibraryTest : AppTestBase() {
    private fun icon(view: ImageButton) = shadowOf(view.drawable).createdFromResId

    @Test
    fun listsTheAudioResources() {
        preferences.edit().putInt("ReadingProgress/ESVAUDIO/2016-02-01", 40).commit()
        val (library, list) = openLibrary()
        assertEquals("Audio", library.toolbar.title)
        val row = list.row("ESV Audio Bible")
        assertEquals(listOf("ESV Audio Bible", "Crossway; David Cochran Heath", "Play", "More"), texts(row.root))
        assertEquals(listOf(40, View.GONE), listOf(row.readingProgressIndicatorSmall.progress, row.readingProgressIndicatorCircle.visibility))
        waitFor { row.libraryInfoCover.drawable is BitmapDrawable }
        assertEquals(R.drawable.cover_placeholder, shadowOf(list.row("Desktop Atlas").libraryInfoCover.drawable).createdFromResId)
        library.toolbar.menu.performIdentifierAction(R.string.cart, 0)
        assertEquals(CommonLogosServices.getServiceUrl("cart"), next(library.requireActivity()).dataString)
        library.toolbar.touchables.first { it is ImageButton }.performClick()
        waitFor { !library.isAdded }
    }

    @Test
    fun rowButtonsDownloadPlayAndOpen() {
        preferences.edit().putBoolean("SignalsAllowed", true).commit()
        val (_, list) = openLibrary().also { catalog.setDownloadState("MORNEVE", DownloadState.LOCAL) }
        waitFor { icon(list.row("Morning and Evening").libraryInfoDownload) == R.drawable.ic_checkmark }
        assertEquals(R.drawable.ic_download, icon(list.row("ESV Audio Bible").libraryInfoDownload))
        assertEquals(View.GONE, list.row("Desktop Atlas").libraryInfoDownload.visibility)
        var player: MediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CommonLogosServices.getServiceUrl("resources/ESVAUDIO")), ShadowMediaPlayer.MediaInfo(1, 0))
        list.row("ESV Audio Bible").libraryInfoAudio.performClick()
        waitFor { player?.isPlaying == true }
        list.row("ESV Audio Bible").root.performClick()
        assertEquals("logos://resource/ESVAUDIO", WorkspaceManager.panels.last().toString())
        assertEquals("Library | Open Resource | resourceId | ESVAUDIO", ShadowLog.getLogsForTag("Tracker").last().msg)
    }

    @Test
    fun selectionOpensTheKebabMenu() {
        val (library, list) = openLibrary()
        list.row("ESV Audio Bible").root.performLongClick()
        waitFor { list.row("ESV Audio Bible").itemCheckbox.isChecked }
        list.row("Morning and Evening").root.performClick()
        library.toolbar.menu.performIdentifierAction(R.string.actions, 0)
        assertEquals(listOf("ESVAUDIO", "MORNEVE"), (ShadowDialog.getLatestDialog() as ResourcesKebabMenu).resourceIds)
    }

    @Test
    fun kebabMenuShowsTheActionsThatApply() {
        val (library) = openLibrary()
        library.selectionPresenter.isSelectMode = true
        library.showKebabMenu(listOf("ATLAS"))
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true || library.selectionPresenter.isSelectMode)
        OurAccountManager.getInstance().signIn("me@example.com", "secret")
        library.showKebabMenu(listOf("ESVAUDIO", "MORNEVE"))
        val menu = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(listOf("Download", "Add to Read Later"), texts(menu))
        menu.click("Add to Read Later")
        assertEquals("2 added to Read Later", ShadowToast.getTextOfLatestToast())
        library.showKebabMenu(listOf("MORNEVE"))
        ShadowDialog.getLatestDialog().window!!.decorView.click("Remove from Read Later")
        assertEquals(listOf(true, false), allResources.filter { "audio" in it.traits }.map { it.isInReadLater }.drop(1))
    }
}
