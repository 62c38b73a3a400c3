/*
 * Splits a raw order address into a pair of texts using two lazily built regexes. The full pattern
 * is tried first, then one without a house part. If neither matches, the whole source comes back
 * with an empty second text. Both public overloads reduce their input to a source string and a
 * single zone name, then call the private parser.
 */
package ru.zenrenix.www.ordershistory.utils

import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress

object AddressesUtils {
    /**
     * Built on first use, then reused by every later parse.
     */
    private val addressesRegex: Regex by lazy {
        createAddressesRegex()
    }

    private val addressesWithoutHouseRegex: Regex by lazy {
        createAddressesWithoutHouseRegex()
    }

    fun getAddressParser(sourceAddress: String?, zoneNames: List<String>?): Pair<String, String>? {
        if (sourceAddress.isNullOrEmpty()) {
            return null
        }

        // Only the first zone name is used; a null or empty list gives no zone prefix.
        val zone = if (zoneNames.isNullOrEmpty()) "" else zoneNames.first()
        return getAddressParser(sourceAddress, zone)
    }

    fun getAddressParser(address: OrderHistoryAddress): Pair<String, String>? {
        if (address.name.isNotEmpty()) {
            // A null zone becomes empty, so the street text gets no prefix.
            return getAddressParser(address.name, address.zoneName ?: "")
        }

        // An empty name gives null rather than an empty pair, as the other overload does for an
        // empty source.
        return null
    }

    private fun getAddressParser(source: String, zone: String): Pair<String, String> {

        // Prefixes the street part with the zone name when a zone is given
        fun makeAddress(
            zoneName: String?,
            streetName: String?
        ): String =

            if (zoneName.isNullOrEmpty()) {
                (streetName?.trim() ?: "")
            } else {
                "$zoneName, ${streetName?.trim() ?: ""}"
            }

        val strAddress = source
        val match = addressesRegex.find(strAddress)

        if (match != null && match.groupValues.size >= 3) {
            val address = (match.groups[1]?.value ?: "").trim() + (match.groups[3]?.value ?: "").trim()
            // Groups 1 and 3 are each trimmed and joined with no separator. Group 2 becomes the
            // street text: zone "Center" with group 2 " Lenina " gives "Center, Lenina".
            return address to makeAddress(zone, match.groups[2]?.value)
        }

        val matchNoHouse = addressesWithoutHouseRegex.find(strAddress)

        if (matchNoHouse != null && matchNoHouse.groupValues.size >= 2) {
            val address = matchNoHouse.groups[1]?.value ?: ""
            return address.trim() to makeAddress(zone, matchNoHouse.groups[2]?.value)
        }

        // Nothing matched, so the untouched source is the first text and the second is empty, even
        // when a zone is known.
        return strAddress to ""
    }
}
