package ru.zenrenix.www.candidate.candidatecarattribute.domain

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.core.domain.attributes.Attribute

/**
 * The candidate car's attributes: kept locally per car, first seeded from the server's list.
 */
interface CarAttributesRepository {
    fun getCarAttributes(carId: Long): Single<List<Attribute>>
    fun saveAttributes(attributes: List<Attribute>): Completable
    fun getNextStep(): CarAttributeRouter
}
