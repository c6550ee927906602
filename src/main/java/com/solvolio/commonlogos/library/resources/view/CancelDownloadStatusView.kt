/*
 * Shows a bar for downloads in progress, with a count, a progress bar and a cancel button, all
 * looked up once from a parent view. Status pushed into updateCancelDownloadStatus drives what the
 * bar shows. The cancel button only acts after setPresenter has been called.
 */
package com.solvolio.commonlogos.library.resources.view

import android.content.res.Resources
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.solvolio.commonlogos.R
import com.solvolio.commonlogos.library.resources.presenter.DownloadsStatus
import com.solvolio.commonlogos.library.resources.presenter.ICancelDownloadStatusView
import com.solvolio.commonlogos.library.resources.presenter.ResourceDownloadPresenter
import com.solvolio.utility.android.ApplicationUtility

class CancelDownloadStatusView(parent: View) : ICancelDownloadStatusView {
    private val resources: Resources = ApplicationUtility.getApplicationContext().resources
    private var downloadingResourceCount: TextView = parent.findViewById(R.id.downloading_resource_count)
    private var cancel: TextView = parent.findViewById(R.id.downloading_cancel)
    private var progress: ProgressBar = parent.findViewById(R.id.downloading_progress_bar)
    private var groupOfAll: Group = parent.findViewById(R.id.downloading_group)

    override fun updateCancelDownloadStatus(status: DownloadsStatus) {
        // The group shows or hides every view at once; while hidden, the text and progress keep
        // their last values.
        groupOfAll.visibility = if (status.show) View.VISIBLE else View.GONE
        if (status.show) {
            downloadingResourceCount.text =
                resources.getString(R.string.library_downloading_count, status.totalDownloads)
            // With 5 total downloads and 2 done, the bar reads 2 of 5 and the count string is
            // formatted with 5.
            progress.max = status.totalDownloads
            progress.progress = status.downloadsDone
        }
    }

    override fun setPresenter(resourceDownloadPresenter: ResourceDownloadPresenter) {
        cancel.setOnClickListener { resourceDownloadPresenter.cancelDownloads() }
    }
}
