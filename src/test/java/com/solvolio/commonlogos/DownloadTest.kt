package com.solvolio.commonlogos

import android.app.*
import android.net.ConnectivityManager.TYPE_WIFI
import android.view.View
import com.solvolio.commonlogos.library.resources.view.ResourcesActionHandlers
import com.solvolio.digitallibrary.*
import com.solvolio.utility.android.OurAsyncTask
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.ServerSocket

class DownloadTest : AppTestBase() {
    private fun state(resourceId: String) = allResources.single { it.resourceId == resourceId }.downloadState

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun libraryUpdateKeepsDownloadStateAndTags() {
        fillCatalog()
        catalog.setDownloadState("ESV", DownloadState.LOCAL)
        ReadLaterHelper.addToReadLater(listOf("ESV"))
        catalog.startUpdatingLibrary().join()
        assertEquals(listOf(DownloadState.LOCAL, true), allResources.single { it.resourceId == "ESV" }.run { listOf(downloadState, isInReadLater) })
    }

    @Test
    fun downloadFromARow() {
        preferences.edit().putBoolean("SignalsAllowed", true).commit()
        network(null)
        val (_, list) = openLibrary()
        list.row("ESV Audio Bible").libraryInfoDownload.performClick()
        assertEquals("No connection", shadowOf(dialog()).title)
        network(TYPE_WIFI)
        list.row("ESV Audio Bible").libraryInfoDownload.performClick()
        waitFor { shadowOf(list.row("ESV Audio Bible").libraryInfoDownload.drawable).createdFromResId == R.drawable.ic_checkmark }
        assertTrue(catalog.getResourceFile("ESVAUDIO").exists())
        assertEquals("ESV Audio Bible", notifications.single().extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Library | Download Book | resourceId | ESVAUDIO", ShadowLog.getLogsForTag("Tracker").last().msg)
    }

    @Test
    fun manyDownloadsAskFirst() {
        val (library) = openLibrary()
        val button = View(app)
        fun tap(count: Int) {
            ResourcesActionHandlers(List(count) { allResources[2] }, library.downloadPresenter).setupDownloadButtonHandler(library.requireActivity(), button) {}
            button.performClick()
        }
        tap(16)
        assertEquals("Download on cellular data?", shadowOf(dialog()).title)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { state("ESV").isLocal }
        catalog.setDownloadState("ESV", DownloadState.REMOTE)
        network(TYPE_WIFI)
        tap(101)
        assertEquals("Download more than 100 resources?", shadowOf(dialog()).message)
    }

    @Test
    fun cancelStopsTheRunningDownloads() {
        ServerSocket(0).use { server ->
            val (library, list) = openLibrary()
            preferences.edit().putString("ServiceBaseUrl", "http://127.0.0.1:${server.localPort}/").commit()
            network(TYPE_WIFI)
            list.row("ESV Audio Bible").libraryInfoDownload.performClick()
            val status = library.requireView()
            waitFor { "Downloading 1" in texts(status) && state("ESVAUDIO") == DownloadState.DOWNLOADING }
            status.click("Cancel")
            waitFor { "Cancel" !in texts(status) && state("ESVAUDIO") == DownloadState.REMOTE }
            assertTrue(ResourceSyncManager.manuallyDownloadedResourceIds.isEmpty())
        }
    }

    @Test
    fun removeDropsTheDownload() {
        val (library) = openLibrary()
        SyncedResourceDownloadUtility.startUserDownload("MORNEVE")
        waitFor { notifications.size == 1 }
        library.downloadPresenter.remove(allResources)
        waitFor { notifications.isEmpty() && state("MORNEVE") == DownloadState.REMOTE }
        assertFalse(catalog.getResourceFile("MORNEVE").exists() || ResourceSyncManager.manuallyDownloadedResourceIds.any())
    }

    @Test
    fun startupTaskResumesManualDownloads() {
        fillCatalog()
        ResourceSyncManager.addManuallyDownloadedResource("RCL")
        OurAsyncTask.execute(StartupTask(false)).get()
        assertEquals(DownloadState.REMOTE, state("RCL"))
        network(TYPE_WIFI)
        OurAsyncTask.execute(StartupTask(false))
        waitFor { state("RCL").isLocal }
    }
}
