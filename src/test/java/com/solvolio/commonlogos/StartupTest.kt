/*
 * Walks the startup routes from the splash screen: the first-start catalog upgrade and its
 * progress dialog, the agreement dialog when the product is configured as the China app, sign-in
 * with the signals and unlocked screens, removed storage, and links or shared text turning into
 * workspace panels. nextName keeps only the simple class name of the next started activity.
 */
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
    fun firstStartUpgradesTheCatalogThenRoutesEachBranch() {
        val splash = startApp()
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertEquals("IntroSignInActivity", nextName(splash))
        // The upgrade dialog ends full at 10000 of 10000 and is dismissed.
        assertEquals(listOf(10000, 10000, false), listOf(dialog.max, dialog.progress, dialog.isShowing))
        val configuration = CommonLogosServices.getProductConfiguration()
        // Changed in place, so later startApp calls show the agreement dialog; declining finishes
        // the splash.
        configuration.isChinaApp = true
        val declined = startApp()
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor { declined.isFinishing }
        val agreed = startApp()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("IntroSignInActivity", nextName(agreed))
        // With the new intro off, a signed-out user goes straight to SignInActivity.
        configuration.showNewSignInIntro = false
        assertEquals("SignInActivity", nextName(startApp()))
        signIn()
        // Clears two flags that signIn set, so those screens come back.
        preferences.edit().remove("SignalsAllowed").remove("BasicUnlockedShown").commit()
        val signals = startNext(startApp())
        signals.window.decorView.click("Allow")
        val unlocked = startNext(signals)
        unlocked.window.decorView.click("Continue")
        assertEquals("MainActivity", nextName(unlocked))
        // The catalog fill after MainActivity ends with four resources.
        waitFor { allResources.size == 4 }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        // Removed storage leads to a screen showing only No SD card.
        assertEquals(listOf("No SD card"), texts(startNext(startApp()).findViewById(android.R.id.content)!!))
        assertEquals("TaskActivationActivity", nextName(startApp()))
        // The upgrade dialog shows only once across all the starts above.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ProgressDialog })
    }

    @Test
    fun signInNeedsBothFields() {
        val intro = start(IntroSignInActivity::class.java)
        intro.window.decorView.click("Sign in")
        val signIn = startNext(intro)
        val screen = signIn.window.decorView
        val (email, password) = screen.touchables.filterIsInstance<EditText>()
        email.setText("me@example.com")
        screen.click("Sign in")
        // With an empty password, that field shows Required.
        assertEquals("Required", password.error)
        password.setText("secret")
        screen.click("Sign in")
        next(signIn)
        // Once signed in, startup asks for signals permission next.
        assertEquals("RequestSignalsPermissionActivity", nextName(startApp()))
    }

    @Test
    fun linksOpenPanels() {
        // A link opened before sign-in is kept and becomes the first panel later.
        next(startApp(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.page.link/?link=logos://resource/RCL"))))
        signIn()
        // Starts the app with the intent, follows it to the next activity and gives the panel
        // URIs.
        fun open(intent: Intent) = startNext(startApp(intent)).let { WorkspaceManager.panels.map { it.toString() } }
        fun view(link: String) = open(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        open(Intent())
        view("logos://resource/ESV")
        view("https://example.com/votd/2026-12-18")
        // Waits until the three panels opened so far are saved.
        waitFor { WorkspaceManager.panels.size == 3 }
        // Shared text opens a search panel; a logosUri extra opens that URI.
        open(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "grace"))
        open(Intent().putExtra("logosUri", "logos://layout/Devotions"))
        assertEquals(listOf("logos://resource/RCL", "logos://resource/ESV", "logos://bible/John%203%3A16", "logos://search/grace",
            "logos://layout/Devotions"), view("https://example.com/unknown"))
        // Reset current drops the newest of the five panels; reset all empties the list.
        assertEquals(4, view("logos://reset?workspace=current").size)
        assertEquals(0, view("logos://reset?workspace=all").size)
    }

    @Test
    fun downloadedResourcesNeedAuthorization() {
        fillCatalog()
        signIn()
        catalog.setDownloadState("ESV", DownloadState.LOCAL)
        // A local resource sends startup to IntroSignInActivity even after signIn.
        assertEquals("IntroSignInActivity", nextName(startApp()))
    }
}
