/*
 * Handles address strings in which the city name sits between two slashes, optionally also wrapped
 * in '*'. One function extracts the city, one strips it from the address, and one joins a zone
 * with that city.
 */
package ru.zenrenix.www.core.presentation.utils

/**
 * Возвращает наименование города из адреса
 */
fun getCityFromAddress(address: String): String {
    // Needs two slashes before the first ',' or '*': "Main st 1 /Town/ 5, x" gives "Town", and
    // fewer slashes give "".
    return address
        .substringBefore('*')
        .substringBefore(',')
        .substringBeforeLast('/')
        .substringAfterLast('/', "")
        .trim()
}

/**
 * Возвращает адрес без наименования города
 */
fun getAddressWithoutCity(address: String): String {
    var result = address
    val cityName = getCityFromAddress(address)

    if (cityName.isNotBlank()) {
        val fullCityName = "/$cityName/"
        val cityIndex = address.indexOf(fullCityName)
        // Only an exact "/city/" match is cut out, so "/ Town /" with inner spaces leaves the
        // address as it was.
        if (cityIndex >= 0) {
            val prefix = address.substring(0, cityIndex).trim()
            val suffix = address.substring(cityIndex + fullCityName.length).trim()
            // True (no space) when the prefix is empty or ends with '.', so "Main st 1" plus "apt
            // 2" gives "Main st 1 apt 2".
            val spaceCondition = prefix.lastOrNull()
                ?.let { lastSymbol -> lastSymbol == '.' } ?: true
            result = prefix +
                    (" ".takeUnless { spaceCondition } ?: "") +
                    suffix
        }
    }

    return result.replace("*$cityName*", "")
}

fun getZoneWithCityFromAddress(addressZone: String, address: String): String {
    return buildString {
        val city = getCityFromAddress(address)

        if (addressZone.isNotBlank()) {
            append(addressZone)
            if (city.isNotBlank()) {
                append(", ")
            }
        }

        if (city.isNotBlank()) {
            append(city)
        }
    }
}
