package com.solvolio.commonlogos

import android.app.*
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_WIFI
import android.view.View
import com.solvolio.commonlogos.library.resources.view.ResourcesActionHandlers
import com.solvolio.digitallibrary.*
import com.solvolio.digitallibrary.DownloadState.*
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
        catalog.setDownloadState("ESV", LOCAL)
        ReadLaterHelper.addToReadLater(listOf("ESV"))
        catalog.startUpdatingLibrary().join()
        assertTrue(allResources[2].run { downloadState == LOCAL && isInReadLater })
    }

    @Test
    fun downloadFromARowAsksFirstWhenNeeded() {
        preferences.edit().putBoolean("SignalsAllowed", true).commit()
        network(null)
        val (library, list) = openLibrary()
        list.row("ESV Audio Bible").libraryInfoDownload.performClick()
        assertEquals("No connection", shadowOf(dialog()).title)
        fun tap(count: Int) = View(app).apply {
            ResourcesActionHandlers(List(count) { allResources[2] }, library.downloadPresenter).setupDownloadButtonHandler(library.requireActivity(), this) {}
        }.performClick()
        network(ConnectivityManager.TYPE_MOBILE)
        tap(16)
        assertEquals("Download on cellular data?", shadowOf(dialog()).title)
        network(TYPE_WIFI)
        tap(101)
        assertEquals("Download more than 100 resources?", shadowOf(dialog()).message)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { state("ESV") == LOCAL }
        list.row("ESV Audio Bible").libraryInfoDownload.performClick()
        waitFor { shadowOf(list.row("ESV Audio Bible").libraryInfoDownload.drawable).createdFromResId == R.drawable.ic_checkmark }
        assertTrue(catalog.getResourceFile("ESVAUDIO").exists())
        assertTrue(notifications.any { it.extras.getString(Notification.EXTRA_TEXT) == "ESV Audio Bible" })
        assertEquals("Library | Download Book | resourceId | ESVAUDIO", ShadowLog.getLogsForTag("Tracker").last().msg)
    }

    @Test
    fun cancelStopsTheRunningDownloads() = ServerSocket(0).use { server ->
        val (library, list) = openLibrary()
        preferences.edit().putString("ServiceBaseUrl", "http://127.0.0.1:${server.localPort}/").commit()
        network(TYPE_WIFI)
        list.row("ESV Audio Bible").libraryInfoDownload.performClick()
        val status = library.requireView()
        waitFor { "Downloading 1" in texts(status) && state("ESVAUDIO") == DOWNLOADING }
        status.click("Cancel")
        waitFor { "Cancel" !in texts(status) && state("ESVAUDIO") == REMOTE }
        assertTrue(ResourceSyncManager.manuallyDownloadedResourceIds.isEmpty())
    }

    @Test
    fun removeDropsTheDownload() {
        val (library) = openLibrary()
        SyncedResourceDownloadUtility.startUserDownload("MORNEVE")
        waitFor { notifications.size == 1 }
        library.downloadPresenter.remove(allResources)
        waitFor { notifications.isEmpty() && state("MORNEVE") == REMOTE }
        assertFalse(catalog.getResourceFile("MORNEVE").exists() || ResourceSyncManager.manuallyDownloadedResourceIds.any())
    }

    @Test
    fun startupTaskResumesManualDownloads() {
        fillCatalog()
        ResourceSyncManager.addManuallyDownloadedResource("RCL")
        OurAsyncTask.execute(StartupTask(false)).get()
        assertEquals(REMOTE, state("RCL"))
        network(TYPE_WIFI)
        OurAsyncTask.execute(StartupTask(false))
        waitFor { state("RCL") == LOCAL }
    }
}
