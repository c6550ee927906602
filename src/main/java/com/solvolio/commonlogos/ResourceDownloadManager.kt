/*
 * Downloads resource files from the service, one thread per resource, recording each one's state
 * in the library catalog and reporting progress to listeners as a value from 0 to DONE, or FAILED.
 * Running threads are kept by resource id, so a download can be cancelled by interrupting its
 * thread, which sends it down the same failure path as a network error.
 */
package com.solvolio.commonlogos

import com.solvolio.digitallibrary.DownloadState
import com.solvolio.utility.android.ApplicationUtility
import java.io.InterruptedIOException
import java.net.URL
import java.util.concurrent.*
import kotlin.concurrent.thread

object ResourceDownloadManager {
    const val DONE = 10000
    const val FAILED = -1

    private val downloads = ConcurrentHashMap<String, Thread>()
    /**
     * Listeners run on the download threads; iteration uses a snapshot, so a listener may remove
     * itself while being called.
     */
    private val listeners = CopyOnWriteArrayList<(String, Int) -> Unit>()

    fun getInstance() = this

    fun addListener(listener: (String, Int) -> Unit) = listeners.add(listener)

    fun removeListener(listener: (String, Int) -> Unit) = listeners.remove(listener)

    fun startDownloadingResource(resourceId: String) {
        val catalog = CommonLogosServices.getLibraryCatalog()
        catalog.setDownloadState(resourceId, DownloadState.DOWNLOADING)
        downloads[resourceId] = thread {
            val file = catalog.getResourceFile(resourceId)
            try {
                val connection = URL(CommonLogosServices.getServiceUrl("resources/$resourceId")).openConnection()
                val length = connection.contentLengthLong
                file.parentFile!!.mkdirs()
                connection.getInputStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(1024)
                        var copied = 0L
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            // The interrupt flag is checked after each read returns; clearing it
                            // and throwing lands in the catch below, which deletes the partial
                            // file and marks the resource REMOTE.
                            if (Thread.interrupted()) throw InterruptedIOException()
                            output.write(buffer, 0, count)
                            copied += count
                            // Progress in ten-thousandths: 2048 of 8192 bytes gives 2500. With an
                            // unknown length of -1 nothing is reported before DONE, and the chunk
                            // that reaches the full length is left to DONE as well.
                            if (copied < length) report(resourceId, (copied * DONE / length).toInt())
                        }
                    }
                }
                catalog.setDownloadState(resourceId, DownloadState.LOCAL)
                LogosServices.getResourceDownloadNotificationManager(ApplicationUtility.getApplicationContext()).showDownloaded(resourceId)
                report(resourceId, DONE)
            } catch (e: Exception) {
                file.delete()
                catalog.setDownloadState(resourceId, DownloadState.REMOTE)
                report(resourceId, FAILED)
            }
            // Removes the entry only if it still holds this thread, so a newer download of the
            // same id keeps its entry.
            downloads.remove(resourceId, Thread.currentThread())
        }
    }

    fun startCancelDownloadingResource(resourceId: String) {
        // Removing first means the interrupted thread's own remove finds nothing to take out.
        downloads.remove(resourceId)?.interrupt()
        CommonLogosServices.getLibraryCatalog().tryUninstallResource(resourceId)
    }

    private fun report(resourceId: String, progress: Int) = listeners.forEach { it(resourceId, progress) }
}
