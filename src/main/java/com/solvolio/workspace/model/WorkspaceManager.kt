package com.solvolio.workspace.model

import android.net.Uri
import android.os.*
import android.preference.PreferenceManager
import com.solvolio.utility.android.ApplicationUtility

object WorkspaceManager {
    private const val PANELS_KEY = "WorkspacePanels"

    var changeListener: (() -> Unit)? = null

    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(ApplicationUtility.getApplicationContext())

    val panels: List<Uri>
        get() = preferences.getString(PANELS_KEY, "")!!.lines().filter { it.isNotEmpty() }.map(Uri::parse)

    fun openPanel(uri: Uri) = savePanels(panels - uri + uri)

    fun resetWorkspace(kind: WorkspaceResetKind) =
        savePanels(if (kind == WorkspaceResetKind.ALL) emptyList() else panels.dropLast(1))

    private fun savePanels(panels: List<Uri>) {
        preferences.edit().putString(PANELS_KEY, panels.joinToString("\n")).commit()
        Handler(Looper.getMainLooper()).post { changeListener?.invoke() }
    }
}
