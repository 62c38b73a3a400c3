package ru.zenrenix.www.onboard.drivermanual.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface DriverManualInteractor : Interactor<DriverManualState> {

    fun loadVideos(): Completable

    fun onVideoWatched(url: String): Completable

    /**
     * Marks the manual as watched; true when the authorization comes next, else the main screen.
     */
    fun finishManual(): Boolean
}
