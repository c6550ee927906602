/*
 * Shows the library's resources in a RecyclerView fed by a catalog cursor. It queries again
 * whenever the catalog or the parent's selection changes. The parent fragment must implement
 * ILibraryParentFragment, or the cast throws.
 */
package com.solvolio.commonlogos.library.resources.view

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.*
import com.solvolio.commonlogos.CommonLogosServices
import com.solvolio.commonlogos.library.resources.viewinterface.ILibraryParentFragment

class LibraryResourceListFragment : Fragment() {
    companion object {
        val RESOURCE_FIELDS = ResourcesKebabMenu.RESOURCE_FIELDS
    }

    private lateinit var adapter: LibraryItemAdapter
    /**
     * Kept in a field so that the same instance can be removed in onDestroyView.
     */
    private val catalogListener = { refresh() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val parent = parentFragment as ILibraryParentFragment
        adapter = LibraryItemAdapter(requireActivity(), parent)
        (view as RecyclerView).adapter = adapter
        parent.selectionPresenter.addChangeListener(::refresh)
        CommonLogosServices.getLibraryCatalog().addChangeListener(catalogListener)
        refresh()
    }

    override fun onDestroyView() {
        CommonLogosServices.getLibraryCatalog().removeChangeListener(catalogListener)
        // Clears the adapter's cursor after unhooking the catalog, so no later catalog refresh can
        // replace it.
        adapter.changeCursor(null)
        super.onDestroyView()
    }

    private fun refresh() {
        // Audio-only mode comes from the parent's arguments; a missing flag, arguments or parent
        // means all resources are shown.
        val audioOnly = parentFragment?.arguments?.getBoolean("LibraryFragment.Audio") == true
        // Queries every download state, ascending by title, filtered to the audio trait when that
        // mode is on.
        adapter.changeCursor(CommonLogosServices.getLibraryCatalog().queryResourceInfos(null, true, if (audioOnly) "audio" else null, null, RESOURCE_FIELDS))
    }
}
