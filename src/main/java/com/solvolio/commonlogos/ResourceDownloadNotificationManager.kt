/*
 * Posts a low-importance notification in the downloads channel, created on construction, when a
 * resource finishes downloading.
 */
package com.solvolio.commonlogos

import android.app.*
import android.content.Context

class ResourceDownloadNotificationManager(private val context: Context) {
    private val notificationManager = context.getSystemService(NotificationManager::class.java)!!

    init {
        notificationManager.createNotificationChannel(
            NotificationChannel("downloads", context.getString(R.string.downloads), NotificationManager.IMPORTANCE_LOW))
    }

    /**
     * Tag resourceId with id 0 gives each resource one slot: a repeat replaces it, and
     * removeNotification cancels that same pair.
     */
    fun showDownloaded(resourceId: String) = notificationManager.notify(resourceId, 0, Notification.Builder(context, "downloads")
        .setSmallIcon(R.drawable.ic_download).setContentTitle(context.getString(R.string.resource_downloaded)).setContentText(resourceId).build())

    fun removeNotification(resourceId: String) = notificationManager.cancel(resourceId, 0)
}
