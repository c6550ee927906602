/*
 * Shows the library screen for audio resources as a workspace modal with a shopping cart. The
 * constructor presets arguments that flag the audio library and its tracking page. The title comes
 * from the product configuration's audio feature entry. Both the toolbar navigation icon and the
 * device back button return one screen through the navigator.
 */
package com.solvolio.commonlogos.library.resources.view

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.solvolio.architecture.BackButtonLifecycleObserver
import com.solvolio.commonlogos.CommonLogosServices
import com.solvolio.commonlogos.app.AppFeature
import com.solvolio.navigation.ScreenNavigator
import com.solvolio.workspace.IWorkspaceModalFragment

class AudioLibraryFragment : LibraryFragmentBase(), IWorkspaceModalFragment {
    override val screenName: String = "AudioLibraryFragment"

    override val isShowShoppingCart: Boolean = true

    override fun getScreenTitle(isConnected: Boolean) : String {
        val featureInfo = CommonLogosServices.getProductConfiguration().appFeatureInfoMap[AppFeature.AUDIO]
        // Throws if the configuration has no audio feature entry or that entry has no title.
        return featureInfo?.title!!
    }

    override fun initializeToolbar(toolbar: Toolbar) {
        // onViewCreated sets the title and listeners on the toolbar stored here.
        this.toolbar = toolbar
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(toolbar) {
            title = getScreenTitle()
            // Tapping the navigation icon goes back one screen.
            setNavigationOnClickListener {
                ScreenNavigator.get(context)?.goBack()
            }
            setOnMenuItemClickListener { item -> optionsItemSelected(item) }
        }

        lifecycle.addObserver(BackButtonLifecycleObserver(activity) {
            ScreenNavigator.get(context)?.goBack()
        })
    }

    init {
        // Arguments are built in the constructor, so they are present before the fragment is
        // attached.
        val arguments = Bundle()
        arguments.putBoolean("LibraryFragment.Audio", true)
        arguments.putString("TrackerPage", "/audio")
        this.arguments = arguments
    }
}
