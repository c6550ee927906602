/*
 * Turns a list of resource infos into click behavior for library action buttons: download, remove,
 * add to Read Later and remove from Read Later. The predicate methods report whether at least one
 * item qualifies, and callers use them to choose which buttons to show. The download and remove
 * listeners check their predicate again at click time before acting. A download filters the
 * downloadable items and then checks connectivity, the cellular threshold and the size threshold,
 * in that order. It ends either in a dialog or in a direct presenter call, and every handler runs
 * the caller's alsoOnClick before its action.
 */
package com.solvolio.commonlogos.library.resources.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View

import com.faithlife.account.OurAccountManager
import com.solvolio.commonlogos.R
import com.solvolio.commonlogos.TrackerUtility
import com.solvolio.commonlogos.library.resources.presenter.ResourceDownloadPresenter
import com.solvolio.commonlogos.library.resources.presenter.isDownloadable
import com.solvolio.commonlogos.library.resources.presenter.isRemovable
import com.solvolio.digitallibrary.IResourceInfo
import com.solvolio.digitallibrary.ReadLaterHelper
import com.solvolio.utility.ConnectivityUtility

class ResourcesActionHandlers(val infos: List<IResourceInfo>, private val resourceDownloadPresenter: ResourceDownloadPresenter) {
    /**
     * More than 15 downloadable items on a non-Wi-Fi connection asks for confirmation, so 16 items
     * on cellular warn and 15 do not.
     */
    private val cellularDownloadWarningSize = 15
    /**
     * More than 100 items asks for confirmation even on Wi-Fi, and this number is also inserted
     * into the warning text.
     */
    private val largeDownloadWarningSize = 100

    fun isDownloadable() = infos.any { it.isDownloadable }
    fun isRemovable() = infos.any { it.isRemovable }
    /**
     * True only if the account is authenticated and some item is not yet in Read Later; with an
     * empty list, every predicate here is false.
     */
    fun isAddableToReadLater() = infos.any { !it.isInReadLater && OurAccountManager.getInstance().isAuthenticated }
    fun isRemovableFromReadLater() = infos.any { it.isInReadLater }

    fun setupDownloadButtonHandler(context: Context, downloadButton: View, alsoOnClick: () -> Unit) {
        downloadButton.setOnClickListener {
            if (isDownloadable()) {
                alsoOnClick()
                // Only downloadable items are passed on, so a mixed selection downloads just that
                // subset.
                val resources = mutableListOf<IResourceInfo>()

                for (info in infos) {
                    if (info.isDownloadable)
                        resources.add(info)
                }

                // The no-connection check wins first, then cellular, then size: 120 items on
                // cellular get the cellular warning, while 20 items on Wi-Fi download at once.
                if (!ConnectivityUtility.isConnected(context)) {
                    AlertDialog.Builder(context).apply {
                        // The settings button casts context to Activity, so this branch needs an
                        // Activity context.
                        setTitle(R.string.download_no_connection_title)
                                .setMessage(R.string.download_no_connection_message)
                                .setPositiveButton(R.string.settings) { _, _ ->
                                    (context as Activity).startActivityForResult(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), 0)
                                }
                                .setNegativeButton(R.string.cancel,null)
                    }.create().show()
                } else if (resources.size > cellularDownloadWarningSize && ConnectivityUtility.isConnectedButNotWifi(context)) {
                    getDownloadWarningBuilder(context, resources)
                        .setTitle(R.string.download_on_cellular_data_warning)
                        .setMessage(R.string.download_on_cellular_data_warning_description).create().show()
                } else if (resources.size > largeDownloadWarningSize) {
                    getDownloadWarningBuilder(context, resources)
                        .setMessage(context.getString(R.string.download_size_warning_description,
                            largeDownloadWarningSize)).create().show()
                } else {
                    resourceDownloadPresenter.download(resources)
                }
            }
        }
    }

    /**
     * Shared base for both warnings: confirming downloads the same filtered list and cancelling
     * does nothing; callers add the title and message.
     */
    private fun getDownloadWarningBuilder(context: Context, resources: List<IResourceInfo>) : AlertDialog.Builder  {
        return AlertDialog.Builder(context)
            .setPositiveButton(R.string.download) { _, _ ->
                resourceDownloadPresenter.download(resources)
            }
            .setNegativeButton(R.string.cancel, null)
    }

    /**
     * Lets Java callers omit alsoOnClick, which then defaults to a no-op.
     */
    @JvmOverloads
    fun setupRemoveButtonHandler(removeButton: View, alsoOnClick: () -> Unit = {}) {
        removeButton.setOnClickListener {
            if (isRemovable()) {
                alsoOnClick()
                // Passes the whole infos list once at least one item is removable.
                resourceDownloadPresenter.remove(infos)
            }
        }
    }

    fun setupAddToReadLaterButtonHandler(addToReadLaterButton: View, afterAdd: (Int) -> Unit, alsoOnClick: () -> Unit) {
        addToReadLaterButton.setOnClickListener {
            // No predicate is checked here; only items not already in Read Later are added, and
            // addToReadLater's Int result goes to afterAdd.
            TrackerUtility.sendEvent("Library", "Add to Read Later")
            alsoOnClick()
            afterAdd(ReadLaterHelper.addToReadLater(infos.filter { !it.isInReadLater }.map { it.resourceId }))
        }
    }

    fun setupRemoveFromReadLaterButtonHandler(removeFromReadLaterButton: View, alsoOnClick: () -> Unit) {
        removeFromReadLaterButton.setOnClickListener {
            alsoOnClick()
            // Only items already in Read Later are sent for removal.
            ReadLaterHelper.removeFromReadLater(infos.filter { it.isInReadLater }.map { it.resourceId })
        }
    }
}
