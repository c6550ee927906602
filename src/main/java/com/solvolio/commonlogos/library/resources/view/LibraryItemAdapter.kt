/*
 * Fills a recycler view of library resources from a database cursor, one row per record.
 * onBindViewHolder turns the current record into a ResourceInfo and hands it, with the current
 * select mode, to a ViewHolder. The ViewHolder sets the cover, title, authors, reading progress,
 * the audio, download and custom buttons, and click handling. Each ViewHolder owns a download
 * progress updater that is started once and retargeted on every bind. The parent fragment supplies
 * the presenters, menu and navigation actions, and selection state lives in its selection
 * presenter.
 */
package com.solvolio.commonlogos.library.resources.view

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solvolio.architecture.CursorRecyclerViewAdapter
import com.solvolio.commonlogos.R
import com.solvolio.commonlogos.TrackerUtility
import com.solvolio.commonlogos.databinding.LibraryItemBinding
import com.solvolio.commonlogos.library.resources.presenter.LibrarySelectionPresenter
import com.solvolio.commonlogos.library.resources.presenter.isDownloadable
import com.solvolio.commonlogos.library.resources.viewinterface.ILibraryParentFragment
import com.solvolio.digitallibrary.IResourceInfoUtility
import com.solvolio.digitallibrary.LibraryCatalog
import com.solvolio.digitallibrary.ResourceInfo
import com.solvolio.utility.StringUtility

class LibraryItemAdapter(context: Context, private val libraryParentFragment: ILibraryParentFragment) :
        CursorRecyclerViewAdapter<LibraryItemAdapter.ViewHolder>(context, null) {

    /**
     * Read once from resources, so the layout choice holds for the adapter's whole lifetime.
     */
    private val tabletMode: Boolean
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Shared with the parent fragment; the select mode and selected ids read during binding come
     * from here.
     */
    val selectionPresenter: LibrarySelectionPresenter = libraryParentFragment.selectionPresenter
    
    init {
        tabletMode = context.resources.getBoolean(R.bool.library_enable_tablet_mode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewBinding = LibraryItemBinding.inflate(inflater, parent, false)
        return ViewHolder(viewBinding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, cursor: Cursor) {
        val selectMode = selectionPresenter.isSelectMode
        // Builds the ResourceInfo from the cursor's current record using the fields listed in
        // RESOURCE_FIELDS.
        val resourceInfo = LibraryCatalog.createResourceInfoFromRecord(cursor, LibraryResourceListFragment.RESOURCE_FIELDS)
        viewHolder.bind(resourceInfo, selectMode)
    }

    inner class ViewHolder(private val viewBinding: LibraryItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        // Tablet mode uses the circular reading progress indicator; otherwise the small one
        private var readingProgress = if (tabletMode)  viewBinding.readingProgressIndicatorCircle else viewBinding.readingProgressIndicatorSmall
        private val downloadProgressViewUpdater =
            DownloadProgressViewUpdater(libraryParentFragment.downloadProgressManager)

        init {
            // Registered once per holder; because holders are recycled, setResourceId in bind
            // decides which resource's progress events this row shows.
            downloadProgressViewUpdater.startMonitoring(
                viewBinding.libraryInfoDownloadProgress,
                viewBinding.libraryInfoDownload
            )
        }

        fun bind(resourceInfo: ResourceInfo, selectMode: Boolean) {
            val resourceId = resourceInfo.resourceId
            // Comes first, hiding the progress circle left over from the previous resource before
            // the row is filled.
            downloadProgressViewUpdater.setResourceId(resourceId)
            viewBinding.libraryInfoCover.setResourceAsync(resourceInfo)
            viewBinding.libraryInfoTitle.text = IResourceInfoUtility.getBestTitle(resourceInfo)
            viewBinding.libraryInfoDescription.text = StringUtility.join(resourceInfo.authors, "; ")

            readingProgress.setResource(resourceId, resourceInfo.version)

            val actionHandlers = ResourceActionHandlers(resourceInfo, libraryParentFragment,
                libraryParentFragment.downloadPresenter,
                libraryParentFragment.resourcePresenter)

            // Determine the states of the buttons and how to handle user interaction with them.
            readingProgress.visibility = View.VISIBLE

            val audioButton = viewBinding.libraryInfoAudio
            actionHandlers.setupAudioButtonUI(audioButton)
            actionHandlers.setupAudioButtonHandler(audioButton)
            audioButton.isEnabled = !selectMode

            val downloadButton = viewBinding.libraryInfoDownload
            actionHandlers.setupDownloadButtonHandler(downloadButton)
            // Reset to visible because a recycled row may have been hidden; the updater hides it
            // again when a progress event for this resource arrives.
            downloadButton.visibility = View.VISIBLE
            // A local resource shows the checkmark even if it is also downloadable; only a
            // resource that is neither local nor downloadable hides the button here.
            if (resourceInfo.downloadState.isLocal) {
                downloadButton.setImageResource(R.drawable.ic_checkmark)
            } else if (isDownloadable(resourceInfo)) {
                downloadButton.setImageResource(R.drawable.ic_download)
            } else {
                downloadButton.visibility = View.GONE
            }
            downloadButton.isEnabled = !selectMode
            // Applied last, so the parent fragment can hide the button whatever the download
            // state.
            if (!libraryParentFragment.showDownloadButton) {
                downloadButton.visibility = View.GONE
            }
            viewBinding.libraryItemKebabMenu.isEnabled = !selectMode

            val customButton = viewBinding.startReadingPlan
            customButton.visibility = if (libraryParentFragment.shouldShowCustomButton(resourceInfo)) View.VISIBLE else View.GONE
            customButton.setOnClickListener { libraryParentFragment.customButtonClicked(resourceInfo) }

            // Bind the listeners to the UI elements.
            // In select mode, tapping the row or the checkbox toggles the selection.
            if (!selectMode) {
                viewBinding.libraryItemKebabMenu.setOnClickListener { libraryParentFragment.showKebabMenu(listOf(resourceId)) }
                viewBinding.libraryInfoRow.setOnClickListener(OnItemRowClickListener(resourceId))
                viewBinding.libraryInfoRow.setOnLongClickListener(OnItemRowLongClickListener(resourceId))
                viewBinding.itemCheckbox.visibility = View.GONE
            } else {
                val cb = viewBinding.itemCheckbox
                cb.visibility = View.VISIBLE
                // Checked state comes from the presenter, so a recycled row shows the right
                // selection for its own resource.
                cb.isChecked = selectionPresenter.isSelected(resourceId)
                val selectListener = View.OnClickListener {
                    selectionPresenter.toggleSelect(resourceId)
                    // Rereads the presenter after toggling instead of flipping the box, keeping
                    // the checkbox in step with the stored selection.
                    cb.isChecked = selectionPresenter.isSelected(resourceId)
                }
                cb.setOnClickListener(selectListener)
                viewBinding.libraryInfoRow.setOnClickListener(selectListener)
            }
        }
    }

    private inner class OnItemRowClickListener(private val m_resourceId: String) : View.OnClickListener {
        override fun onClick(v: View) {
            TrackerUtility.sendEvent("Library", "Open Resource", "resourceId", m_resourceId)
            // Logs an Open Resource tracker event first, then asks the parent fragment to open the
            // resource, passing false.
            libraryParentFragment.handleResourceSelected(m_resourceId, false)
        }
    }

    private inner class OnItemRowLongClickListener(private val m_resourceId: String) : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            // Only a long press outside select mode enters select mode and selects the pressed
            // item; in select mode it does nothing. Returning true marks the event as consumed.
            if (!selectionPresenter.isSelectMode) {
                selectionPresenter.isSelectMode = true
                selectionPresenter.toggleSelect(m_resourceId)
            }
            return true
        }
    }
}
