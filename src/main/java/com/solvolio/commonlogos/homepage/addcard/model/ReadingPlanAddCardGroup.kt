/*
 * Builds the reading-plan card list from the started plans stored in preferences, sorted by name,
 * with each plan opening its own readingplan panel.
 */
package com.solvolio.commonlogos.homepage.addcard.model

import com.solvolio.commonlogos.homepage.domain.factory.client.ReadingPlanClient

class ReadingPlanAddCardGroup {
    fun getTopListInfo() = AddCardListInfo(AddCardGroupKind.READING_PLAN.title,
        ReadingPlanClient().startedPlans.sorted().map { LocationAddCardRow(it, "readingplan", it) })
}
