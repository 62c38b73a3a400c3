/*
 * Stores a crew state listed by the server: its remoteId, its display name, the DBCrewState kept
 * through CrewStateConverter, and a canSet flag.
 */
package ru.zenrenix.www.core.data.database.entity.crewstate

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.crew.CrewStateConverter
import ru.zenrenix.www.core.data.database.converter.crew.DBCrewState

@Entity(tableName = "CrewState")
@TypeConverters(CrewStateConverter::class)
data class CrewStateEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val name: String,
    val systemState: DBCrewState,
    val canSet: Boolean
)
