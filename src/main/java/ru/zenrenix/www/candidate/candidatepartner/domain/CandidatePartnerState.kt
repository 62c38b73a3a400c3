/*
 * Holds the loaded partners and the optional selection, both empty at first.
 */
package ru.zenrenix.www.candidate.candidatepartner.domain

import java.util.Optional

data class CandidatePartnerState(
    val partners: List<CandidatePartner> = emptyList(),
    val currentPartner: Optional<CandidatePartner> = Optional.empty(),
)
