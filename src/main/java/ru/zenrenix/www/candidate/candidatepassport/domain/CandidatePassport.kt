package ru.zenrenix.www.candidate.candidatepassport.domain

/**
 * The candidate's passport as the screen edits it; passDate is the typed dd.MM.yyyy text and
 * unixPassDate the same day in unix seconds (0 while not valid).
 */
data class CandidatePassport(
    val id: Long = 0L,
    val passNumber: String = "",
    val unixPassDate: Int = 0,
    val passIssue: String = "",
    val passDate: String = ""
)
