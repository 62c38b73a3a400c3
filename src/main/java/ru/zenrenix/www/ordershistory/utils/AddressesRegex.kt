package ru.zenrenix.www.ordershistory.utils

/**
 * A named place with its street in brackets, "Кафе Ромашка (ул. Ленина, 5) вход со двора": the
 * place and what follows the brackets are groups 1 and 3, the street is group 2.
 */
internal fun createAddressesRegex(): Regex = Regex("""^([^(]*)\(([^)]*)\)(.*)$""")

/**
 * A place without a house in brackets, "Аэропорт, терминал 1": the part before the first comma is
 * group 1, the rest group 2.
 */
internal fun createAddressesWithoutHouseRegex(): Regex = Regex("""^([^,]+),(.*)$""")
