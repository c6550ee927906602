package com.solvolio.commonlogos.library.resources.presenter

import com.solvolio.commonlogos.ResourceDownloadManager

data class DownloadsStatus(val show: Boolean, val totalDownloads: Int, val downloadsDone: Int)

interface ICancelDownloadStatusView {
    fun updateCancelDownloadStatus(status: DownloadsStatus)

    fun setPresenter(resourceDownloadPresenter: ResourceDownloadPresenter)
}

object DownloadsCounter {
    private val added = mutableSetOf<String>()
    private val finished = mutableSetOf<String>()
    private var changeListener: ((DownloadsStatus) -> Unit)? = null

    init {
        ResourceDownloadManager.addListener { resourceId, progress ->
            if (progress == ResourceDownloadManager.DONE || progress == ResourceDownloadManager.FAILED) finish(resourceId)
        }
    }

    @Synchronized
    fun setChangeListener(listener: ((DownloadsStatus) -> Unit)?) {
        changeListener = listener
    }

    @Synchronized
    fun addDownloads(resourceIds: List<String>) {
        added += resourceIds
        finished -= resourceIds
        notifyChanged()
    }

    @Synchronized
    fun clear() {
        added.clear()
        finished.clear()
        notifyChanged()
    }

    @Synchronized
    private fun finish(resourceId: String) {
        if (resourceId in added && finished.add(resourceId)) {
            if (finished.size == added.size) clear() else notifyChanged()
        }
    }

    private fun notifyChanged() = changeListener?.invoke(DownloadsStatus(finished.size < added.size, added.size, finished.size))
}
