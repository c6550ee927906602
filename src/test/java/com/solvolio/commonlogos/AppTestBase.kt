/*
 * Gives Robolectric tests a base that drives the real app on a simulated device. Before each test
 * it mounts storage and points the service address at local files; helpers then sign in, set the
 * network, start and chain activities, and read or tap the visible text of screens. waitFor pumps
 * the main looper until a condition holds, and the other helpers lean on it for asynchronous work.
 * Activities started through start are tracked so finishing ones are torn down before the next
 * launch. AppRun walks the app from its launcher, driven by system properties.
 */
package com.solvolio.commonlogos

import android.app.*
import android.content.Intent
import android.net.*
import android.os.*
import android.preference.PreferenceManager
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.faithlife.account.OurAccountManager
import com.solvolio.commonlogos.app.MainActivity
import com.solvolio.commonlogos.databinding.LibraryItemBinding
import com.solvolio.commonlogos.firebase.FirebaseDynamicLinkManager
import com.solvolio.commonlogos.library.resources.view.*
import java.io.File
import md570baeabef330c093d1ae85f450db43a9.SplashScreen
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    val app = RuntimeEnvironment.getApplication() as OurApp
    // Getters, so each read sees the current preferences and catalog.
    val preferences get() = PreferenceManager.getDefaultSharedPreferences(app)
    val catalog get() = CommonLogosServices.getLibraryCatalog()
    // Queried again on every access, so assertions see current download and read-later state.
    val allResources get() = catalog.getResourceInfos(null, true, null, null, ResourcesKebabMenu.RESOURCE_FIELDS)
    // Controllers of activities launched by start, kept so finished ones can be destroyed.
    private val running = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUpDevice() {
        // Mounted by default; StartupTest switches it to removed to reach the no-SD-card screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Clears a deep link left over from an earlier test.
        FirebaseDynamicLinkManager.deepLink = null
        // Service requests read local files under stubs/service; cancelStopsTheRunningDownloads
        // later swaps in a local port that never answers.
        preferences.edit().putString("ServiceBaseUrl", File("stubs/service").toURI().toString()).commit()
    }

    fun signIn() {
        // OurAccountManager accepts any non-empty email and password.
        OurAccountManager.getInstance().signIn("me@example.com", "secret")
        // Marks the first-run steps as done, so startup skips the signals and unlocked screens.
        preferences.edit().putBoolean("Initialized", true).putBoolean("SignalsAllowed", true).putBoolean("BasicUnlockedShown", true).commit()
    }

    // Null clears the active network, which ConnectivityUtility reports as disconnected; a type
    // gives a connected network of that type.
    fun network(type: Int?) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        type?.let { ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED) })

    fun waitFor(condition: () -> Boolean) {
        // 500 tries with 10 ms sleeps: about five seconds plus looper time before it fails.
        repeat(500) {
            // Runs posted main-thread work, such as WorkspaceManager's listener, before each
            // check.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        // An AssertionError, so AppRun can treat a missing next activity as staying on the current
        // screen.
        throw AssertionError("Timed out")
    }

    fun fillCatalog() {
        catalog.runUpgrades({}, 1)
        // Waits for the library update to end, so tests start from a filled catalog.
        catalog.startUpdatingLibrary().join()
    }

    fun <T : Activity> start(activityClass: Class<T>, intent: Intent = Intent()): T {
        // filter copies the list first, which lets forEach remove entries from running.
        running.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); running -= it }
        // setClass keeps the intent's action, data and extras but aims it at the requested class;
        // setup runs the activity up to resumed.
        return Robolectric.buildActivity(activityClass, intent.setClass(app, activityClass)).also { running += it }.setup().get()
    }

    fun startApp(intent: Intent = Intent(Intent.ACTION_MAIN)) = start(SplashScreen::class.java, intent)

    // Waits for the activity to start another one and gives that intent.
    fun next(activity: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity consumes the intent it returns, so it is kept when found.
        waitFor { shadowOf(activity).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    @Suppress("UNCHECKED_CAST")
    fun startNext(activity: Activity) = next(activity).let { start(Class.forName(it.component!!.className) as Class<Activity>, it) }

    // The latest AlertDialog, which may already be dismissed.
    fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    // Depth-first; a view that is not visible hides its whole subtree, and buttons count because
    // they are TextViews.
    fun shown(view: View): List<TextView> = if (view.visibility != View.VISIBLE) emptyList() else if (view is TextView) listOf(view)
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { shown((view as ViewGroup).getChildAt(it)) }

    fun texts(view: View) = shown(view).map { it.text.toString() }

    // Throws when no visible text matches exactly.
    fun View.click(text: String) = shown(this).first { it.text.toString() == text }.let {
        val parent = it.parent as ViewGroup
        // Items inside an AdapterView are clicked through it; a text that is not clickable has its
        // parent's first child clicked instead.
        if (parent is AdapterView<*>) parent.performItemClick(it, parent.indexOfChild(it), 0) else (if (it.isClickable) it else parent.getChildAt(0)).performClick()
    }

    fun openLibrary(): Pair<AudioLibraryFragment, RecyclerView> {
        // Set here because openLibrary does not call signIn.
        preferences.edit().putBoolean("SignalsAllowed", true).commit()
        fillCatalog()
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.libraryWorkspaceButton).performClick()
        var list: RecyclerView? = null
        // Waits for two laid-out rows; getChildAt may give null before the list is inflated.
        waitFor { (main.findViewById<ViewGroup>(R.id.library_list)?.getChildAt(0) as? RecyclerView).also { list = it }?.childCount == 2 }
        // The library fragment is the last one added after the button click.
        return main.supportFragmentManager.fragments.last() as AudioLibraryFragment to list!!
    }

    // Binds the first row whose visible text includes the title; fails when none is laid out.
    fun RecyclerView.row(title: String) = LibraryItemBinding.bind((0 until childCount).map { getChildAt(it) }.first { title in texts(it) })
}

/**
 * Runs the app from its launcher as a device would (README): prints each screen's visible text,
 * fills its empty fields from -Dinput and taps the texts of -Dtaps in turn.
 */
class AppRun : AppTestBase() {
    @Test
    fun run() {
        // A missing property gives an empty queue.
        fun property(name: String) = System.getProperty(name, "").split(",").filter { it.isNotEmpty() }.toMutableList()
        val (inputs, taps) = property("input") to property("taps")
        val link = System.getProperty("link")?.let(Uri::parse)
        // With -Dlink the app starts by viewing that link, otherwise as a launcher start.
        var activity: Activity = startApp(Intent(if (link == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW, link))
        while (true) {
            // A new activity replaces the current one without printing; when none starts in time,
            // the current screen is printed and acted on.
            activity = try { startNext(activity) } catch (e: AssertionError) { null } ?: activity.also {
                // A showing dialog is handled in place of the activity beneath it.
                val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                val screen = dialog?.window?.decorView ?: activity.window.decorView
                println("[${activity.javaClass.simpleName}] " + texts(screen).joinToString(" | "))
                // Empty fields take inputs in order; once inputs run out, the remaining fields
                // stay empty.
                screen.touchables.filterIsInstance<EditText>().filter { it.text.isEmpty() && inputs.isNotEmpty() }.forEach { it.setText(inputs.removeAt(0)) }
                // The run ends when taps are used up.
                screen.click(taps.removeFirstOrNull() ?: return)
            }
        }
    }
}
