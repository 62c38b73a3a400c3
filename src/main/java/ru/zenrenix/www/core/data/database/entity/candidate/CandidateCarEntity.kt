/*
 * Stores a candidate's car as plain text, year included; all fields default to empty, so a blank
 * row can be saved first.
 */
package ru.zenrenix.www.core.data.database.entity.candidate

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CandidateCar")
data class CandidateCarEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val mark: String = "",
    val model: String = "",
    val color: String = "",
    val number: String = "",
    val productionYear: String = ""
)
