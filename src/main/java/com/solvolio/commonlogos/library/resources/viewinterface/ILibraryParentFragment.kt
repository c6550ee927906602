/*
 * Contract that a library parent fragment offers its child list. It provides the shared selection,
 * download and audio presenters, plus hooks for the custom button, the kebab menu and opening a
 * resource.
 */
package com.solvolio.commonlogos.library.resources.viewinterface

import com.solvolio.commonlogos.library.resources.presenter.*
import com.solvolio.commonlogos.library.resources.view.DownloadProgressManager
import com.solvolio.digitallibrary.IResourceInfo

interface ILibraryParentFragment {
    val selectionPresenter: LibrarySelectionPresenter
    val downloadProgressManager: DownloadProgressManager
    val downloadPresenter: ResourceDownloadPresenter
    val resourcePresenter: ResourcePresenter
    val showDownloadButton: Boolean

    fun shouldShowCustomButton(info: IResourceInfo): Boolean

    fun customButtonClicked(info: IResourceInfo)

    fun showKebabMenu(resourceIds: List<String>)

    fun handleResourceSelected(resourceId: String, b: Boolean)
}
