package ru.zenrenix.www.core.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A chat opponent, known by name; its id links the chat messages to it. */
@Entity(tableName = "Drivers")
data class DriverEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String
)
