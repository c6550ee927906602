/*
 * Supplies the rows for the add-card dialog of each card kind. The base class loads its rows in
 * prepareData and hands them to the base dialog as its single top list. By default the rows are
 * catalog resources in any download state that carry the kind's trait, sorted by title ascending.
 * Subclasses replace loadRows with a string-array resource or a JSON list fetched from a service
 * URL.
 */
package com.solvolio.commonlogos.homepage.addcard.view

import com.solvolio.commonlogos.*
import com.solvolio.commonlogos.homepage.addcard.model.*
import com.solvolio.commonlogos.library.resources.view.ResourcesKebabMenu
import com.solvolio.digitallibrary.IResourceInfoUtility
import com.solvolio.utility.android.ApplicationUtility
import java.net.URL
import org.json.JSONArray

abstract class AddCardKindDialogFragment(private val kind: AddCardGroupKind) : DialogFragmentBase() {
    /**
     * Stays empty until prepareData runs, so a dialog built before that shows no rows.
     */
    private var rows = emptyList<IAddCardRow>()

    /**
     * Each resource row uses the best title, or an empty string when none is set, and opens the
     * resource by its id.
     */
    open fun loadRows(): List<IAddCardRow> = CommonLogosServices.getLibraryCatalog()
        .getResourceInfos(null, true, kind.trait, null, ResourcesKebabMenu.RESOURCE_FIELDS)
        .map { LocationAddCardRow(IResourceInfoUtility.getBestTitle(it).orEmpty(), "resource", it.resourceId) }

    override fun prepareData() { rows = loadRows() }

    override fun getDialogTitle() = kind.title

    override fun getTopAddCardListInfo() = AddCardListInfo(kind.title, rows)
}

class LayoutsDialogFragment : AddCardKindDialogFragment(AddCardGroupKind.LAYOUT) {
    companion object {
        fun newInstance() = LayoutsDialogFragment()
    }

    override fun loadRows() = ApplicationUtility.getApplicationContext().resources.getStringArray(R.array.layout_names)
        .map { LocationAddCardRow(it, "layout", it) }
}

class DevotionalDialogFragment : AddCardKindDialogFragment(AddCardGroupKind.DEVOTIONAL) {
    companion object {
        fun newInstance() = DevotionalDialogFragment()
    }
}

class LectionaryDialogFragment : AddCardKindDialogFragment(AddCardGroupKind.LECTIONARY) {
    companion object {
        fun newInstance() = LectionaryDialogFragment()
    }
}

class PrayerListDialogFragment : AddCardKindDialogFragment(AddCardGroupKind.PRAYER_LIST) {
    companion object {
        fun newInstance() = PrayerListDialogFragment()
    }

    /**
     * Downloads and parses the list on the calling thread. Each array entry becomes both the row
     * title and the panel name.
     */
    override fun loadRows() = JSONArray(URL(CommonLogosServices.getServiceUrl("prayerlists.json")).readText())
        .let { names -> List(names.length()) { LocationAddCardRow(names.getString(it), "prayerlist", names.getString(it)) } }
}
