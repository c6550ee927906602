/*
 * Builds a bottom-sheet action menu for a set of selected resource IDs. At construction it loads
 * infos for those IDs from the library catalog and wraps them in ResourcesActionHandlers. Each
 * action group is made visible only if some item qualifies, and each button the group references
 * is wired to the matching handler. Every handler's extra click callback calls finish, which
 * dismisses the sheet and leaves selection mode. If no group ends up visible, show calls finish
 * instead of displaying the sheet.
 */
package com.solvolio.commonlogos.library.resources.view

import android.content.Context
import android.view.View

import com.solvolio.architecture.ExpandedBottomSheetDialog
import com.solvolio.commonlogos.LogosServices
import com.solvolio.commonlogos.databinding.LibraryItemsKebabMenuBinding
import com.solvolio.commonlogos.library.resources.presenter.LibrarySelectionPresenter
import com.solvolio.commonlogos.library.resources.presenter.ResourceDownloadPresenter
import com.solvolio.digitallibrary.ResourceField
import com.solvolio.digitallibrary.ResourceFieldSet

class ResourcesKebabMenu(context: Context, val resourceIds: List<String>, private val selectionPresenter: LibrarySelectionPresenter, downloadPresenter: ResourceDownloadPresenter) : ExpandedBottomSheetDialog(context) {
    private var doNotShow = false

    companion object {
        /**
         * Fields requested from the catalog for each selected resource when the menu is built.
         */
        val RESOURCE_FIELDS = ResourceFieldSet(ResourceField.RESOURCE_ID, ResourceField.VERSION, ResourceField.TITLE,
                ResourceField.ABBREVIATED_TITLE, ResourceField.USER_TAGS, ResourceField.AUTHORS,
                ResourceField.DOWNLOAD_STATE, ResourceField.TRAITS, ResourceField.CUSTOM_TITLE,
                ResourceField.CUSTOM_ABBREVIATED_TITLE, ResourceField.SUPPORTED_PLATFORMS)
    }

    init {
        val binding = LibraryItemsKebabMenuBinding.inflate(layoutInflater)
        // The content view must be set before the findViewById lookups below, which search the
        // dialog's content.
        setContentView(binding.root)

        val infos =
                LogosServices.getLibraryCatalog().getResourceInfosForResourceIds(resourceIds, RESOURCE_FIELDS)
        val handlers = ResourcesActionHandlers(infos, downloadPresenter)

        binding.downloadGroup.visibility = if (handlers.isDownloadable()) View.VISIBLE else View.GONE
        // Buttons are found through the group's referenced IDs, and IDs with no matching view are
        // dropped. Listeners are attached even when the group is hidden.
        for (downloadButton in binding.downloadGroup.referencedIds.mapNotNull { findViewById<View>(it) }) {
            handlers.setupDownloadButtonHandler(context, downloadButton) { finish() }
        }

        binding.removeGroup.visibility = if (handlers.isRemovable()) View.VISIBLE else View.GONE
        for (removeButton in binding.removeGroup.referencedIds.mapNotNull { findViewById<View>(it) }) {
            handlers.setupRemoveButtonHandler(removeButton) { finish() }
        }

        binding.readLaterAddGroup.visibility = if (handlers.isAddableToReadLater()) View.VISIBLE else View.GONE
        for (readLaterAddButton in binding.readLaterAddGroup.referencedIds.mapNotNull { findViewById<View>(it) }) {
            // After an add, the selection presenter receives the Int returned by the Read Later
            // helper.
            handlers.setupAddToReadLaterButtonHandler(readLaterAddButton,
                    { selectionPresenter.afterAddToReadLater(it) }, { finish() })
        }

        binding.readLaterRemoveGroup.visibility = if (handlers.isRemovableFromReadLater()) View.VISIBLE else View.GONE
        for (readLaterRemoveButton in binding.readLaterRemoveGroup.referencedIds.mapNotNull { findViewById<View>(it) }) {
            handlers.setupRemoveFromReadLaterButtonHandler(readLaterRemoveButton) { finish() }
        }

        // The menu is skipped when no action applies to the selection
        doNotShow = binding.removeGroup.visibility != View.VISIBLE
                && binding.downloadGroup.visibility != View.VISIBLE
                && binding.readLaterAddGroup.visibility != View.VISIBLE
                && binding.readLaterRemoveGroup.visibility != View.VISIBLE
    }

    /**
     * doNotShow is fixed during init, so visibility is not recomputed here.
     */
    override fun show() {
        if (doNotShow)
            // Even when nothing is shown, finish still runs, so selection mode is switched off.
            finish()
        else
            super.show()
    }

    fun finish() {
        dismiss()
        // Every action button routes through here, so any completed action also ends selection
        // mode.
        selectionPresenter.isSelectMode = false
    }
}
