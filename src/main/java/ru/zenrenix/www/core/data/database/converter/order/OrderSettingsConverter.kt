/*
 * Converters for order settings. Enums are stored by name, average-speed intervals as "%|%"-joined
 * records of three "%;%"-separated integers, and per-order access types as "%|%"-joined "id=type"
 * pairs. The collection readers return an empty result for blank input and skip records they
 * cannot parse. Each enum reader falls back to a fixed default when the stored name matches no
 * constant.
 */
package ru.zenrenix.www.core.data.database.converter.order

import androidx.room.TypeConverter

class OrderSettingsConverter {

	fun dBOrderAccessTypeToString(dbOrderAccessType: DBOrderAccessType): String {
		return dbOrderAccessType.name
	}

	fun stringToDBOrderAccessType(string: String): DBOrderAccessType {
		// valueOf throws on an unknown name, and runCatching turns that into null so that DISABLED
		// is returned instead.
		return runCatching { DBOrderAccessType.valueOf(string) }.getOrNull() ?: DBOrderAccessType.DISABLED
	}

	@TypeConverter
	fun avgListToString(list: List<DBOrderAvgSpeedInterval>): String {
		return list.joinToString(separator = "%|%") { dbInterval ->
			"${dbInterval.dayOfWeek}%;%${dbInterval.startTimeMinuteOfDay}" +
					"%;%${dbInterval.avgSpeed}"
		}
	}

	@TypeConverter
	fun stringToAvgList(value: String): List<DBOrderAvgSpeedInterval> {
		if (value.isBlank()) return listOf()

		val result = mutableListOf<DBOrderAvgSpeedInterval>()

		value.split("%|%").forEach { intervalString ->
			val stringList = intervalString.split("%;%")

			val day = stringList.getOrNull(index = 0)?.toIntOrNull()
			val minute = stringList.getOrNull(index = 1)?.toIntOrNull()
			// For "1%;%480%;%60" this gives day 1, minute 480 and speed 60. A record with any
			// missing or non-integer field is left out.
			val speed = stringList.getOrNull(index = 2)?.toIntOrNull()

			if (day != null && minute != null && speed != null) {
				val interval = DBOrderAvgSpeedInterval(day, minute, speed)
				result.add(interval)
			}
		}

		return result
	}

	@TypeConverter
	fun mapLongAccessTypeToString(map: Map<Long, DBOrderAccessType>): String {
		return map.entries.joinToString(separator = "%|%") { entry ->
			"${entry.key}=${entry.value}"
		}
	}

	@TypeConverter
	fun stringToMapLongAccessType(value: String): Map<Long, DBOrderAccessType> {
		if (value.isBlank()) return mapOf()

		val map = mutableMapOf<Long, DBOrderAccessType>()

		value.split("%|%").forEach { string ->
			val orderId = string.substringBefore("=", "").toLongOrNull()
			val accessType = runCatching { DBOrderAccessType.valueOf(string.substringAfter("=", "")) }.getOrNull()

			if (orderId != null && accessType != null) {
				map[orderId] = accessType
			}
		}

		return map
	}

	fun dBOrderListSortTypeToString(dbOrderListSortType: DBOrderListSortType): String {
		return dbOrderListSortType.name
	}

	fun stringToDBOrderListSortType(string: String): DBOrderListSortType {
		return runCatching { DBOrderListSortType.valueOf(string) }.getOrNull()
			?: DBOrderListSortType.START_ADDRESS_DATE
	}

	fun dBOrderFieldEnabledToString(dBOrderFieldEnabled: DBOrderFieldEnabled): String {
		return dBOrderFieldEnabled.name
	}

	fun stringToDBOrderFieldEnabled(string: String): DBOrderFieldEnabled {
		return runCatching { DBOrderFieldEnabled.valueOf(string) }.getOrNull()
			?: DBOrderFieldEnabled.DISABLED
	}
}
