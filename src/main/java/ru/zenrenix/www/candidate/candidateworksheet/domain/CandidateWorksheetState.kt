/*
 * Holds everything the candidate worksheet screen shows as one immutable data class, so a change
 * is made by copying it with new values.
 */
package ru.zenrenix.www.candidate.candidateworksheet.domain

import ru.zenrenix.www.candidate.CandidateData
import ru.zenrenix.www.candidate.CardState

/**
 * Every field has a default, so the no-argument constructor gives the start state: empty cards,
 * false flags, StartRoute and EmptyState.
 */
data class CandidateWorksheetState(
    val driverCardState: CardState = CardState.EmptyState,
    val carCardState: CardState = CardState.EmptyState,
    val photoCardState: CardState = CardState.EmptyState,
    val photoViewsCardIsVisible: Boolean = false,
    val worksheetIsDone: Boolean = false,
    val isCandidateDeleted: Boolean = false,
    val useReferralSystem: Boolean = false,
    val router: Router = Router.StartRoute,
    val candidate: CandidateData = CandidateData(),
    val resultState: CreationResultState = CreationResultState.EmptyState,
    val popUpReferralFragment: Boolean = false,
)
