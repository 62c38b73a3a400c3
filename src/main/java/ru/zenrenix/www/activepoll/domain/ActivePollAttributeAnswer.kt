/*
 * Immutable answer for one attribute, keeping boolean, float, string and double value slots side
 * by side.
 */
package ru.zenrenix.www.activepoll.domain

data class ActivePollAttributeAnswer(
    val remoteId: Int = 0,
    val pollTypeId: Int = 0,
    val boolValue: Boolean = false,
    val floatValue: Float = 0F,
    val stringValue: String = "",
    val doubleValue: Double = 0.0
)
