package com.solvolio.commonlogos

import android.app.*
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.EditText
import com.solvolio.digitallibrary.DownloadState
import com.solvolio.workspace.model.WorkspaceManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.*

class StartupTest : AppTestBase() {
    private fun nextName(activity: Activity) = next(activity).component!!.className.substringAfterLast('.')

    @Test
    fun firstStartUpgradesTheCatalog() {
        val splash = startApp()
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertEquals("IntroSignInActivity", nextName(splash))
        assertEquals(listOf(10000, 10000), listOf(dialog.max, dialog.progress))
        assertFalse(dialog.isShowing)
        startApp()
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun routesEachBranch() {
        assertEquals("IntroSignInActivity", nextName(startApp()))
        CommonLogosServices.getProductConfiguration().showNewSignInIntro = false
        assertEquals("SignInActivity", nextName(startApp()))
        signIn()
        preferences.edit().remove("SignalsAllowed").remove("BasicUnlockedShown").commit()
        val signals = startNext(startApp())
        signals.window.decorView.click("Allow")
        val unlocked = startNext(signals)
        unlocked.window.decorView.click("Continue")
        assertEquals("MainActivity", nextName(unlocked))
        waitFor { allResources.size == 5 }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        assertEquals(listOf("No SD card"), texts(startNext(startApp()).findViewById(android.R.id.content)!!))
        assertEquals("TaskActivationActivity", nextName(startApp()))
    }

    @Test
    fun chinaTermsMustBeAgreed() {
        CommonLogosServices.getProductConfiguration().isChinaApp = true
        val declined = startApp()
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor { declined.isFinishing }
        val agreed = startApp()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("IntroSignInActivity", nextName(agreed))
    }

    @Test
    fun signInNeedsBothFields() {
        val intro = start(IntroSignInActivity::class.java)
        intro.window.decorView.click("Sign in")
        val signIn = startNext(intro)
        val (email, password) = signIn.window.decorView.touchables.filterIsInstance<EditText>()
        email.setText("me@example.com")
        signIn.window.decorView.click("Sign in")
        assertEquals("Required", password.error)
        password.setText("secret")
        signIn.window.decorView.click("Sign in")
        assertEquals(Intent.ACTION_MAIN, next(signIn).action)
        assertEquals("RequestSignalsPermissionActivity", nextName(startApp()))
    }

    @Test
    fun linksOpenPanels() {
        signIn()
        fun open(intent: Intent) = startNext(startApp(intent)).let { WorkspaceManager.panels.map { it.toString() } }
        fun view(link: String) = open(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        assertEquals(listOf("logos://resource/ESV"), view("logos://resource/ESV"))
        view("https://example.com/votd/2026-12-18")
        waitFor { WorkspaceManager.panels.last().toString() == "logos://bible/John%203%3A16" }
        assertEquals("logos://search/grace", open(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "grace")).last())
        assertEquals("logos://layout/Devotions", open(Intent().putExtra("logosUri", "logos://layout/Devotions")).last())
        assertEquals(4, view("https://example.com/unknown").size)
        assertEquals(3, view("logos://reset?workspace=current").size)
        assertEquals(0, view("logos://reset?workspace=all").size)
    }

    @Test
    fun dynamicLinkOpensAfterSignIn() {
        next(startApp(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.page.link/?link=logos://resource/RCL"))))
        signIn()
        startNext(startApp())
        assertEquals("logos://resource/RCL", WorkspaceManager.panels.last().toString())
    }

    @Test
    fun downloadedResourcesNeedAuthorization() {
        fillCatalog()
        signIn()
        catalog.setDownloadState("ESV", DownloadState.LOCAL)
        assertEquals("IntroSignInActivity", nextName(startApp()))
    }
}
