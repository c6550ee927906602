package com.solvolio.digitallibrary

object IResourceInfoUtility {
    fun getBestTitle(info: IResourceInfo): String? = info.customTitle ?: info.title ?: info.abbreviatedTitle
}
