/*
 * Immutable candidate snapshot: status, token, passwords, remote ids and photo counters; its
 * defaults give status None, zero ids and counts, not deleted.
 */
package ru.zenrenix.www.candidate.candidatemain.domain

data class CandidateState(
    val remoteId: Int = 0,
    val status: CandidateStatus = CandidateStatus.None,
    val token: String = "",
    val rejectionText: String = "",
    val password: String = "",
    val newPassword: String = "",
    val remoteDriverId: Int = 0,
    val isDeleted: Boolean = false,
    val waitingPhotoCount: Int = 0,
    val errorPhotoCount: Int = 0
)
