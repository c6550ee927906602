/*
 * Adds or removes the read-later user tag on catalog resources and returns how many resources were
 * changed.
 */
package com.solvolio.digitallibrary

import com.solvolio.commonlogos.CommonLogosServices

object ReadLaterHelper {
    const val READ_LATER_TAG = "ReadLater"

    private val FIELDS = ResourceFieldSet(ResourceField.RESOURCE_ID, ResourceField.USER_TAGS)

    fun addToReadLater(resourceIds: List<String>) = updateTags(resourceIds, false) { it + READ_LATER_TAG }

    fun removeFromReadLater(resourceIds: List<String>) = updateTags(resourceIds, true) { it - READ_LATER_TAG }

    private fun updateTags(resourceIds: List<String>, inReadLater: Boolean, update: (List<String>) -> List<String>): Int {
        val catalog = CommonLogosServices.getLibraryCatalog()
        return catalog.getResourceInfosForResourceIds(resourceIds, FIELDS).count {
            // Skips resources already in the target state, so already-tagged resources are neither
            // counted nor tagged twice.
            it.isInReadLater == inReadLater && catalog.setUserTags(it.resourceId, update(it.userTags))
        }
    }
}
