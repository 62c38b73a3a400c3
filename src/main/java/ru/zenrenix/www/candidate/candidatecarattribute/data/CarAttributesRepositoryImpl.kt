/*
 * Keeps the stored attribute rows of one car in step with the attribute list held by
 * candidateSource, and returns them as domain attributes named in the current locale's language.
 * getCarAttributes reads the stored rows, either seeds them on first load or deletes and
 * re-inserts them against the source list, then reads them again and converts them through the
 * mapping functions in CarAttributesRepositoryImplKt. saveAttributes writes edited values back
 * into one of three value columns, which toAttribute later reads by type. getNextStep picks the
 * next screen from candidateSource.hasPhotoViews alone.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.data

import io.reactivex.Completable
import io.reactivex.Single
import java.time.ZoneOffset
import javax.inject.Inject
import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributeRouter
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributesRepository
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateCarAttributesDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarAttributeEntity
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.attributes.Attribute.BooleanAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.DateAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.DateTimeAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.EnumAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.NumberAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.NumberListAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.StringAttribute
import ru.zenrenix.www.core.presentation.extensions.toByte
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond

class CarAttributesRepositoryImpl @Inject constructor(
    private val candidateCarAttributesDao: CandidateCarAttributesDao,
    private val candidateSource: CandidateNetworkSource,
    private val localeSource: LocaleSource
) : CarAttributesRepository {

    override fun getCarAttributes(carId: Long): Single<List<Attribute>> {
        // Single.fromCallable defers all DAO and source access until subscription, and any
        // exception thrown inside, such as from checkNotNull in toCarAttributesEntity, reaches the
        // subscriber as an error.
        return Single.fromCallable {
            val carAttributes = candidateCarAttributesDao.getCarAttributes(carId)
            val candidateCarAttributes = candidateSource.carAttributes

            // An empty result is taken as a first load, so every source attribute whose record
            // value is non-null is stored with its default value; entries with a null value are
            // skipped because toCarAttributesEntity would throw on them.
            if (carAttributes.isEmpty()) {
                val createAttributes = arrayListOf<CandidateCarAttributeEntity>()
                candidateCarAttributes.forEach {
                    if (it.attributeRecord.value != null) {
                        createAttributes.add(it.toCarAttributesEntity(carId))
                    }
                }
                candidateCarAttributesDao.insertList(createAttributes)
            } else {
                // Remove stored attributes that the server no longer provides
                val deleteAttributes = carAttributes.filter { existedAttribute ->
                    candidateCarAttributes.all { newAttribute ->
                        newAttribute.id != existedAttribute.remoteAttributeId
                    }
                }
                // A stored row is removed only when its remoteAttributeId matches no source id;
                // with an empty source list every stored row is deleted.
                candidateCarAttributesDao.deleteList(deleteAttributes)

                // Rows already stored are not filtered out, so every source attribute with a value
                // is passed again with its default value, and how insertList treats ids that
                // already exist decides whether saved values survive.
                val insertAttributes =
                    candidateCarAttributes
                        .filter { it.attributeRecord.value != null }
                        .map { it.toCarAttributesEntity(carId) }
                candidateCarAttributesDao.insertList(insertAttributes)
            }

            // Reading again after the writes makes the result reflect what the DAO now holds
            // rather than the in-memory lists.
            val actualAttributes = candidateCarAttributesDao.getCarAttributes(carId)
            actualAttributes.map { carAttributeEntity ->
                carAttributeEntity.toAttribute(localeSource.getCurrentLocale().language)
            }
        }
    }

    override fun saveAttributes(attributes: List<Attribute>): Completable {
        // The three columns are written for each attribute in list order; an empty list completes
        // without touching the DAO.
        return Completable.fromAction {
            attributes.forEach { attribute ->
                // Only the value column matching the attribute type is filled
                var boolValue = false
                var stringValue = ""
                // Unused columns are reset to false, an empty string and 0.0, so the other columns
                // of the row are overwritten too.
                var floatValue = 0.0
                when (attribute) {
                    is BooleanAttribute -> {
                        boolValue = attribute.value
                    }
                    is DateAttribute -> {
                        floatValue = attribute.value.toEpochSecond().toDouble()
                    }
                    is DateTimeAttribute -> {
                        // Date-times become epoch seconds at UTC, stored as a Double, for example
                        // 1970-01-02T00:00 becomes 86400.0.
                        floatValue = attribute.value.toEpochSecond(ZoneOffset.UTC).toDouble()
                    }
                    is EnumAttribute -> {
                        // The chosen enum value id is stored as a Double, for example 3 becomes
                        // 3.0, which toAttribute reads back with toInt.
                        floatValue = attribute.valueId.toDouble()
                    }
                    is NumberAttribute -> {
                        floatValue = attribute.value
                    }
                    is NumberListAttribute -> {
                        floatValue = attribute.value.toDouble()
                    }
                    is StringAttribute -> {
                        stringValue = attribute.value
                    }
                }

                // Rows are matched by the local id, not by remoteId.
                candidateCarAttributesDao.updateCarAttribute(attribute.id, boolValue.toByte(), stringValue, floatValue)
            }
        }
    }

    override fun getNextStep(): CarAttributeRouter {
        return if (candidateSource.hasPhotoViews) CarAttributeRouter.RouteToPhoto else CarAttributeRouter.RouteToWorksheet
    }
}
