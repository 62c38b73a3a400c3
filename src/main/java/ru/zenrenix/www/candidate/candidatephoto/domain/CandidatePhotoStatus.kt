package ru.zenrenix.www.candidate.candidatephoto.domain

/** Stored as its name in CandidatePhotos.status. */
enum class CandidatePhotoStatus {
    WAITING_PHOTO,
    /** Sent to the service with the worksheet. */
    SENT,
    /** Its sending failed; it is not sent again until the candidate is reset. */
    ERROR
}
