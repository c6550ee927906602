/*
 * Plays a resource's audio, one track per presenter at a time. It uses the downloaded file when
 * that file exists and otherwise streams from the service URL.
 */
package com.solvolio.commonlogos.library.resources.presenter

import android.media.MediaPlayer
import com.solvolio.commonlogos.CommonLogosServices
import com.solvolio.digitallibrary.IResourceInfo

class ResourcePresenter {
    private var player: MediaPlayer? = null

    fun playAudio(info: IResourceInfo) {
        // Releases any earlier player, so starting new audio ends the previous track.
        player?.release()
        val file = CommonLogosServices.getLibraryCatalog().getResourceFile(info.resourceId)
        player = MediaPlayer().apply {
            setDataSource(if (file.exists()) file.path else CommonLogosServices.getServiceUrl("resources/${info.resourceId}"))
            // Playback starts only once asynchronous preparation has finished.
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }
}
