package com.solvolio.commonlogos.library.resources.view

import android.view.View
import android.widget.ImageView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.solvolio.commonlogos.ResourceDownloadManager

/**
 * Helper class to update a progress circle from the progress events emitted by [DownloadProgressManager].
 * Each instance is tied to one [CircularProgressBar] that it updates. For recycler views, it enables updating a progress circle bound to a resource as the content scrolls.
 */
class DownloadProgressViewUpdater(private val downloadProgressManager: DownloadProgressManager) {
    private var downloadButton: ImageView? = null
    private var progressCircle: CircularProgressBar? = null
    private var resourceId: String? = null

    /**
     * Call once after creating, and the progress circle and download button will be updated for whatever resourceId currently bound
     */
    fun startMonitoring(progressCircle: CircularProgressBar, downloadButton: ImageView) {
        this.progressCircle = progressCircle
        this.downloadButton = downloadButton
        // Receives progress events for every resource; update filters them by the currently bound
        // id.
        downloadProgressManager.registerResourceProgressReceiver(this::update)
    }

    /**
     * Call as the progressCircle and downloadButton are bound to different resources as the content scrolls.
     */
    fun setResourceId(resourceId: String) {
        this.resourceId = resourceId
        // Rebinding hides the circle until progress arrives for the new resource, so a recycled
        // view does not show the previous resource's progress.
        progressCircle?.visibility = View.GONE
        // Max is 10,000, so a progress of 2,500 draws a quarter circle.
        progressCircle?.progressMax = ResourceDownloadManager.DONE.toFloat()
    }

    fun update(resourceId: String, progress: Float) {
        // Events for other resources are ignored, since the fragment's one manager feeds every
        // row's updater.
        if (this.resourceId == resourceId) {
            progressCircle?.let {
                it.progress = progress
                // Any progress event for the bound resource swaps the download button for the
                // circle.
                downloadButton?.visibility = View.GONE
                it.visibility = View.VISIBLE
            }
        }
    }

    protected fun finalize() {
        if (resourceId != null) {
            downloadProgressManager.unregisterResourceProgressReceiver(this::update)
        }
    }
}
