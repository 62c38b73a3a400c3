package ru.zenrenix.www.core.data.database.entity.candidate

/** The passport columns of a CandidateDriver row. */
data class CandidateDriverPassportEntity(
    val passNumber: String,
    val unixPassDate: Int,
    val passIssue: String
)
