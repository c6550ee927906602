/*
 * Reads reading-plan templates from a service JSON list and caches them once per process in a
 * companion field shared by every instance. Started plans are recorded as a string set in default
 * preferences.
 */
package com.solvolio.commonlogos.homepage.domain.factory.client

import com.solvolio.commonlogos.CommonLogosServices
import com.solvolio.utility.android.defaultPreferences
import java.net.URL
import org.json.JSONArray

class ReadingPlanClient {
    private companion object {
        const val STARTED_PLANS_KEY = "StartedReadingPlans"

        var planTemplates: List<String>? = null
    }

    fun cachePlanTemplates() {
        if (planTemplates == null) {
            // Performs a blocking download on the calling thread, and only when nothing is cached
            // yet.
            planTemplates = JSONArray(URL(CommonLogosServices.getServiceUrl("readingplans.json")).readText()).let { List(it.length(), it::getString) }
        }
    }

    /**
     * Empty until cachePlanTemplates has succeeded.
     */
    val cachedPlanTemplates get() = planTemplates.orEmpty()

    val startedPlans: Set<String> get() = defaultPreferences.getStringSet(STARTED_PLANS_KEY, emptySet())!!

    /**
     * Writes a new set; starting a template that is already started leaves the set unchanged.
     */
    fun startPlan(template: String) = defaultPreferences.edit().putStringSet(STARTED_PLANS_KEY, startedPlans + template).commit()
}
