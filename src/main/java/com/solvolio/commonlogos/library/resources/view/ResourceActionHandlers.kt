/*
 * Wires one resource's audio and download buttons in a list row. Downloads are delegated to the
 * multi-resource handlers, built here for a one-item list.
 */
package com.solvolio.commonlogos.library.resources.view

import android.view.View
import com.solvolio.commonlogos.library.resources.presenter.*
import com.solvolio.commonlogos.library.resources.viewinterface.ILibraryParentFragment
import com.solvolio.digitallibrary.IResourceInfo

class ResourceActionHandlers(private val info: IResourceInfo, parent: ILibraryParentFragment,
        downloadPresenter: ResourceDownloadPresenter, private val resourcePresenter: ResourcePresenter) {
    private val handlers = ResourcesActionHandlers(listOf(info), downloadPresenter)

    /**
     * The audio button is shown only for resources with the audio trait and is removed from layout
     * otherwise.
     */
    fun setupAudioButtonUI(button: View) { button.visibility = if ("audio" in info.traits) View.VISIBLE else View.GONE }

    fun setupAudioButtonHandler(button: View) = button.setOnClickListener { resourcePresenter.playAudio(info) }

    fun setupDownloadButtonHandler(button: View) = handlers.setupDownloadButtonHandler(button.context, button) {}
}

/**
 * Lets an IntArray use list mapNotNull and drops null results. For example, [1, 2, 3] with a
 * transform that keeps odd numbers as strings gives ["1", "3"].
 */
fun <R : Any> IntArray.mapNotNull(transform: (Int) -> R?) = asList().mapNotNull(transform)
