/*
 * The workspace screen: a ViewPager shows one panel per URI in WorkspaceManager.panels and is
 * rebuilt whenever the workspace reports a change and on each start. onStart first carries out any
 * pending navigation from AppModel, then rebuilds. Each panel is a scrollable text view chosen by
 * the URI's host: a resource's title and, when local, its file text; a search's matching titles;
 * otherwise the URI itself.
 */
package com.solvolio.commonlogos.app

import android.app.AlertDialog
import android.content.*
import android.net.Uri
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import com.solvolio.commonlogos.CommonLogosServices
import com.solvolio.commonlogos.databinding.WorkspaceBinding
import com.solvolio.commonlogos.homepage.addcard.presenter.AddCardPresenter
import com.solvolio.commonlogos.library.resources.view.*
import com.solvolio.digitallibrary.IResourceInfoUtility
import com.solvolio.navigation.ScreenNavigator
import com.solvolio.utility.android.defaultPreferences
import com.solvolio.workspace.model.WorkspaceManager

class MainActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, MainActivity::class.java)
    }

    private lateinit var binding: WorkspaceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WorkspaceBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.homeWorkspaceButton.setOnClickListener {
            val actions = AddCardPresenter(this).getTopAddCardActions()
            // Dialog items follow the action list's order, so the tapped index picks the matching
            // action.
            AlertDialog.Builder(this).setItems(actions.map { it.title }.toTypedArray()) { _, which -> actions[which].action() }.show()
        }
        binding.libraryWorkspaceButton.setOnClickListener { ScreenNavigator.get(this)!!.show(AudioLibraryFragment()) }
        WorkspaceManager.changeListener = ::showPanels
    }

    override fun onStart() {
        super.onStart()
        CommonLogosServices.getAppModel().performRequestedNavigation(this)
        showPanels()
    }

    private fun showPanels() {
        val panels = WorkspaceManager.panels
        // A fresh adapter over the panel list taken now; instantiateItem returns the panel view
        // itself as the page key, which isViewFromObject matches by identity.
        binding.workspaceViewPager.adapter = object : PagerAdapter() {
            override fun getCount() = panels.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int) = createPanelView(panels[position]).also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        // Selects the last panel: with three panels, index 2.
        binding.workspaceViewPager.currentItem = panels.size - 1
    }

    private fun createPanelView(location: Uri): View {
        val text = TextView(this)
        val panel = ScrollView(this)
        panel.addView(text)
        val catalog = CommonLogosServices.getLibraryCatalog()
        val name = location.lastPathSegment
        // A URI with no path segment queries an empty list, so no resource is found and the panel
        // falls through to the search and plain cases.
        val resource = if (location.host == "resource") catalog.getResourceInfosForResourceIds(listOfNotNull(name), ResourcesKebabMenu.RESOURCE_FIELDS).firstOrNull() else null
        text.text = when {
            resource != null -> {
                // Stores reading progress as a percent of the scrollable height: text 3000px tall
                // in a 1000px panel, scrolled 500px, gives 500*100/2000 = 25. When the text fits,
                // maxOf(1, …) keeps the divisor positive and the result clamps to 0..100.
                panel.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                    defaultPreferences.edit().putInt(
                        ReadingProgressIndicator.getPreferenceKey(resource.resourceId, resource.version),
                        (scrollY * 100 / maxOf(1, text.height - panel.height)).coerceIn(0, 100)).apply()
                }
                // A local resource's whole file is read on the main thread each time its panel is
                // created.
                IResourceInfoUtility.getBestTitle(resource) +
                    if (resource.downloadState.isLocal) "\n\n" + catalog.getResourceFile(resource.resourceId).readText() else ""
            }
            location.host == "search" -> catalog.getResourceInfos(null, true, null, name, ResourcesKebabMenu.RESOURCE_FIELDS)
                .joinToString("\n") { IResourceInfoUtility.getBestTitle(it).orEmpty() }
            else -> location.toString()
        }
        return panel
    }
}
