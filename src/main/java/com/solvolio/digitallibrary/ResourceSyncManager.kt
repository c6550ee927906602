package com.solvolio.digitallibrary

import android.preference.PreferenceManager
import com.solvolio.utility.android.ApplicationUtility

object ResourceSyncManager {
    private const val KEY = "ManuallyDownloadedResources"

    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(ApplicationUtility.getApplicationContext())

    fun getInstance() = this

    val manuallyDownloadedResourceIds: Set<String> get() = preferences.getStringSet(KEY, emptySet())!!

    fun addManuallyDownloadedResource(resourceId: String) =
        preferences.edit().putStringSet(KEY, manuallyDownloadedResourceIds + resourceId).commit()

    fun deleteForManuallyDownloadedResource(resourceId: String) =
        preferences.edit().putStringSet(KEY, manuallyDownloadedResourceIds - resourceId).commit()
}
