/*
 * Keeps a driver's attribute list in the local database in step with the network source, returns
 * it as domain attributes, and writes edited values back. `getDriverAttributes` reads the remote
 * list and deletes local rows that are no longer listed remotely. It then inserts every remote
 * attribute that has a value, reloads the driver's rows and localizes them. `saveAttributes`
 * spreads each value over three typed columns: a boolean byte, a string and a double. Two private
 * converters connect the layers: remote record to entity, seeded from `defaultValue`, and entity
 * to `Attribute`, selected by the stored type.
 */
package ru.zenrenix.www.candidate.candidatedriverattribute.data

import io.reactivex.Completable
import io.reactivex.Single
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import javax.inject.Inject
import ru.zenrenix.www.candidate.AttributeRecordValueTypeResponse
import ru.zenrenix.www.candidate.CandidateAttribute
import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.candidatecarattribute.data.mapAttributeTranslations
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributeRouter
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributesRepository
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeEnumValue
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverAttributesDao
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverAttributeEntity
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDate
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.core.presentation.extensions.toByte
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond

class DriverAttributesRepositoryImpl @Inject constructor(
    private val candidateDriverAttributesDao: CandidateDriverAttributesDao,
    private val candidateSource: CandidateNetworkSource,
    private val localeSource: LocaleSource
) : DriverAttributesRepository {

    /**
     * The work runs synchronously at subscription inside `fromCallable`, so any exception from the
     * DAO or the network source reaches subscribers as `onError`. The returned list is read back
     * from the database rather than built from the remote list.
     */
    override fun getDriverAttributes(driverId: Long): Single<List<Attribute>> = Single.fromCallable {

        val localAttributeEntities = candidateDriverAttributesDao.getDriverAttributes(driverId)
        // The property is read once, so the delete and the insert below work from the same
        // snapshot.
        val driverAttributes = candidateSource.driverAttributes

        // Both branches insert the same list; only an existing driver also has stale rows pruned.
        // Example: local rows with remote ids {1,2,3} and remote ids {2,3,4} delete the row for 1,
        // then insert 2, 3 and 4. The null-value filter is required because
        // `toDriverAttributesEntity` throws on a missing value.
        if (localAttributeEntities.isEmpty()) {
            // Если в базе никогда не было атрибутов для водителя
            candidateDriverAttributesDao.insertList(
                driverAttributes
                    .filter { it.attributeRecord.value != null }
                    .map { it.toDriverAttributesEntity(driverId) }
            )
        } else {
            // Удалим те локальные атрибуты, которых нет среди полученных
            candidateDriverAttributesDao.deleteList(
                localAttributeEntities.filter { entity -> driverAttributes.none { it.id == entity.remoteAttributeId } }
            )

            // Обновляем локальный список атрибутов

            candidateDriverAttributesDao.insertList(
                driverAttributes
                    .filter { it.attributeRecord.value != null }
                    .map { it.toDriverAttributesEntity(driverId) }
            )
        }

        // The current locale's language code selects the translated attribute names and enum
        // labels.
        return@fromCallable candidateDriverAttributesDao.getDriverAttributes(driverId)
            .map { it.toAttribute(localeSource.getCurrentLocale().language) }
    }

    /**
     * Each attribute becomes its own DAO update, in list order.
     */
    override fun saveAttributes(attributes: List<Attribute>): Completable = Completable.fromAction {
        attributes.forEach { attribute ->
            var boolValue = false
            // The columns a type doesn't use keep these defaults, so every update writes all three
            // columns. Example: a `NumberAttribute` of 3.5 writes byte 0, "" and 3.5.
            var stringValue = ""
            var numberValue = 0.0
            // Значение атрибута раскладывается по колонкам в зависимости от его типа
            when (attribute) {
                is Attribute.BooleanAttribute -> boolValue = attribute.value
                is Attribute.DateAttribute -> numberValue = attribute.value.toEpochSecond().toDouble()
                is Attribute.DateTimeAttribute -> numberValue = attribute.value.toEpochSecond(ZoneOffset.UTC).toDouble()
                is Attribute.EnumAttribute -> numberValue = attribute.valueId.toDouble()
                is Attribute.NumberAttribute -> numberValue = attribute.value
                is Attribute.NumberListAttribute -> numberValue = attribute.value
                is Attribute.StringAttribute -> stringValue = attribute.value
            }
            // The update is keyed by the local row `id`, not by `remoteAttributeId`.
            candidateDriverAttributesDao.updateDriverAttribute(
                attribute.id,
                boolValue.toByte(),
                stringValue,
                numberValue
            )
        }
    }

    /**
     * The next step is always the car route.
     */
    override fun getNextStep(): DriverAttributeRouter = DriverAttributeRouter.RouteToCar
}

/**
 * Precondition: `attributeRecord.value` is non-null; `getDriverAttributes` filters on this before
 * calling.
 */
private fun CandidateAttribute.toDriverAttributesEntity(driverId: Long): CandidateDriverAttributeEntity {

    val record = attributeRecord
    val recordValue = record.value ?: throw IllegalStateException("Required value was null.")

    // The shared fields are set once here; the BOOLEAN type is only a starting value, and every
    // branch sets its own type. The `when` below has no `else`, so it must list every response
    // type.
    val entity = CandidateDriverAttributeEntity(
        remoteAttributeId = id,
        attributeName = record.name,
        attributeNameTranslations = mapAttributeTranslations(record.translations),
        type = DBAttributeType.BOOLEAN,
        driverId = driverId
    )

    return when (recordValue.type) {
        // The strict parse accepts only the exact strings "true" and "false". Anything else, such
        // as "TRUE" or "", is stored as 0.
        AttributeRecordValueTypeResponse.BOOLEAN -> entity.copy(
            boolValue = recordValue.defaultValue.toBooleanStrictOrNull()?.toByte() ?: 0,
            type = DBAttributeType.BOOLEAN
        )
        // An unparsable default, such as "", falls back to 0.0, as in the other numeric branches.
        AttributeRecordValueTypeResponse.NUMBER -> entity.copy(
            floatValue = recordValue.defaultValue.toDoubleOrNull() ?: 0.0,
            numberFractionLength = recordValue.numberFractionLength,
            numberStep = recordValue.numberStep,
            numberMinValue = recordValue.numberMinValue,
            numberMaxValue = recordValue.numberMaxValue,
            type = DBAttributeType.NUMBER
        )
        AttributeRecordValueTypeResponse.NUMBER_LIST -> entity.copy(
            floatValue = recordValue.defaultValue.toDoubleOrNull() ?: 0.0,
            numberList = recordValue.numberList,
            type = DBAttributeType.NUMBER_LIST
        )
        AttributeRecordValueTypeResponse.STRING -> entity.copy(
            stringValue = recordValue.defaultValue,
            stringMaxLength = recordValue.stringMaxLength,
            type = DBAttributeType.STRING
        )
        // The enum options are serialized into two columns, names and translations, through
        // `AttributeTypeEntity`. The default is kept as a double and later read back as `valueId`
        // through `toInt()`; for example, "2" becomes 2.0 and then 2.
        AttributeRecordValueTypeResponse.ENUM -> {
            val enumList = recordValue.enumList
            val enumCandidateList = enumList.map {
                DBAttributeEnumValue(
                    name = it.name,
                    translations = mapAttributeTranslations(it.translations),
                    valueId = it.valueId
                )
            }
            entity.copy(
                floatValue = recordValue.defaultValue.toDoubleOrNull() ?: 0.0,
                enumList = AttributeTypeEntity.mapEnumList(enumCandidateList),
                enumListTranslations = AttributeTypeEntity.mapEnumListTranslations(enumCandidateList),
                type = DBAttributeType.ENUM
            )
        }
        // The default text is parsed as epoch seconds, matching what `saveAttributes` writes.
        AttributeRecordValueTypeResponse.DATE -> entity.copy(
            floatValue = recordValue.defaultValue.toDoubleOrNull() ?: 0.0,
            type = DBAttributeType.DATE
        )
        AttributeRecordValueTypeResponse.DATE_TIME -> entity.copy(
            floatValue = recordValue.defaultValue.toDoubleOrNull() ?: 0.0,
            dateTimeIsShowSeconds = recordValue.dateIsShowSeconds,
            type = DBAttributeType.DATE_TIME
        )
    }
}

/**
 * The stored `type` alone selects the subclass. Every branch passes the same fixed "" and 0
 * arguments, with a name localized by `langCode`.
 */
private fun CandidateDriverAttributeEntity.toAttribute(langCode: String): Attribute {
    return when (type) {
        // Any non-zero byte reads as true.
        DBAttributeType.BOOLEAN -> Attribute.BooleanAttribute(
            id,
            remoteAttributeId,
            getName(langCode),
            "",
            0,
            boolValue > 0
        )
        DBAttributeType.NUMBER -> Attribute.NumberAttribute(
            id,
            remoteAttributeId,
            getName(langCode),
            "",
            0,
            numberFractionLength,
            numberStep,
            numberMinValue,
            numberMaxValue,
            floatValue
        )
        DBAttributeType.NUMBER_LIST -> Attribute.NumberListAttribute(
            id,
            remoteAttributeId,
            getName(langCode),
            "",
            0,
            numberList,
            floatValue
        )
        DBAttributeType.STRING -> Attribute.StringAttribute(
            id,
            remoteAttributeId,
            getName(langCode),
            "",
            0,
            stringMaxLength,
            stringValue
        )
        // `toInt()` truncates the stored double to recover the selected `valueId`.
        DBAttributeType.ENUM -> Attribute.EnumAttribute(
            id,
            remoteAttributeId,
            getName(langCode),
            "",
            0,
            AttributeTypeEntity.getEnumList(enumList, enumListTranslations, langCode),
            floatValue.toInt()
        )
        // A stored value of 0 or less, including the 0.0 fallback for an unparsable default, is
        // replaced by the current time, so the epoch itself is never shown.
        DBAttributeType.DATE_TIME -> Attribute.DateTimeAttribute(
            id,
            remoteAttributeId,
            getName(langCode),
            "",
            0,
            dateTimeIsShowSeconds,
            (if (floatValue > 0) floatValue.toLong().epochSecondToLocalDateTime() else LocalDateTime.now())!!
        )
        // As with date-time, a non-positive stored value is replaced by today's date.
        DBAttributeType.DATE -> Attribute.DateAttribute(
            id,
            remoteAttributeId,
            getName(langCode),
            "",
            0,
            (if (floatValue > 0) floatValue.toLong().epochSecondToLocalDate() else LocalDate.now())!!
        )
    }
}
