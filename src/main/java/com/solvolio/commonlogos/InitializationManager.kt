package com.solvolio.commonlogos

import android.content.Context
import com.solvolio.utility.android.defaultPreferences

class InitializationManager(context: Context) {

    fun hasInitialized() = defaultPreferences.getBoolean(KEY, false)

    fun initialize() {
        defaultPreferences.edit().putBoolean(KEY, true).commit()
        CommonLogosServices.getLibraryCatalog().startUpdatingLibrary()
    }

    private companion object {
        const val KEY = "Initialized"
    }
}
