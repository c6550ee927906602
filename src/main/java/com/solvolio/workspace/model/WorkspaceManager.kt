/*
 * Keeps the open panel URIs as newline-separated text in the default preferences, reorders or
 * trims them, and after each save tells one listener on the main thread.
 */
package com.solvolio.workspace.model

import android.net.Uri
import android.os.*
import com.solvolio.utility.android.defaultPreferences

object WorkspaceManager {
    private const val PANELS_KEY = "WorkspacePanels"

    var changeListener: (() -> Unit)? = null

    val panels: List<Uri>
        get() = defaultPreferences.getString(PANELS_KEY, "")!!.lines().filter { it.isNotEmpty() }.map(Uri::parse)

    /**
     * Moves an open URI to the end instead of adding it twice: opening a in [a, b] gives [b, a].
     */
    fun openPanel(uri: Uri) = savePanels(panels - uri + uri)

    fun resetWorkspace(kind: WorkspaceResetKind) =
        savePanels(if (kind == WorkspaceResetKind.ALL) emptyList() else panels.dropLast(1))

    private fun savePanels(panels: List<Uri>) {
        defaultPreferences.edit().putString(PANELS_KEY, panels.joinToString("\n")).commit()
        // Posted rather than called, so the listener runs on the main thread after the commit.
        Handler(Looper.getMainLooper()).post { changeListener?.invoke() }
    }
}
