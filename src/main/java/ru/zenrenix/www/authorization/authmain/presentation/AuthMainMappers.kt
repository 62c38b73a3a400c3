package ru.zenrenix.www.authorization.authmain.presentation

import ru.zenrenix.www.authorization.R
import ru.zenrenix.www.authorization.authmain.domain.AuthSheet

/**
 * Maps a destination of the authorization graph to its sheet. Login shown to a candidate whose
 * worksheet was accepted counts as the candidate's start.
 */
fun Int.toAuthSheet(isSuccessCandidate: Boolean): AuthSheet = when (this) {
    R.id.fragment_start_destination -> AuthSheet.EmptySheet
    R.id.fragment_auth_login -> if (isSuccessCandidate) AuthSheet.SuccessCandidateStart else AuthSheet.LoginSheet
    R.id.fragment_auth_settings -> AuthSheet.SettingsSheet
    R.id.fragment_auth_quest -> AuthSheet.QuestSheet
    R.id.fragment_auth_sms -> AuthSheet.SmsSheet
    R.id.fragment_auth_result -> AuthSheet.ResultSheet
    R.id.fragment_connect_error -> AuthSheet.ErrorSheet(false)
    else -> AuthSheet.Unknown
}
