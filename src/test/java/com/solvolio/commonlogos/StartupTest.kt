package com.solvolio.commonlogos

import android.app.ProgressDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class StartupTest : AppTestBase() {
    @Test
    fun firstStartUpgradesTheCatalogThenRoutesToSignIn() {
        val splash = startApp()
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertEquals(10000, dialog.max)
        assertEquals(IntroSignInActivity::class.java.name, next(splash).component!!.className)
        assertFalse(dialog.isShowing)
        assertFalse(catalog.needsUpgrade())
    }
}
