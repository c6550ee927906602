/*
 * Checks the audio library screen opened through openLibrary: row texts, reading progress, covers,
 * toolbar actions, the download, play and open row buttons, and multi-selection with the actions
 * menu. DownloadTest checks how downloads are confirmed, run, cancelled, removed and resumed by
 * the startup task, reading state back from the catalog and notifications.
 */
package com.solvolio.commonlogos

import android.app.*
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_WIFI
import android.view.View
import android.widget.ImageButton
import com.faithlife.account.OurAccountManager
import com.solvolio.commonlogos.library.resources.view.*
import com.solvolio.digitallibrary.*
import com.solvolio.digitallibrary.DownloadState.*
import com.solvolio.utility.android.OurAsyncTask
import com.solvolio.workspace.model.WorkspaceManager
import java.net.ServerSocket
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource

class LibraryTest : AppTestBase() {
    /**
     * The resource ID the button's drawable was created from.
     */
    private fun icon(view: ImageButton) = shadowOf(view.drawable).createdFromResId

    @Test
    fun listsTheAudioResources() {
        // Stored before the library opens, so the row shows 40.
        preferences.edit().putInt("ReadingProgress/ESVAUDIO/2016-02-01", 40).commit()
        val (library, list) = openLibrary()
        assertEquals("Audio", library.toolbar.title)
        val row = list.row("ESV Audio Bible")
        assertEquals(listOf("ESV Audio Bible", "Crossway; David Cochran Heath", "Play", "More"), texts(row.root))
        // Progress shows on the small indicator while the circle stays hidden.
        assertEquals(listOf(40, View.GONE), listOf(row.readingProgressIndicatorSmall.progress, row.readingProgressIndicatorCircle.visibility))
        // The cover arrives later as a bitmap; Morning and Evening keeps the placeholder resource.
        waitFor { row.libraryInfoCover.drawable is BitmapDrawable }
        assertEquals(R.drawable.cover_placeholder, shadowOf(list.row("Morning and Evening").libraryInfoCover.drawable).createdFromResId)
        library.toolbar.menu.performIdentifierAction(R.string.cart, 0)
        // Cart starts an activity whose data is the service's cart URL.
        assertEquals(CommonLogosServices.getServiceUrl("cart"), next(library.requireActivity()).dataString)
        // Clicking the first ImageButton in the toolbar closes the library fragment.
        library.toolbar.touchables.first { it is ImageButton }.performClick()
        waitFor { !library.isAdded }
    }

    @Test
    fun rowButtonsDownloadPlayAndOpen() {
        val (_, list) = openLibrary()
        assertEquals(R.drawable.ic_download, icon(list.row("ESV Audio Bible").libraryInfoDownload))
        // Hidden while the resource is remote; it shows a checkmark once marked local.
        assertEquals(View.GONE, list.row("Morning and Evening").libraryInfoDownload.visibility)
        catalog.setDownloadState("MORNEVE", DownloadState.LOCAL)
        waitFor { icon(list.row("Morning and Evening").libraryInfoDownload) == R.drawable.ic_checkmark }
        var player: MediaPlayer? = null
        // Captures the player the app creates, so its playing state can be polled.
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }
        // Duration 1 with no preparation delay, so the player can prepare this stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CommonLogosServices.getServiceUrl("resources/ESVAUDIO")), ShadowMediaPlayer.MediaInfo(1, 0))
        list.row("ESV Audio Bible").libraryInfoAudio.performClick()
        waitFor { player?.isPlaying == true }
        list.row("ESV Audio Bible").root.performClick()
        // Clicking the row opens the resource as the newest panel.
        assertEquals("logos://resource/ESVAUDIO", WorkspaceManager.panels.last().toString())
        assertEquals("Library | Open Resource | resourceId | ESVAUDIO", ShadowLog.getLogsForTag("Tracker").last().msg)
    }

    @Test
    fun selectionOpensTheKebabMenuOfWhatApplies() {
        val (library, list) = openLibrary()
        library.selectionPresenter.isSelectMode = true
        library.showKebabMenu(listOf("MORNEVE"))
        // While signed out, the kebab menu shows no dialog and select mode ends.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true || library.selectionPresenter.isSelectMode)
        OurAccountManager.getInstance().signIn("me@example.com", "secret")
        // A long press starts selection with this row checked; the later plain click adds the
        // second row.
        list.row("ESV Audio Bible").root.performLongClick()
        waitFor { list.row("ESV Audio Bible").itemCheckbox.isChecked }
        list.row("Morning and Evening").root.performClick()
        library.toolbar.menu.performIdentifierAction(R.string.actions, 0)
        val menu = ShadowDialog.getLatestDialog().window!!.decorView
        // Only actions that apply to the selection are listed.
        assertEquals(listOf("Download", "Add to Read Later"), texts(menu))
        menu.click("Add to Read Later")
        // Both selected resources are added, so the toast says 2.
        assertEquals("2 added to Read Later", ShadowToast.getTextOfLatestToast())
        library.showKebabMenu(listOf("MORNEVE"))
        ShadowDialog.getLatestDialog().window!!.decorView.click("Remove from Read Later")
        // After MORNEVE is removed, only ESV Audio Bible stays in read later.
        assertEquals(listOf(true, false), allResources.filter { "audio" in it.traits }.map { it.isInReadLater })
    }
}

class DownloadTest : AppTestBase() {
    /**
     * Fails unless exactly one resource has the ID.
     */
    private fun state(resourceId: String) = allResources.single { it.resourceId == resourceId }.downloadState

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun downloadFromARowAsksFirstWhenNeeded() {
        // With no active network, the row's download button answers with the No connection dialog.
        network(null)
        val (library, list) = openLibrary()
        list.row("ESV Audio Bible").libraryInfoDownload.performClick()
        assertEquals("No connection", shadowOf(dialog()).title)
        // Wires a bare view to a handler for count copies of the second resource and clicks it, so
        // the prompts are reached without rows.
        fun tap(count: Int) = View(app).apply {
            ResourcesActionHandlers(List(count) { allResources[1] }, library.downloadPresenter).setupDownloadButtonHandler(library.requireActivity(), this) {}
        }.performClick()
        network(ConnectivityManager.TYPE_MOBILE)
        // 16 resources on mobile data prompt about cellular data; 101 on Wi-Fi pass that check and
        // reach the more-than-100 prompt.
        tap(16)
        assertEquals("Download on cellular data?", shadowOf(dialog()).title)
        network(TYPE_WIFI)
        tap(101)
        assertEquals("Download more than 100 resources?", shadowOf(dialog()).message)
        // Confirming downloads the repeated resource, so ESV becomes local.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { state("ESV") == LOCAL }
        list.row("ESV Audio Bible").libraryInfoDownload.performClick()
        waitFor { shadowOf(list.row("ESV Audio Bible").libraryInfoDownload.drawable).createdFromResId == R.drawable.ic_checkmark }
        assertTrue(catalog.getResourceFile("ESVAUDIO").exists())
        // A notification is expected with the resource ID as its text.
        assertTrue(notifications.any { it.extras.getString(Notification.EXTRA_TEXT) == "ESVAUDIO" })
        assertEquals("Library | Download Book | resourceId | ESVAUDIO", ShadowLog.getLogsForTag("Tracker").last().msg)
    }

    @Test
    fun cancelStopsTheRunningDownloads() = ServerSocket(0).use { server ->
        val (library, list) = openLibrary()
        // Changed after openLibrary, so filling the catalog still read the local files.
        preferences.edit().putString("ServiceBaseUrl", "http://127.0.0.1:${server.localPort}/").commit()
        network(TYPE_WIFI)
        list.row("ESV Audio Bible").libraryInfoDownload.performClick()
        val status = library.requireView()
        waitFor { "Downloading 1" in texts(status) && state("ESVAUDIO") == DOWNLOADING }
        status.click("Cancel")
        // Cancelling puts the resource back to remote and clears the manual-download record.
        waitFor { "Cancel" !in texts(status) && state("ESVAUDIO") == REMOTE }
        assertTrue(ResourceSyncManager.manuallyDownloadedResourceIds.isEmpty())
    }

    @Test
    fun removeDropsTheDownload() {
        val (library) = openLibrary()
        // Waits for the download's notification before removing.
        SyncedResourceDownloadUtility.startUserDownload("MORNEVE")
        waitFor { notifications.size == 1 }
        // Removing every resource clears the notification, the file and the manual-download
        // record.
        library.downloadPresenter.remove(allResources)
        waitFor { notifications.isEmpty() && state("MORNEVE") == REMOTE }
        assertFalse(catalog.getResourceFile("MORNEVE").exists() || ResourceSyncManager.manuallyDownloadedResourceIds.any())
    }

    @Test
    fun libraryUpdateKeepsStateAndTagsAndStartupTaskResumesManualDownloads() {
        fillCatalog()
        catalog.setDownloadState("ESV", LOCAL)
        ReadLaterHelper.addToReadLater(listOf("ESV"))
        // Updating again after the state and read-later changes must keep both on the second
        // resource.
        catalog.startUpdatingLibrary().join()
        assertTrue(allResources[1].run { downloadState == LOCAL && isInReadLater })
        ResourceSyncManager.addManuallyDownloadedResource("RCL")
        // Before any network is set, the startup task leaves the manual download remote; get waits
        // for the task.
        OurAsyncTask.execute(StartupTask(false)).get()
        assertEquals(REMOTE, state("RCL"))
        network(TYPE_WIFI)
        // Not waited on with get; waitFor polls until the resumed download is local.
        OurAsyncTask.execute(StartupTask(false))
        waitFor { state("RCL") == LOCAL }
    }
}
