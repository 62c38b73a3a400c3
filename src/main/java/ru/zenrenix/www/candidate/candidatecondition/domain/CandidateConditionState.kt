/*
 * Immutable screen state that starts in Loading, with empty text, no route and both flags false.
 */
package ru.zenrenix.www.candidate.candidatecondition.domain

data class CandidateConditionState(
    val dataState: DataState = DataState.Loading,
    val router: Router = Router.None,
    val conditionText: String = "",
    val isConnectionError: Boolean = false,
    val setLocalCondition: Boolean = false
)
