package com.solvolio.digitallibrary

import com.solvolio.commonlogos.ResourceDownloadManager

object SyncedResourceDownloadUtility {
    fun startUserDownload(resourceId: String) {
        ResourceSyncManager.addManuallyDownloadedResource(resourceId)
        ResourceDownloadManager.startDownloadingResource(resourceId)
    }
}
