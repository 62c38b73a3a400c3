package ru.zenrenix.www.map.tmnavigator.domain

/**
 * The driver's photo and rating on the order history button; the defaults show no photo and hide
 * the rating.
 */
data class TmNavigatorDriverProfile(
    val photoUri: String = "",
    val rating: Float = 0F
)
