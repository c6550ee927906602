/*
 * Records in preferences which resources the user downloaded by hand, and starts those downloads
 * after recording them.
 */
package com.solvolio.digitallibrary

import com.solvolio.commonlogos.ResourceDownloadManager
import com.solvolio.utility.android.defaultPreferences

object ResourceSyncManager {
    private const val KEY = "ManuallyDownloadedResources"

    fun getInstance() = this

    /**
     * Returns an empty set when nothing has been stored.
     */
    val manuallyDownloadedResourceIds: Set<String> get() = defaultPreferences.getStringSet(KEY, emptySet())!!

    /**
     * Writes a new set rather than changing the stored one; adding an id that is already present
     * changes nothing.
     */
    fun addManuallyDownloadedResource(resourceId: String) =
        defaultPreferences.edit().putStringSet(KEY, manuallyDownloadedResourceIds + resourceId).commit()

    fun deleteForManuallyDownloadedResource(resourceId: String) =
        defaultPreferences.edit().putStringSet(KEY, manuallyDownloadedResourceIds - resourceId).commit()
}

object SyncedResourceDownloadUtility {
    fun startUserDownload(resourceId: String) {
        // The id is recorded before the download starts.
        ResourceSyncManager.addManuallyDownloadedResource(resourceId)
        ResourceDownloadManager.startDownloadingResource(resourceId)
    }
}
