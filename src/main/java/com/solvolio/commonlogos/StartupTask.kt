/*
 * Background startup work: re-downloads the manually downloaded resources that are not local,
 * unless ConnectivityUtility.isConnectedButNotWifi reports true and cellular is not allowed.
 */
package com.solvolio.commonlogos

import com.solvolio.digitallibrary.*
import com.solvolio.utility.ConnectivityUtility
import com.solvolio.utility.android.*

class StartupTask(private val allowCellular: Boolean) : OurAsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg params: Void?): Void? {
        if (allowCellular || !ConnectivityUtility.isConnectedButNotWifi(ApplicationUtility.getApplicationContext())) {
            CommonLogosServices.getLibraryCatalog().getResourceInfosForResourceIds(
                ResourceSyncManager.manuallyDownloadedResourceIds.toList(),
                ResourceFieldSet(ResourceField.RESOURCE_ID, ResourceField.DOWNLOAD_STATE)
            ).filter { !it.downloadState.isLocal }.forEach { ResourceDownloadManager.startDownloadingResource(it.resourceId) }
        }
        return null
    }
}
