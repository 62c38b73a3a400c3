package ru.zenrenix.www.candidate.candidatedriverattribute.domain

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.core.domain.attributes.Attribute

/**
 * The candidate driver's attributes: kept locally per driver, kept in step with the server's list.
 */
interface DriverAttributesRepository {
    fun getDriverAttributes(driverId: Long): Single<List<Attribute>>
    fun saveAttributes(attributes: List<Attribute>): Completable
    fun getNextStep(): DriverAttributeRouter
}
