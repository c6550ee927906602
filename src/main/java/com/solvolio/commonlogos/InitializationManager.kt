/*
 * Tracks first-run initialization as a preference flag; initialize sets it synchronously, then
 * starts the library catalog updating.
 */
package com.solvolio.commonlogos

import android.content.Context
import com.solvolio.utility.android.defaultPreferences

class InitializationManager(context: Context) {
    fun hasInitialized() = defaultPreferences.getBoolean("Initialized", false)

    fun initialize() {
        defaultPreferences.edit().putBoolean("Initialized", true).commit()
        CommonLogosServices.getLibraryCatalog().startUpdatingLibrary()
    }
}
