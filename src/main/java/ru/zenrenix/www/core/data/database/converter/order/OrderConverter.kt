/*
 * Gives Room a writer and a reader for each of five order enums. Room picks each pair by parameter
 * and return type, so every enum here needs both directions.
 */
package ru.zenrenix.www.core.data.database.converter.order

import androidx.room.TypeConverter

/**
 * Stores the order enums by constant name. A name that no longer exists reads back as the enum's
 * fallback (UNKNOWN, or NEW for the status) instead of failing the whole row.
 */
class OrderConverter {

    /**
     * Writes the constant name, so renaming a constant makes rows already stored read back through
     * the fallback.
     */
    @TypeConverter
    fun dBOrderStateToString(status: DBOrderStatus): String = status.name

    /**
     * valueOf throws on a name it lacks. runCatching turns that into null, and the elvis then
     * returns NEW.
     */
    @TypeConverter
    fun stringToDBOrderState(string: String): DBOrderStatus =
        runCatching { DBOrderStatus.valueOf(string) }.getOrNull() ?: DBOrderStatus.NEW

    @TypeConverter
    fun dBOrderClientSmsStatusToString(status: DBOrderClientSmsStatus): String = status.name

    @TypeConverter
    fun stringToDBOrderClientSmsStatus(string: String): DBOrderClientSmsStatus =
        runCatching { DBOrderClientSmsStatus.valueOf(string) }.getOrNull() ?: DBOrderClientSmsStatus.UNKNOWN

    @TypeConverter
    fun dBOrderClientCallStatusToString(status: DBOrderClientCallStatus): String = status.name

    /**
     * valueOf is case-sensitive: a stored "success" reads as UNKNOWN, and only "SUCCESS" gives
     * SUCCESS.
     */
    @TypeConverter
    fun stringToDBOrderClientCallStatus(string: String): DBOrderClientCallStatus =
        runCatching { DBOrderClientCallStatus.valueOf(string) }.getOrNull() ?: DBOrderClientCallStatus.UNKNOWN

    @TypeConverter
    fun dBOrderPaymentSystemToString(paymentSystem: DBOrderPaymentSystem): String = paymentSystem.name

    @TypeConverter
    fun stringToDBOrderPaymentSystem(string: String): DBOrderPaymentSystem =
        runCatching { DBOrderPaymentSystem.valueOf(string) }.getOrNull() ?: DBOrderPaymentSystem.UNKNOWN

    @TypeConverter
    fun dBOrderCreationWayToString(creationWay: DBOrderCreationWay): String = creationWay.name

    @TypeConverter
    fun stringToDBOrderCreationWay(string: String): DBOrderCreationWay =
        runCatching { DBOrderCreationWay.valueOf(string) }.getOrNull() ?: DBOrderCreationWay.UNKNOWN
}
