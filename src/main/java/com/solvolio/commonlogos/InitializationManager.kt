package com.solvolio.commonlogos

import android.content.Context
import android.preference.PreferenceManager

class InitializationManager(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun hasInitialized() = preferences.getBoolean(KEY, false)

    fun initialize() {
        preferences.edit().putBoolean(KEY, true).commit()
        CommonLogosServices.getLibraryCatalog().startUpdatingLibrary()
    }

    private companion object {
        const val KEY = "Initialized"
    }
}
