/*
 * Lists candidate statuses, each paired with its string form, and groups them through predicates;
 * one status may fall into several groups, e.g. Confirmed is accepted, successful and sent.
 */
package ru.zenrenix.www.candidate.candidatemain.domain

enum class CandidateStatus(val status: String) {
    None(""),

    New("new"),

    Confirmed("confirmed"),

    Rejected("rejected"),

    Deleted("deleted"),

    Loaded("loaded"),

    ErrorSending("errorSending"),

    WaitSending("waitSending"),

    Stopped("stopped");

    fun statusAccepted(): Boolean {
        return this == Confirmed || this == Deleted || this == Rejected
    }

    fun isDeleted() = this == Deleted

    fun isSuccessCandidate() = this == Stopped || this == Confirmed

    fun isNew() = this == New

    fun beforeSend(): Boolean {
        return this == None || this == Loaded
    }

    /**
     * ErrorSending counts as sent here, while WaitSending, Loaded, None and Stopped do not.
     */
    fun isWorksheetSent(): Boolean {
        return this == Confirmed || this == New || this == Rejected || this == Deleted || this == ErrorSending
    }
}
