/*
 * Models typed attributes as a closed hierarchy: every variant repeats the shared identity and
 * label fields declared abstract on the base class, then adds its own value and any limits for
 * that type. Because the class is sealed, a `when` over an Attribute can cover all seven variants
 * without an else branch. Data classes give each variant value equality and `copy`.
 */
package ru.zenrenix.www.core.domain.attributes

import java.time.LocalDate
import java.time.LocalDateTime

sealed class Attribute {
    /**
     * Every variant defaults id to 0 when the caller omits it, while remoteId has no default and
     * must always be passed.
     */
    abstract val id: Long
    abstract val remoteId: Int
    abstract val name: String
    abstract val shortName: String
    abstract val shortNameColor: Int

    data class StringAttribute(
        override val id: Long = 0,
        override val remoteId: Int,
        override val name: String,
        override val shortName: String,
        override val shortNameColor: Int,
        val maxLength: Int,
        val value: String
    ) : Attribute()

    /**
     * Step, min and max are only stored beside the value; the constructor does not check that
     * value lies within them.
     */
    data class NumberAttribute(
        override val id: Long = 0,
        override val remoteId: Int,
        override val name: String,
        override val shortName: String,
        override val shortNameColor: Int,
        val fractionLength: Int,
        val stepValue: Double,
        val minValue: Double,
        val maxValue: Double,
        val value: Double
    ) : Attribute()

    /**
     * valueId has the same Int type as the map's keys, so it can be used to look up its label.
     */
    data class EnumAttribute(
        override val id: Long = 0,
        override val remoteId: Int,
        override val name: String,
        override val shortName: String,
        override val shortNameColor: Int,
        val map: Map<Int, String>,
        val valueId: Int
    ) : Attribute()

    data class NumberListAttribute(
        override val id: Long = 0,
        override val remoteId: Int,
        override val name: String,
        override val shortName: String,
        override val shortNameColor: Int,
        val list: List<Double>,
        val value: Double
    ) : Attribute()

    data class DateAttribute(
        override val id: Long = 0,
        override val remoteId: Int,
        override val name: String,
        override val shortName: String,
        override val shortNameColor: Int,
        val value: LocalDate
    ) : Attribute()

    /**
     * isShowSeconds is only a flag; value keeps the full LocalDateTime, seconds included.
     */
    data class DateTimeAttribute(
        override val id: Long = 0,
        override val remoteId: Int,
        override val name: String,
        override val shortName: String,
        override val shortNameColor: Int,
        val isShowSeconds: Boolean,
        val value: LocalDateTime
    ) : Attribute()

    data class BooleanAttribute(
        override val id: Long = 0,
        override val remoteId: Int,
        override val name: String,
        override val shortName: String,
        override val shortNameColor: Int,
        val value: Boolean
    ) : Attribute()
}
