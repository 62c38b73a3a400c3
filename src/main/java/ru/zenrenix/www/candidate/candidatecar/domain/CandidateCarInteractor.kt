/*
 * Declares the car step's operations over CandidateCarState: storing and validating entered
 * fields, loading and saving the car, fetching models for a mark and advancing.
 */
package ru.zenrenix.www.candidate.candidatecar.domain

import io.reactivex.Completable
import io.reactivex.Single

import ru.zenrenix.www.core.domain.Interactor

interface CandidateCarInteractor : Interactor<CandidateCarState> {
    /**
     * routeToNext defaults to false, so by default callers only store the fields without
     * advancing.
     */
    fun checkCorrectCar(
        mark: String,
        model: String,
        color: String,
        number: String,
        year: String,
        routeToNext: Boolean = false
    )

    fun saveCar(): Completable
    fun getCar(): Single<CandidateCar>
    fun routeToNextStep()
    fun getCarModels(mark: String): Completable
}
