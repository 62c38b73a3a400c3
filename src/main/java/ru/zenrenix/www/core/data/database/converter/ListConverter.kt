package ru.zenrenix.www.core.data.database.converter

/**
 * Преобразование строки, разделенной символом |, например 1|2|3|4|5|6,
 * в список; значения, для которых map вернул null, пропускаются.
 **/
internal fun <T> oldMapper(value: String, map: (String) -> T?): List<T> {
    // Blank input gives an empty list, not one entry mapped from the blank text.
    return if (value.isNotBlank()) {
        value.split('|').mapNotNull { map(it) }
    } else {
        emptyList()
    }
}
