/*
 * Holds one immutable snapshot of the candidate flow's state. It combines the candidate data, the
 * current and next worksheets, button flags, progress counters, loading and status values, the
 * remote id, and an optional camera target.
 */
package ru.zenrenix.www.candidate.candidatemain.domain

import android.net.Uri
import java.util.Optional
import ru.zenrenix.www.candidate.CandidateData
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhoto

/**
 * Only isTablet lacks a default, so every other field starts empty, zero, false or None. Updates
 * are made with copy, and equality compares all fields, including the contents of cameraUri's
 * Optional.
 */
data class CandidateMainState(
    val isTablet: Boolean,
    val candidateData: CandidateData = CandidateData(),
    val nextButtonEnabled: Boolean = false,
    val sendButtonEnabled: Boolean = false,
    val currentSheet: CandidateWorksheet = CandidateWorksheet.EmptySheet,
    val progressState: ProgressState = ProgressState.None,
    val nextStepSheet: CandidateWorksheet = CandidateWorksheet.Worksheet,
    val progress: Int = 0,
    val progressMax: Int = 0,
    val status: CandidateStatus = CandidateStatus.None,
    val loadingState: LoadingDataState = LoadingDataState.None,
    val loadingPhotoSend: LoadingDataState = LoadingDataState.None,
    val requiredFields: List<String> = listOf(),
    val startTimer: Boolean = false,
    val token: String = "",
    val remoteCandidateId: Int = 0,
    val statusIsLoaded: Boolean = false,
    val skipConditionFragment: Boolean = false,
    val photoCount: Int = 0,
    val popUpReferralFragment: Boolean = false,
    val needGetSettings: Boolean = false,
    val finishWhenError: Boolean = false,
    val cameraUri: Optional<Uri> = Optional.empty(),
    val photoInspection: CandidatePhoto? = null
)
