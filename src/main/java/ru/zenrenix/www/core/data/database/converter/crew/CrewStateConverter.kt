/*
 * Room converter mapping DBCrewState to codes 0 to 3 and back; both directions must keep the same
 * numbers, as stored rows hold them.
 */
package ru.zenrenix.www.core.data.database.converter.crew

import androidx.room.TypeConverter

class CrewStateConverter {

    @TypeConverter
    fun dbCrewStateToInt(dbCrewState: DBCrewState): Int {
        return when (dbCrewState) {
            DBCrewState.FREE -> 0
            DBCrewState.NOT_AVAILABLE -> 1
            DBCrewState.ON_ORDER -> 2
            DBCrewState.ON_BREAK -> 3
        }
    }

    @TypeConverter
    fun intToDBCrewState(value: Int): DBCrewState {
        // Any other code, e.g. 4 or -1, throws IllegalArgumentException with no message.
        return when (value) {
            0 -> DBCrewState.FREE
            1 -> DBCrewState.NOT_AVAILABLE
            2 -> DBCrewState.ON_ORDER
            3 -> DBCrewState.ON_BREAK
            else -> throw IllegalArgumentException()
        }
    }
}
