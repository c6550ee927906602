/*
 * Relays download progress from the download manager to registered receivers on the main thread,
 * converted to floats. stop detaches from the manager and drops any posts still pending.
 */
package com.solvolio.commonlogos.library.resources.view

import android.os.*
import com.solvolio.commonlogos.ResourceDownloadManager
import java.util.concurrent.CopyOnWriteArrayList

class DownloadProgressManager {
    /**
     * Copy-on-write, so receivers can be added or removed while a post is iterating over them.
     */
    private val receivers = CopyOnWriteArrayList<(String, Float) -> Unit>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Negative progress values are skipped, so receivers only ever see values of zero or more.
     */
    private val listener: (String, Int) -> Unit = { resourceId, progress ->
        if (progress >= 0) handler.post { receivers.forEach { it(resourceId, progress.toFloat()) } }
    }

    init {
        ResourceDownloadManager.addListener(listener)
    }

    fun registerResourceProgressReceiver(receiver: (String, Float) -> Unit) = receivers.add(receiver)

    fun unregisterResourceProgressReceiver(receiver: (String, Float) -> Unit) = receivers.remove(receiver)

    fun stop() {
        ResourceDownloadManager.removeListener(listener)
        handler.removeCallbacksAndMessages(null)
    }
}
