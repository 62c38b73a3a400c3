/*
 * Holds the values entered or derived on the login screen as one immutable record, where every
 * field has a default so an empty instance can be created, and exposes a single check over the two
 * candidate password hashes.
 */
package ru.zenrenix.www.authorization.authlogin.domain

data class AuthLogin(
    val login: String = "",
    val isSuccessCandidate: Boolean = false,
    val candidatePasswordHash: String = "",
    val candidateNewPasswordHash: String = "",
    val candidateLogin: String = "",
    val carId: String = "",
    val password: String = "",
    val useCarId: Boolean = false,
    val isVisibleCandidatePassword: Boolean = false,
    val isProgress: Boolean = false,
    val isCandidate: Boolean = false,
    val isPasswordSaved: Boolean = false
) {
    /**
     * True when at least one of the two hashes has a non-whitespace character, so either hash
     * alone is enough.
     */
    fun isNotBlankPassword(): Boolean = candidatePasswordHash.isNotBlank() || candidateNewPasswordHash.isNotBlank()
}
