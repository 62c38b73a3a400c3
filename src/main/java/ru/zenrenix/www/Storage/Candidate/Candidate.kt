package ru.zenrenix.www.Storage.Candidate

import ru.zenrenix.www.Preferences

/** The candidate registration of the older app versions. */
object Candidate {

    /** True when a candidate registered with the older registration has an id from the server. */
    fun candidateIsAuthorizedLegacy(): Boolean = (Preferences.getCandidateRemoteId() ?: 0) > 0
}
