/*
 * Candidate statuses, each holding its lowercase wire string; only Stopped and Confirmed count as
 * successful.
 */
package ru.zenrenix.www.core.data.candidate

enum class CandidateStatus(private val status: String) {
    None("none"),
    New("new"),
    Confirmed("confirmed"),
    Rejected("rejected"),
    Deleted("deleted"),
    Loaded("loaded"),
    Stopped("stopped");

    fun getStatus() = status

    fun isSuccessCandidate() = this == Stopped || this == Confirmed
}
