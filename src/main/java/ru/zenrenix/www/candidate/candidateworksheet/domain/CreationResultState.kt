/*
 * Lists the outcomes of candidate creation as a sealed hierarchy, so a when over it can cover
 * every case without an else branch.
 */
package ru.zenrenix.www.candidate.candidateworksheet.domain

sealed class CreationResultState {

    object EmptyState : CreationResultState()

    object LoadedState : CreationResultState()

    data class RejectedState(
        val text: String,
    ) : CreationResultState()

    object ConfirmedState : CreationResultState()

    object DeletedState : CreationResultState()

    object ProgressState : CreationResultState()

    object ProgressPhotoState : CreationResultState()

    object ErrorPhotoState : CreationResultState()
}
