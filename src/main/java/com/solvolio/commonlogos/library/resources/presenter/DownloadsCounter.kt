/*
 * Counts a batch of resource downloads for a cancel-status view. addDownloads adds ids that are
 * not already pending to the total. The download manager's listener removes each id when it
 * reports done or failed. Every change sends the listener three values: whether to show the
 * status, the total, and how many have finished. When the last pending id finishes, the counts
 * reset.
 */
package com.solvolio.commonlogos.library.resources.presenter

import com.solvolio.commonlogos.ResourceDownloadManager

data class DownloadsStatus(val show: Boolean, val totalDownloads: Int, val downloadsDone: Int)

interface ICancelDownloadStatusView {
    fun updateCancelDownloadStatus(status: DownloadsStatus)

    fun setPresenter(resourceDownloadPresenter: ResourceDownloadPresenter)
}

object DownloadsCounter {
    private val unfinished = mutableSetOf<String>()
    private var total = 0
    private var changeListener: ((DownloadsStatus) -> Unit)? = null

    init {
        ResourceDownloadManager.addListener { resourceId, progress ->
            if (progress == ResourceDownloadManager.DONE || progress == ResourceDownloadManager.FAILED) finish(resourceId)
        }
    }

    @Synchronized
    fun setChangeListener(listener: ((DownloadsStatus) -> Unit)?) { changeListener = listener }

    @Synchronized
    fun addDownloads(resourceIds: List<String>) {
        // Ids already pending are not counted again. For example, adding [a, b] while a is pending
        // raises the total by one.
        total += resourceIds.count { unfinished.add(it) }
        notifyChanged()
    }

    @Synchronized
    fun clear() {
        unfinished.clear()
        total = 0
        notifyChanged()
    }

    @Synchronized
    private fun finish(resourceId: String) {
        if (!unfinished.remove(resourceId)) return
        // Finishing the last id resets the total to zero, so the listener then receives show
        // false, 0 and 0.
        if (unfinished.isEmpty()) clear() else notifyChanged()
    }

    private fun notifyChanged() = changeListener?.invoke(DownloadsStatus(unfinished.isNotEmpty(), total, total - unfinished.size))
}
