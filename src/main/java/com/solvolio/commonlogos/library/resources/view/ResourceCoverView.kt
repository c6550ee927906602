/*
 * Image view that shows a placeholder first, then loads a resource's cover from the service on a
 * background thread.
 */
package com.solvolio.commonlogos.library.resources.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.solvolio.commonlogos.*
import com.solvolio.digitallibrary.IResourceInfo
import java.net.URL
import kotlin.concurrent.thread

class ResourceCoverView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun setResourceAsync(info: IResourceInfo) {
        setImageResource(R.drawable.cover_placeholder)
        // The tag records which resource the view was last bound to, so a reused view ignores
        // covers that arrive for earlier resources.
        tag = info.resourceId
        thread {
            val cover = try {
                URL(CommonLogosServices.getServiceUrl("covers/${info.resourceId}")).openStream().use(BitmapFactory::decodeStream)
            } catch (e: Exception) {
                // Any download or decode failure leaves the placeholder in place.
                null
            }
            if (cover != null) post { if (tag == info.resourceId) setImageBitmap(cover) }
        }
    }
}
