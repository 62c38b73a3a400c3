/*
 * Immutable photo-flow state whose defaults mean nothing is loaded, inspected or pending;
 * cameraUri is an empty Optional rather than null.
 */
package ru.zenrenix.www.candidate.candidatephoto.domain

import android.net.Uri
import java.util.Optional

data class CandidatePhotoState(
    val list: List<CandidatePhoto> = emptyList(),
    val photoInspection: CandidatePhoto? = null,
    val isNeedCameraPermissions: Boolean = false,
    val cameraUri: Optional<Uri> = Optional.empty(),
    val isExit: Boolean = false
)
