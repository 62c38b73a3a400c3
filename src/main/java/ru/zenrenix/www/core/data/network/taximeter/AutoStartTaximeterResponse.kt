/*
 * Holds auto-start settings: a base time and speed, plus separate groups for at place, on
 * stopping, on pause and inside. equals compares all fifteen properties and hashCode folds in the
 * same fifteen in the same order, so any added property must go into both, or equal objects could
 * hash differently.
 */
package ru.zenrenix.www.core.data.network.taximeter

data class AutoStartTaximeterResponse(
    val autoStartTime: Int,
    val autoStartSpeed: Int,
    val autoStartAtPlace: Boolean,
    val autoStartAtPlaceTime: Int,
    val autoStartAtPlaceSpeed: Int,
    val autoStartOnStopping: Boolean,
    val autoStartOnStoppingTime: Int,
    val autoStartOnStoppingSpeed: Int,
    val autoStartOnInside: Boolean,
    val autoStartAtPlaceRadius: Int,
    val autoStartOnStoppingRadius: Int,
    val autoStartOnPause: Boolean,
    val autoStartOnPauseSpeed: Int,
    val autoStartOnPauseTime: Int,
    val autoStartOnPauseRadius: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An is check, so a null or a different type returns false before any property is read.
        if (other !is AutoStartTaximeterResponse) return false

        if (autoStartTime != other.autoStartTime) return false
        if (autoStartSpeed != other.autoStartSpeed) return false
        if (autoStartAtPlace != other.autoStartAtPlace) return false
        if (autoStartAtPlaceTime != other.autoStartAtPlaceTime) return false
        if (autoStartAtPlaceSpeed != other.autoStartAtPlaceSpeed) return false
        if (autoStartOnStopping != other.autoStartOnStopping) return false
        if (autoStartOnStoppingTime != other.autoStartOnStoppingTime) return false
        if (autoStartOnStoppingSpeed != other.autoStartOnStoppingSpeed) return false
        if (autoStartOnInside != other.autoStartOnInside) return false
        if (autoStartAtPlaceRadius != other.autoStartAtPlaceRadius) return false
        if (autoStartOnStoppingRadius != other.autoStartOnStoppingRadius) return false
        if (autoStartOnPause != other.autoStartOnPause) return false
        if (autoStartOnPauseSpeed != other.autoStartOnPauseSpeed) return false
        if (autoStartOnPauseTime != other.autoStartOnPauseTime) return false
        if (autoStartOnPauseRadius != other.autoStartOnPauseRadius) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeded with the first Int, then 31 times the running value plus the next one; Booleans
        // add 1231 for true and 1237 for false. Example: time 10, speed 5 and atPlace false give
        // 10*31+5 = 315, then 315*31+1237 = 11002.
        var result = autoStartTime
        result = 31 * result + autoStartSpeed
        result = 31 * result + autoStartAtPlace.hashCode()
        result = 31 * result + autoStartAtPlaceTime
        result = 31 * result + autoStartAtPlaceSpeed
        result = 31 * result + autoStartOnStopping.hashCode()
        result = 31 * result + autoStartOnStoppingTime
        result = 31 * result + autoStartOnStoppingSpeed
        result = 31 * result + autoStartOnInside.hashCode()
        result = 31 * result + autoStartAtPlaceRadius
        result = 31 * result + autoStartOnStoppingRadius
        result = 31 * result + autoStartOnPause.hashCode()
        result = 31 * result + autoStartOnPauseSpeed
        result = 31 * result + autoStartOnPauseTime
        // Int arithmetic wraps on overflow, which changes only the hash value, not its consistency
        // with equals.
        result = 31 * result + autoStartOnPauseRadius
        return result
    }

}
