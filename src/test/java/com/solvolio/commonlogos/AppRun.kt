package com.solvolio.commonlogos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import org.junit.Test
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
        var activity: Activity = startApp(Intent(if (link == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW, link?.let(Uri::parse)))
        while (true) {
            val started = try { startNext(activity) } catch (e: AssertionError) { null }
            if (started != null) {
                activity = started
                continue
            }
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val screen = dialog?.window?.decorView ?: activity.window.decorView
            println("[${activity.javaClass.simpleName}${if (dialog != null) " dialog" else ""}] " + texts(screen).joinToString(" | "))
            screen.touchables.filterIsInstance<EditText>().filter { it.text.isEmpty() && inputs.isNotEmpty() }.forEach { it.setText(inputs.removeAt(0)) }
            if (taps.isEmpty()) break
            screen.click(taps.removeAt(0))
        }
    }
}
