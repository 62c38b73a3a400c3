/*
 * Two inspection states, with a helper that tests for VERIFICATION.
 */
package ru.zenrenix.www.core.data.network.photoinspection

enum class PhotoInspectionStateResponse {

    IDLE,
    VERIFICATION;

    fun isVerification() = this == VERIFICATION

}
