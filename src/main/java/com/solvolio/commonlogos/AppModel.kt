/*
 * Holds at most one pending navigation, a URI or a share intent, and carries it out when an
 * activity calls performRequestedNavigation; a newer request replaces an older one.
 */
package com.solvolio.commonlogos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.solvolio.commonlogos.app.MainActivity
import com.solvolio.workspace.model.WorkspaceManager

class AppModel {
    private var requestedNavigation: Any? = null

    fun requestNavigation(uri: Uri) { requestedNavigation = uri }

    fun requestNavigation(intent: Intent) { requestedNavigation = intent }

    fun performRequestedNavigation(activity: Activity) {
        val request = requestedNavigation ?: return
        // Cleared before acting, so the later call from MainActivity.onStart finds nothing to
        // repeat.
        requestedNavigation = null
        WorkspaceManager.openPanel(request as? Uri
            ?: Uri.parse("logos://search/" + Uri.encode((request as Intent).getStringExtra(Intent.EXTRA_TEXT))))
        if (activity !is MainActivity) {
            activity.startActivity(MainActivity.newIntent(activity).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }
    }
}
