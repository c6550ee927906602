/*
 * Starts, removes and cancels resource downloads on this presenter's coroutine scope, and sends
 * download status to a cancel-download view. On construction it keeps the view, sets itself as
 * DownloadsCounter's change listener and hands itself to the view. stopShowingStatus clears both
 * links. download adds ids to the counter before starting them, cancelDownloads clears it after
 * cancelling, and each counter change reaches the view on the main dispatcher.
 */
package com.solvolio.commonlogos.library.resources.presenter

import com.solvolio.architecture.CoroutineScopeBase
import com.solvolio.commonlogos.CommonLogosServices
import com.solvolio.commonlogos.LogosServices
import com.solvolio.commonlogos.ResourceDownloadManager
import com.solvolio.commonlogos.TrackerUtility
import com.solvolio.digitallibrary.DownloadState
import com.solvolio.digitallibrary.IResourceInfo
import com.solvolio.digitallibrary.ResourceField
import com.solvolio.digitallibrary.ResourceFieldSet
import com.solvolio.digitallibrary.ResourceSyncManager
import com.solvolio.digitallibrary.SyncedResourceDownloadUtility
import com.solvolio.utility.android.ApplicationUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResourceDownloadPresenter(cancelDownloadStatusView: ICancelDownloadStatusView) : CoroutineScopeBase() {
    private val TAG = ResourceDownloadPresenter::class.java.simpleName
    /**
     * Nullable so stopShowingStatus can detach the view; updateStatus reads it only when its
     * main-thread coroutine runs, so a detached view gets no update.
     */
    private var cancelDownloadStatusView: ICancelDownloadStatusView? = null

    init {
        showStatusUsingView(cancelDownloadStatusView)
        cancelDownloadStatusView.setPresenter(this)
    }

    private fun showStatusUsingView(cancelDownloadStatusView: ICancelDownloadStatusView) {
        this.cancelDownloadStatusView = cancelDownloadStatusView
        DownloadsCounter.setChangeListener {
            updateStatus(it)
        }
    }

    /**
     * Detaches the view and stops listening to download counter changes.
     */
    fun stopShowingStatus() {
        cancelDownloadStatusView = null
        DownloadsCounter.setChangeListener(null)
    }

    fun download(infos: List<IResourceInfo>) {
        launch(defaultErrorHandler) {
            // Only downloadable infos are counted and started, but tracking below branches on the
            // unfiltered list size: three infos with two downloadable send "Download All" with
            // count 2.
            val downloadableResourceInfos = infos.filter { isDownloadable(it) }

            DownloadsCounter.addDownloads(downloadableResourceInfos.map { it.resourceId })

            downloadableResourceInfos.forEach {
                SyncedResourceDownloadUtility.startUserDownload(it.resourceId)
            }

            // With exactly one info, "Download Book" is sent even if that info was filtered out as
            // not downloadable.
            if (infos.size > 1) {
                TrackerUtility.sendEvent("Library", "Download All", "count", downloadableResourceInfos.size.toString())
            } else if (infos.size == 1) {
                TrackerUtility.sendEvent("Library", "Download Book", "resourceId", infos[0].resourceId)
            }
        }
    }

    fun remove(infos: List<IResourceInfo>) {
        launch(defaultErrorHandler) {
            val removableResources = infos.filter { isRemovable(it) }

            removableResources.forEach {
                val resourceId = it.resourceId

                ResourceSyncManager.getInstance().deleteForManuallyDownloadedResource(resourceId)

                CommonLogosServices.getLibraryCatalog().tryUninstallResource(resourceId)

                LogosServices.getResourceDownloadNotificationManager(ApplicationUtility.getApplicationContext())
                        .removeNotification(resourceId)
            }

            // An event is sent only when a single info was passed and it was removable; removing
            // several sends no event.
            if (infos.size == 1 && removableResources.size == 1) {
                TrackerUtility.sendEvent("Library", "Remove Book", "resourceId", removableResources[0].resourceId)
            }
        }
    }

    fun cancelDownloads() {
        launch(defaultErrorHandler) {
            // Requests only the RESOURCE_ID field for resources in any downloading state.
            val downloadingResourceIds = CommonLogosServices.getLibraryCatalog().getResourceInfos(
                    DownloadState.getDownloadingSet(),
                    true,
                    null,
                    null,
                    ResourceFieldSet(ResourceField.RESOURCE_ID)
            ).map { it.resourceId }
            downloadingResourceIds.forEach {
                ResourceSyncManager.getInstance().deleteForManuallyDownloadedResource(it)
                ResourceDownloadManager.getInstance().startCancelDownloadingResource(it)
            }
            // Runs after every downloading resource has been cancelled, including ones never added
            // through download.
            DownloadsCounter.clear()
        }
    }

    private fun updateStatus(downloadsStatus: DownloadsStatus) {
        launch(Dispatchers.Main) {
            cancelDownloadStatusView?.updateCancelDownloadStatus(downloadsStatus)
        }
    }
}
