/*
 * Defines the rows that the add-card dialogs list and the group that holds them; a location row
 * opens a panel at a logos URI built from its kind and name.
 */
package com.solvolio.commonlogos.homepage.addcard.model

import android.net.Uri
import com.solvolio.workspace.model.WorkspaceManager

interface IAddCardRow {
    val title: String

    fun action()
}

class AddCardListInfo(val title: String, val rows: List<IAddCardRow>)

class LocationAddCardRow(override val title: String, private val kind: String, private val name: String) : IAddCardRow {
    override fun action() = WorkspaceManager.openPanel(Uri.Builder().scheme("logos").authority(kind).appendPath(name).build())
}
