/*
 * Decides which download actions apply to a resource. The logic is offered as plain functions and
 * as properties that Java reads through getIsDownloadable and getIsRemovable.
 */
package com.solvolio.commonlogos.library.resources.presenter

import com.solvolio.digitallibrary.*

fun isDownloadable(info: IResourceInfo) = info.downloadState == DownloadState.REMOTE && "Android" in info.supportedPlatforms

/**
 * A resource that is still downloading is neither removable nor downloadable.
 */
fun isRemovable(info: IResourceInfo) = info.downloadState.isLocal

val IResourceInfo.isDownloadable: Boolean
    @JvmName("getIsDownloadable") get() = isDownloadable(this)

val IResourceInfo.isRemovable: Boolean
    @JvmName("getIsRemovable") get() = isRemovable(this)
