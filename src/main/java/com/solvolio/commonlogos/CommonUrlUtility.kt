/*
 * Recognizes and converts the app's link URIs; each method returns null when the URI is not of its
 * kind.
 */
package com.solvolio.commonlogos

import android.net.Uri
import com.solvolio.workspace.model.WorkspaceResetKind
import java.io.IOException
import java.net.URL

object CommonUrlUtility {
    private const val RESET = "reset"

    @JvmStatic
    fun convertToLogosUri(uri: Uri) = uri.takeIf { it.scheme == "logos" && it.host != RESET }

    @JvmStatic
    fun findVotdAssetIDFromBibleLinkUri(uri: Uri) =
        uri.pathSegments.takeIf { uri.scheme in listOf("http", "https") && it.size == 2 && it[0] == "votd" }?.get(1)

    @JvmStatic
    fun createLogosUriFromVotdAssetID(assetId: String) = try {
        Uri.parse("logos://bible/" + Uri.encode(URL(CommonLogosServices.getServiceUrl("votd/$assetId")).readText().trim()))
    } catch (e: IOException) {
        null
    }

    @JvmStatic
    fun resetWorkspaceFromLogosLinkUri(uri: Uri) = if (uri.scheme == "logos" && uri.host == RESET)
        /**
         * The workspace parameter is matched to a constant name ignoring case; a missing or
         * unknown value gives null.
         */
        WorkspaceResetKind.values().find { it.name.equals(uri.getQueryParameter("workspace"), true) } else null
}
