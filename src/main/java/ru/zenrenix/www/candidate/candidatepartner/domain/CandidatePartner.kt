package ru.zenrenix.www.candidate.candidatepartner.domain

/**
 * A partner (park) the candidate can choose to work with.
 */
data class CandidatePartner(
    val id: Int,
    val name: String
)
