/*
 * Data access for the candidate's car card. Lists and visibility flags come from the service
 * settings, the car is read and saved through Rx Singles, and getNextStep picks where the flow
 * goes after the car.
 */
package ru.zenrenix.www.candidate.candidatecar.data

import io.reactivex.Single
import ru.zenrenix.www.candidate.candidatecar.domain.CandidateCar
import ru.zenrenix.www.candidate.candidatecar.domain.Router

interface CandidateCarRepository {
    fun getCarColors(): List<String>
    fun getCarMarks(): List<String>
    fun getCarModels(mark: String): Single<List<String>>
    fun getMarkIsVisible(): Boolean
    fun getModelIsVisible(): Boolean
    fun getColorIsVisible(): Boolean
    fun getNumberIsVisible(): Boolean
    fun getYearIsVisible(): Boolean
    fun isCorrectColor(color: String): Boolean
    fun getCar(): Single<CandidateCar>
    /** Stores the car and gives its id. */
    fun saveCar(carId: Long, mark: String, model: String, color: String, number: String, year: String): Single<Long>
    fun getNextStep(carId: Long): Router
}
