/*
 * Maps car attributes between domain, network, global and database forms. toGlobalAttribute reads
 * the text in currentValue according to valueType and fills only the matching slot, leaving the
 * others false, zero or empty. The two entity mappers copy the fields and store the flag as 1 or
 * 0.
 */
package ru.zenrenix.www.carattribute.data

import java.time.ZoneOffset

import ru.zenrenix.www.carattribute.domain.CarAttribute
import ru.zenrenix.www.core.data.database.entity.CarAttributeEntity
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeResponse
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime
import ru.zenrenix.www.core.presentation.taximeter.GlobalAttribute
import ru.zenrenix.www.misc.Enums.AttrValueTypeEnum
import ru.zenrenix.www.misc.Enums.AttrValueTypeEnum.Bool
import ru.zenrenix.www.misc.Enums.AttrValueTypeEnum.Date
import ru.zenrenix.www.misc.Enums.AttrValueTypeEnum.DateTime
import ru.zenrenix.www.misc.Enums.AttrValueTypeEnum.Enum
import ru.zenrenix.www.misc.Enums.AttrValueTypeEnum.Num
import ru.zenrenix.www.misc.Enums.AttrValueTypeEnum.NumList
import ru.zenrenix.www.misc.Enums.AttrValueTypeEnum.Str

fun CarAttribute.toGlobalAttribute(): GlobalAttribute {

    val type = AttrValueTypeEnum.value(valueType)

    val floatValue = when (type) {
        // An Enum value becomes the attrIndex of the first entry whose text matches, or 0 when
        // none matches.
        Enum -> typeEnumValues.firstOrNull { it.strValue == currentValue }?.attrIndex?.toDouble() ?: .0
        Num, NumList -> currentValue.takeIf { it.isNotBlank() }?.toDouble() ?: .0
        DateTime, Date -> {
            // A blank date falls back to the current time in milliseconds. The result is the
            // LocalDateTime's seconds read as UTC, or 0 if the text is not a Long.
            currentValue.ifBlank {
                System.currentTimeMillis().toString()
            }.toLongOrNull()?.epochMilliToLocalDateTime()?.toEpochSecond(ZoneOffset.UTC)?.toDouble() ?: .0
        }
        else -> .0
    }

    return GlobalAttribute(
        id = id,
        boolValue = type == Bool && currentValue == "true",
        floatValue = floatValue.toFloat(),
        strValue = if (type == Str) currentValue else "",
        doubleValue = floatValue
    )
}

fun GlobalAttribute.toCarAttributeEntity(userId: Long, carId: Int): CarAttributeEntity {

    return CarAttributeEntity(
        userId = userId,
        carId = carId,
        id = id,
        boolValue = if (boolValue) 1 else 0,
        floatValue = floatValue,
        strValue = strValue
    )
}

fun CarAttributeResponse.toCarAttributeEntity(userId: Long, carId: Int): CarAttributeEntity {

    return CarAttributeEntity(
        userId = userId,
        carId = carId,
        id = id,
        boolValue = if (boolValue) 1 else 0,
        floatValue = floatValue,
        strValue = strValue
    )
}
