package ru.zenrenix.www.candidate.candidatephoto.domain

/** A camera angle of the photo inspection: the service's id of the photo view and its name. */
data class CandidatePhotoCameraAngle(
    val id: Int,
    val name: String
)
