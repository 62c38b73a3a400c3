package ru.zenrenix.www.candidate.candidatemain.domain

/** A load or send in the worksheet's main screen; None while nothing runs. */
sealed class LoadingDataState {

    object None : LoadingDataState()
}
