/*
 * Picks a display title: the custom title first, then the full title, then the abbreviation.
 */
package com.solvolio.digitallibrary

object IResourceInfoUtility {
    fun getBestTitle(info: ResourceInfo): String? = info.customTitle ?: info.title ?: info.abbreviatedTitle
}
