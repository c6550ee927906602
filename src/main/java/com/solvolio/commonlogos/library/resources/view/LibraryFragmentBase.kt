/*
 * Base screen for the library. It sets up the toolbar, creates the download progress manager and
 * download presenter for each view, and adds the resource list as a child fragment. It rebuilds
 * the toolbar menu whenever the selection presenter changes. Child list fragments reach these
 * presenters through the parent interface. Menu item ids are the string resource ids of their
 * labels, so optionsItemSelected dispatches on the same values that updateMenu adds.
 */
package com.solvolio.commonlogos.library.resources.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.*
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.solvolio.commonlogos.*
import com.solvolio.commonlogos.library.resources.presenter.*
import com.solvolio.commonlogos.library.resources.viewinterface.ILibraryParentFragment
import com.solvolio.digitallibrary.IResourceInfo
import com.solvolio.utility.ConnectivityUtility

abstract class LibraryFragmentBase : Fragment(R.layout.library_fragment), ILibraryParentFragment {
    open val screenName = "Library"
    open val isShowShoppingCart = false

    /**
     * updateMenu reads this right after initializeToolbar, so initializeToolbar has to assign it.
     */
    lateinit var toolbar: Toolbar

    override val selectionPresenter = LibrarySelectionPresenter()
    override lateinit var downloadProgressManager: DownloadProgressManager
    override lateinit var downloadPresenter: ResourceDownloadPresenter
    override val resourcePresenter = ResourcePresenter()
    override val showDownloadButton = true

    abstract fun getScreenTitle(isConnected: Boolean): String

    /**
     * The title depends on whether the device is connected at the moment of the call.
     */
    fun getScreenTitle() = getScreenTitle(ConnectivityUtility.isConnected(requireContext()))

    abstract fun initializeToolbar(toolbar: Toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initializeToolbar(view.findViewById(R.id.toolbar))
        downloadProgressManager = DownloadProgressManager()
        downloadPresenter = ResourceDownloadPresenter(CancelDownloadStatusView(view))
        selectionPresenter.addChangeListener(::updateMenu)
        updateMenu()
        // Runs only on first creation, because after a restore the fragment manager brings back
        // the list fragment and adding it again would show two.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.library_list, LibraryResourceListFragment()).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // The tracking page comes from the optional TrackerPage argument and may be null.
        TrackerUtility.sendEvent(screenName, "View", "page", arguments?.getString("TrackerPage"))
    }

    override fun onDestroyView() {
        // Stops status updates and progress listening before the view goes away, since
        // onViewCreated creates both again.
        downloadPresenter.stopShowingStatus()
        downloadProgressManager.stop()
        super.onDestroyView()
    }

    private fun updateMenu() = with(toolbar.menu) {
        clear()
        // In select mode the first item is Actions, which opens the kebab menu for the selected
        // ids; otherwise it is Select, which turns select mode on.
        val selectItem = if (selectionPresenter.isSelectMode) R.string.actions else R.string.select
        add(0, selectItem, 0, selectItem)
        if (isShowShoppingCart) add(0, R.string.cart, 0, R.string.cart)
    }

    fun optionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.string.select -> selectionPresenter.isSelectMode = true
            R.string.actions -> showKebabMenu(selectionPresenter.selectedIds)
            R.string.cart -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(CommonLogosServices.getServiceUrl("cart"))))
            else -> return false
        }
        return true
    }

    /**
     * By default, no row shows a custom button.
     */
    override fun shouldShowCustomButton(info: IResourceInfo) = false

    override fun customButtonClicked(info: IResourceInfo) {}

    override fun showKebabMenu(resourceIds: List<String>) =
        ResourcesKebabMenu(requireActivity(), resourceIds, selectionPresenter, downloadPresenter).show()

    override fun handleResourceSelected(resourceId: String, b: Boolean) {
        val appModel = CommonLogosServices.getAppModel()
        appModel.requestNavigation(Uri.parse("logos://resource/$resourceId"))
        appModel.performRequestedNavigation(requireActivity())
    }
}
