package com.solvolio.commonlogos.homepage.domain.factory.client

import android.preference.PreferenceManager
import com.solvolio.commonlogos.CommonLogosServices
import com.solvolio.utility.android.ApplicationUtility
import org.json.JSONArray
import java.net.URL

class ReadingPlanClient {
    private companion object {
        const val STARTED_PLANS_KEY = "StartedReadingPlans"

        var planTemplates: List<String>? = null
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationUtility.getApplicationContext())

    fun cachePlanTemplates() {
        if (planTemplates == null) {
            planTemplates = JSONArray(URL(CommonLogosServices.getServiceUrl("readingplans.json")).readText()).let { List(it.length(), it::getString) }
        }
    }

    val cachedPlanTemplates get() = planTemplates.orEmpty()

    val startedPlans: Set<String> get() = preferences.getStringSet(STARTED_PLANS_KEY, emptySet())!!

    fun startPlan(template: String) = preferences.edit().putStringSet(STARTED_PLANS_KEY, startedPlans + template).commit()
}
