/*
 * Tracks one candidate's server ids, token, state and rejection reason, plus the Long driverId and
 * carId; isDeleted is a Byte flag, 0 by default.
 */
package ru.zenrenix.www.core.data.database.entity.candidate

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Candidate")
data class CandidateEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int = 0,
    val token: String = "",
    val state: String = "",
    val rejectionReason: String = "",
    val isDeleted: Byte = 0,
    val driverId: Long = 0,
    val carId: Long = 0,
    val remoteDriverId: Int = 0,
    val remoteDriverPassword: String = "",
    val remoteDriverNewPassword: String = ""
)
