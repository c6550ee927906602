package com.solvolio.commonlogos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import org.junit.Test
import org.robolectric.Robolectric
import md570baeabef330c093d1ae85f450db43a9.SplashScreen
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the app from its launcher as a device would (README): prints each screen's visible text,
 * fills its empty fields from -Dinput and taps the texts of -Dtaps in turn.
 */
class AppRun : AppTestBase() {
    @Test
    fun run() {
        val link = System.getProperty("link")
        val inputs = System.getProperty("input", "").split(",").filter { it.isNotEmpty() }.toMutableList()
        val taps = System.getProperty("taps", "").split(",").filter { it.isNotEmpty() }.toMutableList()
        var started: Intent? = Intent(if (link == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW, link?.let(Uri::parse)).setClass(app, SplashScreen::class.java)
        val running = mutableListOf<ActivityController<Activity>>()
        lateinit var activity: Activity
        while (true) {
            if (started != null) {
                running.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); running -= it }
                @Suppress("UNCHECKED_CAST")
                running += Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup()
                activity = running.last().get()
                started = try { next(activity) } catch (e: AssertionError) { null }
                continue
            }
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val screen = dialog?.window?.decorView ?: activity.window.decorView
            println("[${activity.javaClass.simpleName}${if (dialog != null) " dialog" else ""}] " + texts(screen).joinToString(" | "))
            screen.touchables.filterIsInstance<EditText>().filter { it.text.isEmpty() && inputs.isNotEmpty() }.forEach { it.setText(inputs.removeAt(0)) }
            if (taps.isEmpty()) break
            screen.click(taps.removeAt(0))
            started = try { next(activity) } catch (e: AssertionError) { null }
        }
    }
}
