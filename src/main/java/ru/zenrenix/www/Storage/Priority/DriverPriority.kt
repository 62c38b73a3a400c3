package ru.zenrenix.www.Storage.Priority

import java.io.Serializable

/** The driver's priority in the order queue and its parts: static, dynamic and by rating. */
data class DriverPriority(
    val staticValue: Int,
    val dynamicValue: Int,
    val ratingValue: Int,
    val commonValue: Int
) : Serializable
