/*
 * Kinds of cards the home page can add, each with a title string and an optional catalog trait
 * that decides availability.
 */
package com.solvolio.commonlogos.homepage.addcard.model

import com.solvolio.commonlogos.*
import com.solvolio.digitallibrary.*
import com.solvolio.utility.android.ApplicationUtility

enum class AddCardGroupKind(private val titleId: Int, val trait: String? = null) {
    LAYOUT(R.string.homepage_add_card_layout_title),
    READING_PLAN(R.string.homepage_add_card_reading_plan_title),
    DEVOTIONAL(R.string.homepage_add_card_devotional_title, "devotional"),
    LECTIONARY(R.string.homepage_add_card_lectionary_title, "lectionary"),
    PRAYER_LIST(R.string.homepage_add_card_prayer_list_title);

    /**
     * Resolved from the application context on every read rather than stored.
     */
    val title: String get() = ApplicationUtility.getApplicationContext().getString(titleId)

    /**
     * No trait means always available; otherwise the catalog is queried on each read, and the kind
     * is available only if it returns at least one resource for the trait.
     */
    val available: Boolean
        get() = trait == null || CommonLogosServices.getLibraryCatalog()
            .getResourceInfos(null, true, trait, null, ResourceFieldSet(ResourceField.RESOURCE_ID)).isNotEmpty()
}
